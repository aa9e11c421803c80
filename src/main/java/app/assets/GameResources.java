/*
 * Owns the game's asset groups and decides which SkinTextureBuilder, skin texture or fallback skin
 * draws each rider. Callers run loadCommon first, because it builds most groups. They then queue
 * work and poll the matching ready check each frame until it returns true: loadRace with
 * isMenuReady, unloadTracks with isSoundReady, initialize with isRaceReady, applyRaceState and
 * loadTracks with isAllLoaded, and assignTrack with areTracksLoaded. One builder can be held by
 * activeTrack and by several trackViews entries at once, so startTrack and releaseTrackViews skip
 * disposing a builder that is still held elsewhere.
 */
package app.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.BufferUtils;

import app.skin.CareerMenuSkin;
import app.skin.DefaultSkin;
import app.skin.EquipmentSkin;
import app.skin.GarageSkin;
import app.skin.GarageTextures;
import app.skin.MenuTextures;
import app.skin.OnlineLogoTextures;
import app.skin.RaceNumberTextures;
import app.skin.RaceTextures;
import app.skin.RiderSkinTexture;
import app.skin.SkinTextureBuilder;
import app.skin.TeamLogoTextures;
import app.skin.TexturePresenter;
import app.skin.TrackTextureLoader;
import app.track.assets.TrackMapLoader;
import app.league.Competition;

import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import pl.fennoria.speedwaychallenge22.core.enums.Language;
import pl.fennoria.speedwaychallenge22.core.enums.Weather;
import pl.fennoria.speedwaychallenge22.core.model.common.MotoSkinStats;
import pl.fennoria.speedwaychallenge22.core.model.common.RiderSkinStats;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.TrackCompetitor;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Race;
import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;

public class GameResources {
	private final ModelAssets modelAssets=new ModelAssets();
	/**
	 * Texture quality handed to every SkinTextureBuilder; it is not the value getCacheSize
	 * returns.
	 */
	private final int cacheSize;
	private final float scale;
	private CareerMenuSkin skinAssets;
	private TeamLogoTextures wheelAssets;
	private RaceTextures tyreAssets;
	private RaceNumberTextures helmetAssets;
	private EquipmentSkin soundAssets;
	private GarageSkin particleAssets;
	private GarageTextures fontAssets;
	private OnlineLogoTextures shaderAssets;
	private TrackTextureLoader sceneAssets;
	private SceneTextureCache riderAssets;
	private TrackTextures weatherAssets;
	/**
	 * Set by initialize from the GL limit and 0 until then.
	 */
	private int maxTextureSize;
	/**
	 * Created lazily by loadTracks or selectRenderer for riders with no skin file; disposeAll
	 * nulls it so the next race builds a new one.
	 */
	private DefaultSkin fallbackTrack;
	/**
	 * May also be stored as a value in trackViews when assignTrack reuses it.
	 */
	private SkinTextureBuilder activeTrack;
	/**
	 * Keyed by Race.getRiderLabel; filled by loadTracks and emptied by disposeAll.
	 */
	private final HashMap<String,RiderSkinTexture> loadedTracks=new HashMap<>();
	/**
	 * Keyed by the id given to assignTrack or by surname lookups; the same builder can appear
	 * under several ids.
	 */
	private final ConcurrentHashMap<String,SkinTextureBuilder> trackViews=new ConcurrentHashMap<>();
	protected MenuTextures trackLoader;
	private final SoundCache textureCache;
	private final LanguageCache menuCache;
	private final TrackMapLoader tileCache;

	/**
	 * Only these three caches get their resolver here; every other group stays null until
	 * loadCommon, which uses createResolver instead.
	 */
	public GameResources(int textureQuality,float screenDiameter) {
		cacheSize=textureQuality;
		this.scale=screenDiameter;
		InternalFileHandleResolver resolver=new InternalFileHandleResolver();
		textureCache=new SoundCache(resolver);
		menuCache=new LanguageCache(resolver);
		tileCache=new TrackMapLoader(resolver);
	}

