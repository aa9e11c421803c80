/*
 * Scene manager that renders glTF scenes with libGDX's classic DefaultShader instead of PBR
 * shading. Every scene added through addScene(Scene, boolean) has its PBR material attributes
 * rewritten into diffuse, specular, shininess and reflection attributes that DefaultShader
 * understands. The attribute factories return plain libGDX attributes. The two light methods add a
 * directional light to the inherited environment, and the first also builds a skybox from a
 * generated cubemap.
 */
package pl.fennoria.speedwaychallenge22.game.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Cubemap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.FloatAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalLight;
import com.badlogic.gdx.graphics.g3d.shaders.DefaultShader;
import com.badlogic.gdx.graphics.g3d.utils.DefaultShaderProvider;
import com.badlogic.gdx.graphics.g3d.utils.DepthShaderProvider;
import com.badlogic.gdx.math.Vector3;

import net.mgsx.gltf.scene3d.attributes.PBRColorAttribute;
import net.mgsx.gltf.scene3d.attributes.PBRFloatAttribute;
import net.mgsx.gltf.scene3d.scene.Scene;
import net.mgsx.gltf.scene3d.scene.SceneSkybox;
import net.mgsx.gltf.scene3d.utils.IBLBuilder;

public class DefaultSceneManager extends ModelSceneManager
{
    public DefaultSceneManager(int numBones)
    {
        // numBones sets how many bones DefaultShader supports for skinned meshes; depth passes use
        // a stock DepthShaderProvider.
        super(new DefaultShaderProvider(createShaderConfig(numBones)), new DepthShaderProvider());
    }

    // Replaces the PBR attributes of the scene's materials with their default shader counterparts
    private void convertMaterials(Scene scene)
    {
        for (Material material : scene.modelInstance.materials)
        {
            // Base color comes from the PBR factor when present, else from an existing diffuse
            // color, else white.
            ColorAttribute colorAttribute = material.get(PBRColorAttribute.class, PBRColorAttribute.BaseColorFactor);
            if (colorAttribute == null)
            {
                colorAttribute = material.get(ColorAttribute.class, ColorAttribute.Diffuse);
            }
            Color color = Color.WHITE;
            if (colorAttribute != null)
            {
                color = colorAttribute.color;
            }
            // Existing diffuse and specular colors are kept; only missing ones are filled from the
            // base color.
            if (material.get(ColorAttribute.Diffuse) == null)
            {
                material.set(ColorAttribute.createDiffuse(color));
            }
            if (material.get(ColorAttribute.Specular) == null)
            {
                // A material whose id equals "stadium", ignoring case, gets a black specular and
                // so shows no highlights; every other material uses its base color.
                Color specularColor = material.id.equalsIgnoreCase("stadium") ? Color.BLACK : color;
                material.set(ColorAttribute.createSpecular(specularColor));
            }
            material.remove(PBRColorAttribute.BaseColorFactor);
            PBRFloatAttribute roughness = material.get(PBRFloatAttribute.class, PBRFloatAttribute.Roughness);
            // A roughness of exactly 1 is left in place and gives no shininess. Otherwise
            // shininess is ((1 - roughness) * 10) squared, e.g. roughness 0.5 gives 5 squared =
            // 25, and roughness 0 gives 100.
            if (roughness != null && roughness.value != 1.0f)
            {
                if (material.get(FloatAttribute.Shininess) == null)
                {
                    float newRoughness = (1.0f - roughness.value) *10.0f;
                    material.set(FloatAttribute.createShininess(newRoughness * newRoughness));
                }
                material.remove(PBRFloatAttribute.Roughness);
            }
            PBRFloatAttribute metallic = material.get(PBRFloatAttribute.class, PBRFloatAttribute.Metallic);
            // Reflection is the base color scaled by metallic, e.g. metallic 0.5 halves each
            // channel; cpy() keeps the scaling off the shared color, which may be the Color.WHITE
            // constant.
            if (metallic != null && metallic.value > 0.0f)
            {
                if (material.get(ColorAttribute.Reflection) == null)
                {
                    material.set(ColorAttribute.createReflection(color.cpy().mul(metallic.value)));
                }
                material.remove(PBRFloatAttribute.Metallic);
            }
        }
    }

    private static DefaultShader.Config createShaderConfig(int numBones)
    {
        DefaultShader.Config config = new DefaultShader.Config();
        config.numBones = numBones;
        return config;
    }

    @Override
    public void addScene(Scene scene, boolean doubleSided)
    {
        super.addScene(scene, doubleSided);
        // Conversion runs after the base class has added the scene and works on the materials of
        // the scene's model instance.
        convertMaterials(scene);
    }

    @Override
    public ColorAttribute createDiffuseAttribute(Color color)
    {
        return ColorAttribute.createDiffuse(color);
    }

    @Override
    public FloatAttribute createShininessAttribute(float value)
    {
        return new FloatAttribute(FloatAttribute.Shininess, value);
    }

    @Override
    public TextureAttribute createDiffuseTextureAttribute(Texture texture)
    {
        return TextureAttribute.createDiffuse(texture);
    }

    @Override
    public TextureAttribute createDiffuseRegionAttribute(TextureRegion textureRegion)
    {
        return TextureAttribute.createDiffuse(textureRegion);
    }

    @Override
    public void applyDirectionalLight(Color lightColor, Vector3 direction)
    {
        DirectionalLight keyLight = new DirectionalLight().set(lightColor, direction);
        environment.add(keyLight);
        setAmbientLight(0.25f);
        // The cubemap is built from the key light added above; the builder is disposed right
        // after, while the cubemap stays with the skybox.
        IBLBuilder iblBuilder = createIblBuilder(keyLight);
        Cubemap environmentCubemap = iblBuilder.buildEnvMap(5);
        iblBuilder.dispose();
        setSkyBox(new SceneSkybox(environmentCubemap));
    }

    @Override
    public void applyDirectionalLightWithAmbient(Color lightColor, Vector3 direction, float ambientIntensity)
    {
        DirectionalLight keyLight = new DirectionalLight().set(lightColor, direction);
        environment.add(keyLight);
        // Ambient is 1 - ambientIntensity / 3 - 0.4, so a larger ambientIntensity gives a darker
        // ambient: 0.3 gives 0.5 and 1.8 gives 0.
        setAmbientLight(1.0f - ambientIntensity / 3.0f - 0.4f);
    }
}
