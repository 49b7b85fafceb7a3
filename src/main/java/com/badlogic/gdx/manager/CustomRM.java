/*
 * Resolves files, loads textures and atlases through an AssetManager, and caches regions,
 * drawables and disposables so that a single dispose call releases them. initFileResolverAndAssets
 * must run first: it builds the AssetManager, whose resolver is getFile, and every loading method
 * uses that manager. Name lookups go through loadGetEverywhere, which tries the region cache, then
 * each registered atlas in order, then a standalone texture file. The region, image and drawable
 * helpers instead fetch through RM and force a texture filter on the shared texture.
 */
package com.badlogic.gdx.manager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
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
import java.util.Set;

public class CustomRM implements Disposable {
	private static final String TAG = "CustomRM";
	FileHandleResolver resolver;
	AssetManager asset;
	/**
	 * Disposables registered under unique keys; addDisposableReplace can swap one for another.
	 */
	Map<String, Disposable> cachedDisposables;
	Set<Disposable> disposables;

	/**
	 * Holds the original regions found by name; loadGetEverywhere hands out copies, so edits by
	 * callers never reach the cache.
	 */
	Map<String, TextureRegion> regionsCache;
	
	Map<String, Drawable> drawableCache;
	/**
	 * The atlases that loadGetEverywhere searches, in insertion order.
	 */
	Array<String> loadedAtlasNames;
	/**
	 * resourceDir and the lookup flags are copied from RM when the instance is built, so later
	 * changes to RM's values do not reach this instance.
	 */
	protected String resourceDir = RM.RES_DIR;
	protected boolean isGetFileCheckAbsolut = RM.isGetFileCheckAbsolut;
	protected boolean isGetFileCheckInternal = RM.isGetFileCheckInternal;
	protected boolean isGetFileCheckExternal = RM.isGetFileCheckExternal;
	protected boolean isGetFileCheckResDirExternal = RM.isGetFileCheckResDirExternal;

	public CustomRM() {
		cachedDisposables = new HashMap<String, Disposable>();
		disposables = new HashSet<Disposable>();
		regionsCache = new HashMap<String, TextureRegion>();
		drawableCache = new HashMap<String, Drawable>();
		loadedAtlasNames = new Array<String>();
	}
	

	/**
	 * Until this runs, asset is null and every loading method fails.
	 */
	public void initFileResolverAndAssets() {
		resolver = new FileHandleResolver() {
			@Override
			public FileHandle resolve(String fileName) {
				return getFile(fileName);
			}
		};
		asset = new AssetManager(resolver);
	}

	public AssetManager getAsset() {
		return asset;
	}

	public FileHandleResolver getFileResolver() {
		return resolver;
	}

	public void addDisposable(Disposable disposable) {
		// A set already ignores duplicates; each object is held once and disposed once.
		if (!disposables.contains(disposable)) {
			disposables.add(disposable);
		}
	}

	/**
	 * Throws instead of overwriting, so a key keeps its first disposable until dispose.
	 */
	public void addDisposable(String key,Disposable disposable) throws RuntimeException{
		if (cachedDisposables.containsKey(key)) {
			throw new RuntimeException("A Disposable cache already used name :" + key);
		} else {
			cachedDisposables.put(key, disposable);
		}
	}

	/**
	 * The old value is disposed unless it is null or the same object, so registering the same
	 * object again does not dispose it.
	 */
	public void addDisposableReplace(String key,Disposable disposable) {
		if (cachedDisposables.containsKey(key)) {
			Disposable d = cachedDisposables.get(key);
			if (d != null && d != disposable) {
				d.dispose();
			}
		}
		cachedDisposables.put(key, disposable);
	}

	public Disposable getCache(String key) {
		return cachedDisposables.get(key);
	}

	public Map<String, TextureRegion> getRegionCache() {
		return regionsCache;
	}

	public Array<String> getLoadedAtlasNames() {
		return loadedAtlasNames;
	}

	/**
	 * Built once per file name from loadGetEverywhere and reused afterwards.
	 */
	public Drawable getDrawable(String file) {
		Drawable drawable = drawableCache.get(file);
		if (drawable == null) {
			drawable = new TextureRegionDrawable(loadGetEverywhere(file));
			drawableCache.put(file, drawable);
		}
		return drawable;
	}