	/**
	 * Needs loadCommon to have run; completion is polled through isAllLoaded and undone by
	 * disposeAll.
	 */
	public void applyRaceState(Race state) {
		Track track=state.getTrack();
		Weather weather=state.getWeather();
		modelAssets.loadTrack(track.getRegion());
		modelAssets.loadRace();
		riderAssets.loadSkybox(weather);
		weatherAssets.loadTrailAndDust();
		sceneAssets.load(track);
		tileCache.beginLoad(track);
		tyreAssets.load();
		helmetAssets.load();
		textureCache.loadRaceSounds();
	}

	public void startTrack(RiderSkinStats rider,MotoSkinStats moto,boolean top) {
		// Calling it again with the same stats keeps the current builder. Changing the moto builds
		// a new one, and the old one is disposed only if no trackViews entry still uses it.
		if(activeTrack==null||activeTrack.differsFrom(rider,moto)) {
			if(activeTrack!=null&&!trackViews.containsValue(activeTrack))
				activeTrack.dispose();
			activeTrack=new SkinTextureBuilder(fontAssets,rider,moto,cacheSize,top);
			activeTrack.unloadAll();
		}
	}

	public void pauseTrack() {
		if(activeTrack!=null)
			activeTrack.reset();
	}

	/**
	 * Undoes loadRace and also clears fontAssets.
	 */
	public void unloadMenuModels() {
		modelAssets.unloadGarage();
		particleAssets.unload();
		fontAssets.clear();
	}

	/**
	 * Undoes what unloadTracks queues.
	 */
	public void unloadSounds() {
		soundAssets.unload();
		textureCache.unloadShopSounds();
	}

	public void releaseTrackViews() {
		// The active builder is skipped because startTrack and stopTrack manage it.
		for(SkinTextureBuilder view:trackViews.values())
			if(view!=activeTrack)
				view.dispose();
		trackViews.clear();
	}

	/**
	 * Undoes applyRaceState and loadTracks; each per-rider texture is unloaded before it is
	 * disposed.
	 */
	public void disposeAll() {
		modelAssets.unloadRace();
		modelAssets.unloadTrack();
		riderAssets.unloadSkybox();
		weatherAssets.unloadTrailAndDust();
		sceneAssets.unload();
		tyreAssets.unload();
		helmetAssets.unload();
		textureCache.unloadRaceSounds();
		for(RiderSkinTexture r:loadedTracks.values()) {
			r.unload();
			r.dispose();
		}
		loadedTracks.clear();
		if(fallbackTrack!=null) {
			fallbackTrack.unload();
			fallbackTrack.dispose();
			fallbackTrack=null;
		}
	}

	public void stopTrack() {
		if(activeTrack!=null) {
			activeTrack.dispose();
			activeTrack=null;
		}
	}

	/**
	 * Every group is dereferenced directly, so loadCommon must have run first.
	 */
	public void dispose() {
		textureCache.dispose();
		modelAssets.dispose();
		menuCache.dispose();
		tileCache.dispose();
		skinAssets.dispose();
		trackLoader.dispose();
		wheelAssets.dispose();
		tyreAssets.dispose();
		helmetAssets.dispose();
		soundAssets.dispose();
		particleAssets.dispose();
		fontAssets.dispose();
		shaderAssets.dispose();
		sceneAssets.dispose();
		riderAssets.dispose();
		weatherAssets.dispose();
	}

	public TrackTextures getWeatherAssets() {
		return weatherAssets;
	}

	public SoundCache getTextureCache() {
		return textureCache;
	}

	public SceneTextureCache getPhysicsAssets() {
		return riderAssets;
	}

	public LanguageCache getMenuCache() {
		return menuCache;
	}

	public TrackMapLoader getTileCache() {
		return tileCache;
	}

	public CareerMenuSkin getFontAssets() {
		return skinAssets;
	}

	public EquipmentSkin getEquipmentSkin() {
		return soundAssets;
	}

	public GarageTextures getParticleAssets() {
		return fontAssets;
	}

	public GarageSkin getSceneAssets() {
		return particleAssets;
	}

