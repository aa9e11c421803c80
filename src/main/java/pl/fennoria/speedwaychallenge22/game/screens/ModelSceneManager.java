/*
 * Abstract glTF SceneManager that adds back-face culling to every material of each scene it adds.
 * It leaves material, texture and lighting choices to subclasses through abstract factory and
 * light methods. It also supplies an alpha-blending attribute and a preconfigured indoor IBL
 * builder for subclasses that generate environment maps.
 */
package pl.fennoria.speedwaychallenge22.game.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.FloatAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.IntAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalLight;
import com.badlogic.gdx.graphics.g3d.utils.DepthShaderProvider;
import com.badlogic.gdx.graphics.g3d.utils.ShaderProvider;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;

import net.mgsx.gltf.scene3d.scene.Scene;
import net.mgsx.gltf.scene3d.scene.SceneManager;
import net.mgsx.gltf.scene3d.utils.IBLBuilder;

public abstract class ModelSceneManager extends SceneManager
{
    public ModelSceneManager(ShaderProvider shaderProvider, DepthShaderProvider depthShaderProvider)
    {
        super(shaderProvider, depthShaderProvider);
    }

    @Override
    public void addScene(Scene scene)
    {
        super.addScene(scene);
        for(Material material: scene.modelInstance.materials)
        {
            // GL_BACK culling is set after the base add and overwrites any cull-face attribute the
            // material already had, so back faces are not drawn.
            material.set(IntAttribute.createCullFace(GL20.GL_BACK));
        }
    }

    public void addScenes(ArrayList<Scene> scenes)
    {
        for(Scene scene: scenes)
        {
            // Calls the overridable addScene, so subclass overrides of addScene(Scene) also apply
            // to every scene in the list.
            addScene(scene);
        }
    }

    public BlendingAttribute createBlendingAttribute()
    {
        // Standard alpha blending: the source is weighted by its alpha and the destination by one
        // minus that alpha.
        return new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
    }

    protected IBLBuilder createIblBuilder(DirectionalLight keyLight)
    {
        // Ground and sky gradients are gray except the far ground, which is black; the caller owns
        // the returned builder and must dispose it.
        IBLBuilder iblBuilder = IBLBuilder.createIndoor(keyLight);
        iblBuilder.nearGroundColor.set(Color.GRAY);
        iblBuilder.farGroundColor.set(Color.BLACK);
        iblBuilder.farSkyColor.set(Color.GRAY);
        iblBuilder.nearSkyColor.set(Color.GRAY);
        return iblBuilder;
    }

    public abstract ColorAttribute createDiffuseAttribute(Color color);

    public abstract FloatAttribute createShininessAttribute(float value);

    public abstract TextureAttribute createDiffuseTextureAttribute(Texture texture);

    public abstract TextureAttribute createDiffuseRegionAttribute(TextureRegion region);

    public abstract void applyDirectionalLight(Color color, Vector3 direction);

    public abstract void applyDirectionalLightWithAmbient(Color color, Vector3 direction, float ambient);
}