	public void loadAtlasAndCache(String atlasFileName) {
		if (asset.isLoaded(atlasFileName, TextureAtlas.class)) {
			if (!loadedAtlasNames.contains(atlasFileName, false)) {
				loadedAtlasNames.add(atlasFileName);
			}
		} else {
			loadedAtlasNames.add(atlasFileName);
			// load only queues the atlas; loadTextureRegionFromAtlas forces it to finish if it is
			// searched before the manager has loaded it.
			asset.load(atlasFileName, TextureAtlas.class);
		}
	}

	public TextureRegion loadGetEverywhere(String file) {
		if (regionsCache.containsKey(file)) {
			return new TextureRegion(regionsCache.get(file));
		}
		for (String atlasFileName : loadedAtlasNames) {
			TextureRegion ret = loadTextureRegionFromAtlas(file, atlasFileName);
			if (ret != null) {
				regionsCache.put(file, ret);
				return new TextureRegion(ret);
			}
		}

		// No atlas holds the name, so a standalone texture is used; a missing file gives RM's
		// white texture, which is then cached under this name too.
		TextureRegion texturRegion = new TextureRegion(loadGetTextureFromFile(file));
		regionsCache.put(file, texturRegion);
		return new TextureRegion(texturRegion);

	}

	public Texture loadGetTextureFromFile(String file) {
		if (asset.isLoaded(file, Texture.class)) {
			return asset.get(file, Texture.class);
		} else {
			FileHandle fh = getFile(file);
			// A missing file is logged and answered with RM.getWhiteRectTexture instead of an
			// exception.
			if (!fh.exists()) {
				GM.logger.error(TAG, "No texture named [" + file + "] found!");
				return RM.getWhiteRectTexture();
			}
			asset.load(file, Texture.class);// 如果大量纹理集中load需要分批load
			// Blocks until this one texture is loaded, so the method returns a ready texture.
			asset.finishLoadingAsset(file);
			return asset.get(file, Texture.class);
		}
	}

	/**
	 * 从图集中查找区域，找不到时再用去掉扩展名的名称查找
	 * 
	 * @param file 区域名称，不能是散列图片的纹理文件，只能是集合纹理中的区域
	 * @param atlaseFilename 图集文件名
	 * @return 找到的区域，找不到时为null
	 */
	public TextureRegion loadTextureRegionFromAtlas(String file, String atlaseFilename) {
		// An atlas that is not yet loaded, even one only queued, is loaded synchronously here.
		if (!asset.isLoaded(atlaseFilename, TextureAtlas.class)) {
			asset.load(atlaseFilename, TextureAtlas.class);
			asset.finishLoadingAsset(atlaseFilename);
		}
		TextureAtlas atlase = asset.get(atlaseFilename, TextureAtlas.class);
		if (atlase == null) {
			return null;
		}
		TextureRegion region = atlase.findRegion(file);
		if (region == null) {
			// Retries without the extension: "ui/hero.png", if not found, is looked up as
			// "ui/hero".
			int dotIndex = file.lastIndexOf('.');
			if (dotIndex >= 0)
				region = atlase.findRegion(file.substring(0, dotIndex));
		}
		if (region != null) {
			return region;
		}
		return null;
	}

	/**
	 * Tries internal, external, resourceDir-relative and absolute locations in that order, each
	 * only when its flag is set, and returns the first that exists. If none exists, the handle
	 * from the last enabled check is returned anyway; with every flag off the result is null.
	 */
	public FileHandle getFile(String file) {
		FileHandle fh = null;
		if (isGetFileCheckInternal) {
			fh = Gdx.files.internal(file);
			if (fh.exists())
				return fh;
		}
		if (isGetFileCheckExternal) {
			fh = Gdx.files.external(file);
			if (fh.exists())
				return fh;
		}
		if (isGetFileCheckResDirExternal) {
			fh = new FileHandle(resourceDir + "/" + file);
			if (fh.exists())
				return fh;
		}
		if (isGetFileCheckAbsolut) {
			fh = Gdx.files.absolute(file);
			if (fh.exists())
				return fh;
		}
		return fh;
	}