	/**
	 * Returns maxTextureSize from initialize, not the cacheSize field.
	 */
	public int getCacheSize() {
		return maxTextureSize;
	}

	public MenuTextures getMenuTextures() {
		return trackLoader;
	}

	public ModelAssets getModelAssets() {
		return modelAssets;
	}

	public OnlineLogoTextures getShaderAssets() {
		return shaderAssets;
	}

	public RaceNumberTextures getWheelAssets() {
		return helmetAssets;
	}

	public RaceTextures getTyreAssets() {
		return tyreAssets;
	}

	/**
	 * Lookup order: a retired rider gets the active builder; otherwise a Competition is looked up
	 * by surname in trackViews, a TrackCompetitor by label in loadedTracks, and anything unmatched
	 * falls to the fallback skin.
	 */
	public TexturePresenter selectRenderer(Race state,Competitor r) {
		if(r.isRetired()&&activeTrack!=null)
			return activeTrack;
		if(r instanceof Competition) {
			String name=r.getSurname();
			if(trackViews.containsKey(name))
				return trackViews.get(name);
		}else if(r instanceof TrackCompetitor) {
			String name=state.getRiderLabel(r);
			if(loadedTracks.containsKey(name))
				return loadedTracks.get(name);
		}
		if(fallbackTrack==null) {
			// Built and loaded synchronously here so it can be drawn at once, unlike the
			// asynchronous start in loadTracks.
			fallbackTrack=new DefaultSkin(trackLoader.getFileHandleResolver());
			fallbackTrack.startLoad();
			fallbackTrack.loadNow();
		}
		return fallbackTrack;
	}

	public boolean isMenuReady() {
		// Checks short-circuit, so a later group is polled only after the earlier ones report
		// done.
		if(!modelAssets.update())
			return false;
		if(!particleAssets.isReady())
			return false;
		if(!fontAssets.isReady())
			return false;
		return true;
	}

	public boolean isSoundReady() {
		if(!textureCache.updateLoading())
			return false;
		if(!soundAssets.isReady())
			return false;
		return true;
	}

	/**
	 * Pairs with initialize, which queues the language, the initializing image, trackLoader and
	 * the optional sounds.
	 */
	public boolean isRaceReady() {
		if(!menuCache.updateLoading())
			return false;
		if(!riderAssets.isReady())
			return false;
		if(!trackLoader.isReady())
			return false;
		if(!textureCache.updateLoading())
			return false;
		return true;
	}

	public boolean areTracksLoaded() {
		// Returns false at the first unfinished builder; a builder stored under several ids is
		// advanced once per id.
		for(SkinTextureBuilder view:trackViews.values())
			if(!view.advance())
				return false;
		return true;
	}

	/**
	 * Pairs with applyRaceState and loadTracks; the fallback is polled only when loadTracks or
	 * selectRenderer created it.
	 */
	public boolean isAllLoaded() {
		if(!modelAssets.update())
			return false;
		if(!riderAssets.isReady())
			return false;
		if(!weatherAssets.isReady())
			return false;
		if(!sceneAssets.updateLoading())
			return false;
		if(!tileCache.updateLoading())
			return false;
		if(!tyreAssets.isReady())
			return false;
		if(!helmetAssets.isReady())
			return false;
		for(RiderSkinTexture r:loadedTracks.values())
			if(!r.updateLoading())
				return false;
		if(fallbackTrack!=null&&!fallbackTrack.updateLoading())
			return false;
		if(!textureCache.updateLoading())
			return false;
		return true;
	}

	public boolean isTrackReady() {
		// True when no builder is active.
		return activeTrack==null||activeTrack.advance();
	}

	public TeamLogoTextures getFallbackTrack() {
		return wheelAssets;
	}

	public TrackTextureLoader getRiderScene() {
		return sceneAssets;
	}

