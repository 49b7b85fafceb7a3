/*
 * Wraps one AssetManager together with caches for texture regions, drawables, and named or unnamed
 * Disposables, all released together by dispose(). A name lookup in loadGetEverywhere tries the
 * region cache, then each registered atlas in order, then a standalone texture file, loading
 * whatever it needs synchronously. loadAtlasAndCache only queues an atlas, and a later lookup
 * finishes loading it on demand. The region, image and drawable helpers fetch through RM rather
 * than through this instance's caches, then set the texture filter from U.usedTextureFilter.
 */
package com.badlogic.gdx.manager;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.util.U;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class LayerAsset implements Disposable {

  private static final String TAG = "LayerAsset";

  /**
   * Named resources; each non-null value is disposed by dispose(). A name can only be reused
   * through addDisposableReplace.
   */
  Map<String, Disposable> cachedDisposables = new HashMap<String, Disposable>();
  /**
   * Unnamed resources, each disposed once by dispose(); the Set keeps an object from being held
   * twice.
   */
  Set<Disposable> disposables = new HashSet<Disposable>();

  /**
   * Keeps the first region found for each name; lookups hand out copies, never this instance.
   */
  Map<String, TextureRegion> regionsCache = new HashMap<String, TextureRegion>();
  Map<String, Drawable> drawableCache = new HashMap<String, Drawable>();

  Array<String> loadedAtlasNames = new Array<String>();
  AssetManager asset;

  public AssetManager getAsset() {
    return asset;
  }

  public LayerAsset() {
    super();
    FileHandleResolver resolver = RM.getFileHandleResolver();
    asset = new AssetManager(resolver);
  }

  public void addDisposable(Disposable disposable) {
    if (!disposables.contains(disposable)) {
      disposables.add(disposable);
    }
  }

  /**
   * Throws when the name is already present, even if it maps to null.
   */
  public void addDisposable(String name,Disposable disposable) throws RuntimeException {
    if (cachedDisposables.containsKey(name)) {
      throw new RuntimeException("A Disposable cache already used name :" + name);
    }
    cachedDisposables.put(name, disposable);
  }

  /**
   * Disposes the previous value unless it is null or the same object, so replacing A with A keeps
   * A alive.
   */
  public void addDisposableReplace(String name,Disposable disposable) {
    if (cachedDisposables.containsKey(name)) {
      Disposable oldDisposable = cachedDisposables.get(name);
      if (oldDisposable != null && oldDisposable != disposable) {
        oldDisposable.dispose();
      }
    }
    cachedDisposables.put(name, disposable);
  }

  public Disposable getCache(String name) {
    return cachedDisposables.get(name);
  }

  public Map<String, TextureRegion> getRegionCache() {
    return regionsCache;
  }

  public Array<String> getLoadedAtlasNames() {
    return loadedAtlasNames;
  }

  /**
   * One drawable per name, shared by all callers; it wraps a copy returned by loadGetEverywhere.
   */
  public Drawable getDrawable(String name) {
    Drawable drawable = drawableCache.get(name);
    if (drawable == null) {
      drawable = new TextureRegionDrawable(loadGetEverywhere(name));
      drawableCache.put(name, drawable);
    }
    return drawable;
  }

  /**
   * An atlas the manager has already loaded is only recorded, once; otherwise it is recorded and
   * queued for an asynchronous load, which loadTextureRegionFromAtlas completes on demand.
   */
  public void loadAtlasAndCache(String atlasName) {
    if (asset.isLoaded(atlasName, TextureAtlas.class)) {
      if (loadedAtlasNames.contains(atlasName, false)) {
        return;
      } else {
        loadedAtlasNames.add(atlasName);
        return;
      }
    }
    loadedAtlasNames.add(atlasName);
    asset.load(atlasName, TextureAtlas.class);
  }

  /**
   * Returns a new TextureRegion on every call, so callers can flip it or change its bounds without
   * touching the cached one. Atlases are searched in registration order and the first match wins.
   * If nothing matches, the file fallback is used, and whatever it returns, including the
   * white-rect fallback, is cached under the name.
   */
  public TextureRegion loadGetEverywhere(String name) {
    if (regionsCache.containsKey(name)) {
      return new TextureRegion(regionsCache.get(name));
    }
    TextureRegion region = null;
    for(String atlasFile: loadedAtlasNames){
      region = loadTextureRegionFromAtlas(name, atlasFile);
      if (region != null) {
        regionsCache.put(name, region);
        return new TextureRegion(region);
      }
    }
    region = new TextureRegion(loadGetTextureFromFile(name));
    regionsCache.put(name, region);
    return new TextureRegion(region);
  }

  public Texture loadGetTextureFromFile(String name) {
    if (asset.isLoaded(name, Texture.class)) {
      return asset.get(name, Texture.class);
    }
    // A missing file is logged through GM.logger and answered with RM.getWhiteRectTexture();
    // nothing is queued, so a direct call checks the file again next time.
    if (!RM.getFile(name).exists()) {
      GM.logger.error(TAG, "No texture named [" + name + "] found!");
      return RM.getWhiteRectTexture();
    }
    // finishLoadingAsset blocks until this one texture is loaded, so the get below succeeds.
    asset.load(name, Texture.class);
    asset.finishLoadingAsset(name);
    return asset.get(name, Texture.class);
  }

  public TextureRegion loadTextureRegionFromAtlas(String name,String atlas) {
    // An atlas that is only queued, or not known at all, is loaded synchronously here, so a lookup
    // can run before the manager has been updated.
    if (!asset.isLoaded(atlas, TextureAtlas.class)) {
      asset.load(atlas, TextureAtlas.class);
      asset.finishLoadingAsset(atlas);
    }

    TextureAtlas textureAtlas = asset.get(atlas, TextureAtlas.class);
    if (textureAtlas == null) {
      return null;
    }
    AtlasRegion atlasRegion = textureAtlas.findRegion(name);
    // E.g. "hero.png" not found in the atlas is tried again as "hero".
    if (atlasRegion == null && name.lastIndexOf('.') >= 0) {
      // retry without the file extension
      atlasRegion = textureAtlas.findRegion(name.substring(0, name.lastIndexOf('.')));
    }
    if (atlasRegion != null) {
      return atlasRegion;
    }

    return null;
  }

  @Override
  public void dispose() {
    // Caches are cleared, then owned resources are disposed, then the AssetManager, which frees
    // every texture and atlas it loaded; asset is left null, so no further loads are possible.
    regionsCache.clear();
    loadedAtlasNames.clear();

    for (Disposable part : disposables) {
      part.dispose();
    }
    disposables.clear();
    for (Entry<String, Disposable> entry : cachedDisposables.entrySet()) {
      if (entry.getValue() != null) {
        entry.getValue().dispose();
      }
    }
    cachedDisposables.clear();
    if (asset != null) {
      asset.dispose();
      asset = null;
    }
  }

  /**
   * The filter is set on the shared texture, so it affects every region cut from that texture; a
   * null filter leaves the texture as it is.
   */
  public TextureRegion region(String name, TextureFilter textureFilter) {
    TextureRegion region = RM.getRegion(name);

    if (textureFilter != null) {
      Texture texture = region.getTexture();
      if (!(texture.getMagFilter() == textureFilter && texture.getMinFilter() == textureFilter)) {
        texture.setFilter(textureFilter, textureFilter);
      }
    }
    return region;
  }

  public TextureRegion region(String name) {
    return region(name, U.usedTextureFilter);
  }

  /**
   * x, y, width and height are pixel coordinates on the whole texture, not offsets within the
   * named region.
   */
  public TextureRegion region(String name, int x, int y, int width, int height) {
    return new TextureRegion(region(name).getTexture(), x, y, width, height);
  }

  public Image image(String name, TextureFilter textureFilter) {
    return new Image(region(name, textureFilter));
  }

  public Image image(String name) {
    return new Image(drawable(name));
  }

  public Drawable drawable(String name) {
    // The cast requires RM.getCachedDrawable to return a TextureRegionDrawable; any other Drawable
    // type throws ClassCastException.
    TextureRegionDrawable drawable = (TextureRegionDrawable)RM.getCachedDrawable(name);
    Texture texture = drawable.getRegion().getTexture();
    if (!(texture.getMagFilter() == U.usedTextureFilter && texture.getMinFilter() == U.usedTextureFilter)) {
      texture.setFilter(U.usedTextureFilter, U.usedTextureFilter);
    }
    return drawable;
  }

}
