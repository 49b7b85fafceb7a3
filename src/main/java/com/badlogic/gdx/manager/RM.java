/*
 * Finds, loads and caches shared graphic resources for a libGDX app through one lazily created
 * instance reached by static methods. File lookup goes through _getFile, which probes internal,
 * external, a resource folder and absolute locations in turn, depending on static flags. The
 * AssetManager built in the constructor uses that same lookup. A region is sought first in a path
 * cache, then in each atlas recorded by assetLoadRecordAtlas, then as a standalone texture, with a
 * bundled no-picture texture standing in for missing files. Registered disposables, the lazily
 * made textures and the asset manager are all released by dispose, which also drops the instance
 * so the next call builds a fresh one.
 */
package com.badlogic.gdx.manager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RM {
    private static final String TAG = "ResourceManager";
    /**
     * Read by _getFile on every lookup, so a change affects later lookups only; with the default
     * value, a path "a.png" is probed as "resource/a.png".
     */
    public static String RES_DIR = "resource";//外部图片的资源文件夹,这个文件夹名称
    private static RM instance = null;

    /**
     * The four lookup flags are read by _getFile on every call; setting one to false skips that
     * location.
     */
    public static boolean isGetFileCheckInternal = true;
    //是否在文件查找时检查应用内应用文件
    public static boolean isGetFileCheckExternal = true;
    //是否在文件查找时检查sdcard
    public static boolean isGetFileCheckAbsolut = true;
    //是否在文件查找时检查指定的绝对路径
    public static boolean isGetFileCheckResDirExternal = true;
    //是否在文件查找时在sd卡指定的资源目录下查找资源

    private static final String DEFAULT_FONT = "gdxDefaultFont";
    private static final String CUSTOM_DEFAULT_FONT = "customGdxDefaultFont";//自定义的字体

    /**
     * Keyed disposables: addDisposable(key, ...) rejects a key already present, while
     * addDisposableReplace disposes the old value first; every non-null value is disposed in
     * _dispose.
     */
    Map<Object, Disposable> cachedDisposables;
    /**
     * Unkeyed disposables; being a set, each object is held and disposed once.
     */
    Set<Disposable> disposables;

    /**
     * Starts as an anonymous resolver that calls _getFile; setCustomFileHandleResolver swaps only
     * this field, which getFile uses, while the AssetManager keeps the resolver it was built with.
     */
    FileHandleResolver resolver;

    Texture whiteRectTexture;//全局的white8x8，用于展示遮罩等
    Texture noPicSign;//无图纹理

    TextureRegionDrawable noPicDrawable;//替换的无图drawable
    TextureRegionDrawable maskDrawable;//界面遮罩

    AssetManager asset;//asset load manage

    public static RM I() {
        if (instance == null) {
            instance = new RM();
        }
        return instance;
    }

    /**
     * After this, the next I() call builds a new instance with empty caches and a new
     * AssetManager.
     */
    public static void dispose() {
        if (instance != null) {
            instance._dispose();
            instance = null;
        }
    }

    /**
     * Resolves through the current resolver, which may be a custom one; defaultGetFile always uses
     * the built-in probe order.
     */
    public static FileHandle getFile(String path) {
        return getFileHandleResolver().resolve(path);
    }

    public static FileHandle defaultGetFile(String path) {
        return I()._getFile(path);
    }

    public static void setCustomFileHandleResolver(FileHandleResolver customResolver) {
        I().resolver = customResolver;
    }

    public static AssetManager getAsset() {
        return I().asset;
    }

    public static void setCustomAsset(AssetManager asset) {
        I().asset = asset;
    }

    public static FileHandleResolver getFileHandleResolver() {
        return I().resolver;
    }

    public static void addDisposable(Disposable dispose) {
        Set<Disposable> dis = I().disposables;
        if (!dis.contains(dispose)) {
            dis.add(dispose);
        }
    }

    /**
     * Throws when the key is present even if its stored value is null, so reusing a key needs
     * removeDisposable or addDisposableReplace.
     */
    public static void addDisposable(Object key, Disposable dispose) throws RuntimeException {
        Map<Object, Disposable> dis = I().cachedDisposables;
        if (dis.containsKey(key)) {
            throw new RuntimeException("A Disposable cache already used key :" + key);
        } else {
            dis.put(key, dispose);
        }

    }

    /**
     * The removed object is no longer disposed by _dispose; the caller takes it over.
     */
    public static Disposable removeDisposable(Object key) {
        return I().cachedDisposables.remove(key);
    }

    /**
     * The previous value is disposed only if it is a different object, so registering the same
     * instance again does not dispose it before it is stored.
     */
    public static void addDisposableReplace(Object key, Disposable dispose) {
        Map<Object, Disposable> dis = I().cachedDisposables;
        if (dis.containsKey(key)) {
            Disposable disposable = dis.get(key);
            if (disposable != null) {
                if (disposable != dispose)
                    disposable.dispose();
            }
        }
        dis.put(key, dispose);
    }

    public static Disposable getCache(String key) {
        return I().cachedDisposables.get(key);
    }

    public static Disposable getCache(Object key) {
        return I().cachedDisposables.get(key);
    }

    public static Texture getWhiteRectTexture() {
        return I()._getWhiteRect();
    }

    /**
     * Each call returns a new TextureRegion copied from the cached one, so a caller may flip or
     * resize it without changing what later callers get.
     */
    public static TextureRegion getRegion(String path) {
        return I()._loadGetEverywhere(path);
    }

    /**
     * Drawables are cached per path and wrap the region copy taken on the first request.
     */
    public static Drawable getCachedDrawable(String path) {
        return I()._getDrawable(path);
    }

    public static Drawable getMaskDrawable() {
        return I()._getMaskDrawable();
    }

    public static Texture getNoPicTexture() {
        return I()._getNoPicSign();
    }

    public static TextureRegionDrawable getNoPicDrawable() {
        return I()._getNoPicDrawable();
    }

    public static TextureRegion getRegionAtAtlas(String path, String atlasName) {
        return I()._loadTextureRegionFromAtlas(path, atlasName);
    }

    public static Texture getTexture(String path) {
        return I()._loadGetTextureFromFile(path);
    }

    /**
     * Only records the name and queues the atlas; _loadTextureRegionFromAtlas finishes loading it
     * with a blocking call on first use.
     */
    public static void assetLoadRecordAtlas(String atlasName) {
        I()._loadAtlasAndCache(atlasName);
    }

    /**
     * Hands out the live collection, so changes made through it alter later lookups.
     */
    public static Map<String, TextureRegion> getRegionCache() {
        return I().regionsCache;
    }

    public static Array<String> getLoadedAtlasNames() {
        return I().loadedAtlasNames;
    }

    /**
     * The font is made on first call and stored under a key in the keyed cache, so dispose
     * releases it; after removeDisposable the next call makes a new one.
     */
    public static BitmapFont getDefaultFont() {
        BitmapFont font = (BitmapFont) RM.getCache(DEFAULT_FONT);
        if (font == null) {
            font = new BitmapFont();
            addDisposableReplace(DEFAULT_FONT, font);
        }
        return font;
    }

    /**
     * Loads s_sans_68.fnt from the classpath; the cast expects only a BitmapFont to be stored
     * under this key.
     */
    public static BitmapFont getCustomDefaultFont() {
        BitmapFont font = (BitmapFont) RM.getCache(CUSTOM_DEFAULT_FONT);
        if (font == null) {
            font = new BitmapFont(Gdx.files.classpath("s_sans_68.fnt"));
            addDisposableReplace(CUSTOM_DEFAULT_FONT, font);
        }
        return font;
    }

    Map<String, TextureRegion> regionsCache;
    Array<String> loadedAtlasNames;
    Map<String, Drawable> drawableCache;

    private RM() {
        cachedDisposables = new HashMap<Object, Disposable>();
        disposables = new HashSet<Disposable>();
        regionsCache = new HashMap<String, TextureRegion>();
        drawableCache = new HashMap<String, Drawable>();
        loadedAtlasNames = new Array<String>();
        resolver = new FileHandleResolver() {
            @Override
            public FileHandle resolve(String fileName) {
                return _getFile(fileName);
            }
        };
        // Built with the resolver so assets load through the same probe order as _getFile.
        asset = new AssetManager(resolver);
    }

    private Drawable _getDrawable(String path) {
        Drawable draw = drawableCache.get(path);
        if (draw == null) {
            draw = new TextureRegionDrawable(_loadGetEverywhere(path));
            drawableCache.put(path, draw);
        }
        return draw;
    }

    /**
     * When already loaded, the name is recorded once. Otherwise it is recorded and queued, and
     * region lookups complete the load on demand.
     */
    private void _loadAtlasAndCache(String atlasName) {
        if (asset.isLoaded(atlasName, TextureAtlas.class)) {
            if (!loadedAtlasNames.contains(atlasName, false)) {
                loadedAtlasNames.add(atlasName);
            }
        } else {
            loadedAtlasNames.add(atlasName);
            asset.load(atlasName, TextureAtlas.class);
        }
    }

    /**
     * Search order: path cache, then each recorded atlas in recording order, then a file texture.
     * The file branch also caches the no-picture fallback, so a missing path keeps returning that
     * fallback until regionsCache is cleared.
     */
    private TextureRegion _loadGetEverywhere(String path) {
        if (regionsCache.containsKey(path)) {
            return new TextureRegion(regionsCache.get(path));
        }
        for (String atlasName : loadedAtlasNames) {
            TextureRegion atlasRegion = _loadTextureRegionFromAtlas(path, atlasName);
            if (atlasRegion != null) {
                regionsCache.put(path, atlasRegion);
                return new TextureRegion(atlasRegion);
            }
        }
        TextureRegion fileRegion = new TextureRegion(_loadGetTextureFromFile(path));
        regionsCache.put(path, fileRegion);
        return new TextureRegion(fileRegion);
    }

    /**
     * When the file exists, the load blocks: finishLoadingAsset waits for this texture before get.
     * A missing file yields the shared no-picture texture, which the asset manager never holds.
     */
    private Texture _loadGetTextureFromFile(String textureName) {
        if (asset.isLoaded(textureName, Texture.class)) {
            return asset.get(textureName, Texture.class);
        } else if (!asset.getFileHandleResolver().resolve(textureName).exists()) {
            GM.logger.error(TAG, "No texture named [" + textureName + "] found!");
            return _getNoPicSign();
        } else {
            asset.load(textureName, Texture.class);
            asset.finishLoadingAsset(textureName);
            return asset.get(textureName, Texture.class);
        }
    }

    /**
     * Loads the atlas with a blocking call when needed. For "ui/btn.png" it tries the region
     * "ui/btn.png", then "ui/btn"; null means the region is in neither.
     */
    private TextureRegion _loadTextureRegionFromAtlas(String path, String atlasName) {
        if (!asset.isLoaded(atlasName, TextureAtlas.class)) {
            asset.load(atlasName, TextureAtlas.class);
            asset.finishLoadingAsset(atlasName);
        }
        TextureAtlas atlas = asset.get(atlasName, TextureAtlas.class);
        if (atlas == null) {
            return null;
        }
        TextureAtlas.AtlasRegion atlasRegion = atlas.findRegion(path);
        // lastIndexOf strips only the final extension, so "a.b.png" is retried as "a.b".
        int extensionIndex = path.lastIndexOf('.');
        if (atlasRegion == null && extensionIndex >= 0) {
            //图集中的区域名可能不带扩展名
            atlasRegion = atlas.findRegion(path.substring(0, extensionIndex));
        }
        if (atlasRegion != null) {
            return atlasRegion;
        }
        return null;
    }

    /**
     * Loaded from the classpath once and disposed in _dispose; the no-picture drawable shares this
     * texture.
     */
    private Texture _getNoPicSign() {
        if (noPicSign == null) {
            noPicSign = new Texture(Gdx.files.classpath("no_pic.png"));
        }
        return noPicSign;
    }

    private TextureRegionDrawable _getNoPicDrawable() {
        if (noPicDrawable == null) {
            noPicDrawable = new TextureRegionDrawable(new TextureRegion(_getNoPicSign()));
        }
        return noPicDrawable;
    }

    private Texture _getWhiteRect() {
        if (whiteRectTexture == null) {
            // An 8x8 solid white texture. Texture(Pixmap) uploads the pixels when it is built, so
            // the pixmap is disposed right afterwards.
            Pixmap pix = new Pixmap(8, 8, Pixmap.Format.RGBA8888);
            pix.setColor(Color.WHITE);
            pix.fill();
            whiteRectTexture = new Texture(pix);
            pix.dispose();
        }
        return whiteRectTexture;
    }

    private Drawable _getMaskDrawable() {
        if (maskDrawable == null) {
            // Shares the white texture, so this drawable becomes unusable once _dispose disposes
            // that texture.
            maskDrawable = new TextureRegionDrawable(new TextureRegion(_getWhiteRect()));
        }
        return maskDrawable;
    }

    /**
     * Returns the first handle that exists, in the order internal, external, RES_DIR, absolute. If
     * none exists, it returns the absolute handle when that flag is on. Otherwise it returns the
     * last handle probed, which does not exist, or null when all four flags are off.
     */
    private FileHandle _getFile(String path) {
        FileHandle rv = null;

        if (isGetFileCheckInternal) {
            rv = Gdx.files.internal(path);
            if (rv.exists()) {
                return rv;
            }
        }

        if (isGetFileCheckExternal) {
            rv = Gdx.files.external(path);
            if (rv.exists()) {
                return rv;
            }
        }

        if (isGetFileCheckResDirExternal) {
            // The FileHandle(String) constructor makes a plain file path, so "resource/..." is
            // resolved against the process working directory.
            rv = new FileHandle(RES_DIR + "/" + path);
            if (rv.exists()) {
                return rv;
            }
        }

        if (isGetFileCheckAbsolut) {
            rv = Gdx.files.absolute(path);
        }
        return rv;
    }

    /**
     * Caches are cleared first so that no lookup can return regions of disposed textures. Each
     * dispose call sits in its own try, so one failure does not stop the rest.
     */
    private void _dispose() {
        regionsCache.clear();
        loadedAtlasNames.clear();
        for (Disposable dis : disposables) {
            try {
                dis.dispose();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        disposables.clear();
        for (Map.Entry<Object, Disposable> disposable : cachedDisposables.entrySet()) {
            if (disposable.getValue() != null)
                try {
                    disposable.getValue().dispose();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
        cachedDisposables.clear();
        if (whiteRectTexture != null) {
            whiteRectTexture.dispose();
            whiteRectTexture = null;
        }
        if (noPicSign != null) {
            noPicSign.dispose();
            noPicSign = null;
        }

        if (asset != null) {
            // Disposing the asset manager releases every texture, atlas and sound it loaded.
            asset.dispose();
            asset = null;
        }

        // Also cleared here so that calling _dispose directly drops the instance too.
        instance = null;
    }
}