	/**
	 * Must precede nearly every other call, because it creates the groups they dereference.
	 */
	public void loadCommon() {
		FileHandleResolver resolver=createResolver();
		trackLoader=new MenuTextures(resolver,scale);
		skinAssets=new CareerMenuSkin(resolver);
		riderAssets=new SceneTextureCache(resolver);
		weatherAssets=new TrackTextures(resolver);
		sceneAssets=new TrackTextureLoader(resolver);
		soundAssets=new EquipmentSkin(resolver);
		particleAssets=new GarageSkin(resolver);
		fontAssets=new GarageTextures(resolver);
		shaderAssets=new OnlineLogoTextures(resolver);
		wheelAssets=new TeamLogoTextures(resolver);
		tyreAssets=new RaceTextures(resolver);
		helmetAssets=new RaceNumberTextures(resolver);
	}

	public void loadRace() {
		modelAssets.loadGarage();
		particleAssets.load();
	}

	public void loadTracks(Race state) {
		FileHandleResolver resolver=trackLoader.getFileHandleResolver();
		// Only TrackCompetitor riders get textures; already loaded labels are skipped, so repeat
		// calls queue nothing twice.
		for(Competitor r:state.getRiders()) {
			if(!(r instanceof TrackCompetitor))
				continue;
			String id=state.getRiderLabel(r);
			if(loadedTracks.containsKey(id))
				continue;
			// A rider without a skin file shares one fallback, started asynchronously and finished
			// through isAllLoaded.
			if(!RiderSkinTexture.hasSkin(resolver,id)){
				if(fallbackTrack==null) {
					fallbackTrack=new DefaultSkin(resolver);
					fallbackTrack.startLoad();
				}
			}else {
				// This local shadows the trackLoader field, which supplied the resolver above.
				RiderSkinTexture trackLoader=new RiderSkinTexture(resolver,id);
				loadedTracks.put(id,trackLoader);
				trackLoader.startLoad();
			}
		}
	}

	public void unloadTracks() {
		// Despite the name, it queues equipment skin and shop sounds; isSoundReady polls them and
		// unloadSounds releases them.
		soundAssets.load();
		textureCache.loadShopSounds();
	}

	/**
	 * Calls Gdx.gl20, so it has to run on the thread that owns the GL context.
	 */
	public void initialize(Language lang,boolean hasSoundtrack,boolean hasPlayedSold) {
		menuCache.loadLanguage(lang);
		riderAssets.loadInitializingImage();
		trackLoader.load();
		if(hasSoundtrack)
			textureCache.loadSoundtrack();
		if(hasPlayedSold)
			textureCache.loadSold();
		// Sixteen slots leave room for queries that return several values; only the first is read.
		IntBuffer intBuffer=BufferUtils.newIntBuffer(16);
		Gdx.gl20.glGetIntegerv(GL20.GL_MAX_TEXTURE_SIZE,intBuffer);
		// A device reporting 4096 keeps 4096, while a report of 0 falls back to 2048.
		if((maxTextureSize=intBuffer.get())==0)
			maxTextureSize=2048;
	}

	public void assignTrack(String id,RiderSkinStats rider,MotoSkinStats moto) {
		// A repeated id keeps its first assignment.
		if(trackViews.containsKey(id))
			return;
		// Look for a matching skin
		SkinTextureBuilder match=null;
		for(SkinTextureBuilder view:trackViews.values()) {
			if(view.differsFrom(rider,moto))
				continue;
			match=view;
			break;
		}
		if(match==null) {
			// activeTrack must have been set by startTrack before this point; otherwise this line
			// throws a NullPointerException. For example, two ids with identical stats end up
			// sharing one builder.
			if(activeTrack.differsFrom(rider,moto)) {
				// No view matches: build a separate one for these stats
				SkinTextureBuilder skinView=new SkinTextureBuilder(fontAssets,rider,moto,cacheSize,false);
				skinView.unloadAll();
				trackViews.put(id,skinView);
				return;
			}else {
				// Reuse the active view, preparing it first while still initial
				if(activeTrack.isInitial())
					activeTrack.unloadAll();
				trackViews.put(id,activeTrack);
				return;
			}
		}
		// Share the matching view
		trackViews.put(id,match);
		return;
	}

	/**
	 * throw null raises a NullPointerException, so loadCommon works only when a subclass overrides
	 * this method.
	 */
	protected FileHandleResolver createResolver() {
		throw null;
	}
}