	@Override
	public void dispose() {
		regionsCache.clear();
		drawableCache.clear();
		loadedAtlasNames.clear();
		for (Disposable disposable : disposables) {
			disposable.dispose();
		}
		disposables.clear();
		for (Map.Entry<String, Disposable> disposable : cachedDisposables.entrySet()) {
			if (disposable.getValue() != null)
				disposable.getValue().dispose();
		}
		cachedDisposables.clear();
		if (asset != null) {
			asset.dispose();
			asset=null;
		}
	}

	/**
	 * Gets a {@link TextureRegion} by its name from {@link RM} and applies the given texture filter to its texture.
	 * 
	 * @param pName The name of the region
	 * @param pTextureFilter The filter to apply, or null to keep the current one
	 * @return the TextureRegion
	 */

	public TextureRegion region(String pName, Texture.TextureFilter pTextureFilter) {
		// The filter is set on the shared texture, so it changes every region drawn from that
		// texture; it is set only when either filter differs.
		TextureRegion r = RM.getRegion(pName);
		
		if (pTextureFilter != null) {
			Texture t = r.getTexture();
			if (t.getMagFilter() != pTextureFilter || t.getMinFilter() != pTextureFilter)
				t.setFilter(pTextureFilter, pTextureFilter);
		}
		return r;
	}

	public TextureRegion region(String pName) {
		return region(pName, U.usedTextureFilter);
	}

	/**
	 * Creates a {@link TextureRegion} on the texture of the named region.
	 * 
	 * @see #region(String)
	 * @param pName The name of the region
	 * @param pX The x-coordinate of the top left corner of the region.
	 * @param pY The y-coordinate of the top left corner of the region.
	 * @param pWidth The width of the region.
	 * @param pHeight The height of the region.
	 * @return the TextureRegion
	 */
	public TextureRegion region(String pName, int pX, int pY, int pWidth, int pHeight) {
		// The coordinates address the whole texture behind the named region, not the region's own
		// bounds; for an atlas they are positions on the atlas page.
		return new TextureRegion(region(pName).getTexture(), pX, pY, pWidth, pHeight);
	}

	public Image image(String pName, Texture.TextureFilter pTextureFilter) {
		return new Image(region(pName,pTextureFilter));
	}

	public Image image(String pName) {
		return new Image(drawable(pName));
	}

	public Drawable drawable(String pName) {
		Drawable d = RM.getCachedDrawable(pName);
		// RM must return a TextureRegionDrawable here, or this cast throws.
		Texture t = ((TextureRegionDrawable) d).getRegion().getTexture();
		
		if (t.getMagFilter() !=  U.usedTextureFilter || t.getMinFilter() != U.usedTextureFilter)
			t.setFilter(U.usedTextureFilter, U.usedTextureFilter);
		return d;
	}

	public String getResourceDir() {
		return resourceDir;
	}

	/**
	 * Only later getFile calls use the new directory; cached regions and loaded assets keep their
	 * sources.
	 */
	public void setResourceDir(String resourceDir) {
		this.resourceDir = resourceDir;
	}

	public boolean isGetFileCheckAbsolut() {
		return isGetFileCheckAbsolut;
	}

	public boolean isGetFileCheckExternal() {
		return isGetFileCheckExternal;
	}

	public boolean isGetFileCheckInternal() {
		return isGetFileCheckInternal;
	}

	public boolean isGetFileCheckResDirExternal() {
		return isGetFileCheckResDirExternal;
	}

	/**
	 * Each setter switches one lookup step of getFile for later calls.
	 */
	public void setGetFileCheckAbsolut(boolean isGetFileCheckAbsolut) {
		this.isGetFileCheckAbsolut = isGetFileCheckAbsolut;
	}

	public void setGetFileCheckExternal(boolean isGetFileCheckExternal) {
		this.isGetFileCheckExternal = isGetFileCheckExternal;
	}

	public void setGetFileCheckInternal(boolean isGetFileCheckInternal) {
		this.isGetFileCheckInternal = isGetFileCheckInternal;
	}

	public void setGetFileCheckResDirExternal(boolean isGetFileCheckResDirExternal) {
		this.isGetFileCheckResDirExternal = isGetFileCheckResDirExternal;
	}
}
