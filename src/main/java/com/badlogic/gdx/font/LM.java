/*
 * Keeps a lazily created singleton map from cache names to fonts generated from FreeType files
 * loaded through RM. The static createCacheFont variants fill in parameters and route through
 * _createCacheFont, which rejects duplicate names, generates the font and stores it with its
 * generator. getCacheFont looks entries up, and disposeCachedFont or dispose release generator and
 * font together.
 */
package com.badlogic.gdx.font;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.manager.RM;

import java.util.HashMap;
import java.util.Map;

public class LM {
    private static LM instance;

    /**
     * Applied to both min and mag filters by the three convenience builders; changing it affects
     * only fonts created afterwards.
     */
    public static Texture.TextureFilter defaultFontFilter = Texture.TextureFilter.Linear;



    /**
     * Creates the instance on first use; after dispose() resets it, the next call starts with an
     * empty cache.
     */
    private static LM getInstance(){
        if(instance==null){
            instance=new LM();
        }

        return instance;
    }

    public static void dispose(){
        if(instance!=null) {
            instance._dispose();
            instance=null;
        }
    }

    /**
     * Each entry owns its generator and font until disposeCachedFont or dispose releases both.
     */
    Map<String, FreeFontFlyBuildStruct> caches=new HashMap<String,FreeFontFlyBuildStruct>();

    public static FreeTypeFontGenerator createGenerator(String assetPath){
        return new FreeTypeFontGenerator(RM.getFile(assetPath));
    }

    public static BitmapFont createCacheFont(String assetPath,String cacheName,FreeTypeFontGenerator.FreeTypeFontParameter param){
        LM mgr= getInstance();
        FreeFontFlyBuildStruct ffbs=mgr._createCacheFont(assetPath,cacheName,param);

        return ffbs.font;
    }

    /**
     * Returns null when no entry has that name, including after its entry was disposed.
     */
    public static BitmapFont getCacheFont(String cacheName){
        LM mgr= getInstance();
        FreeFontFlyBuildStruct ffbs=mgr.caches.get(cacheName);
        if(ffbs==null)return  null;
        return ffbs.font;
    }

    public static void disposeCachedFont(String cacheName){
        LM mgr= getInstance();
        // Removing before disposing means a second call with the same name finds nothing and
        // disposes nothing twice.
        FreeFontFlyBuildStruct ffbs=mgr.caches.remove(cacheName);
        if(ffbs!=null){
            ffbs.generator.dispose();
            ffbs.font.dispose();
        }
    }

    public static BitmapFont createCacheFont(String assetPath, String cacheName, int textsize){
        FreeTypeFontGenerator.FreeTypeFontParameter param=new FreeTypeFontGenerator.FreeTypeFontParameter();
        param.color= Color.WHITE;
        // Incremental fonts render glyphs on demand from their generator, which is why each entry
        // keeps its generator until disposal.
        param.incremental=true;
        param.size=textsize;
        param.magFilter=param.minFilter=defaultFontFilter;
        return  createCacheFont(assetPath,cacheName,param);
    }

    public static BitmapFont createCacheFontWithBorder(String assetPath, String cacheName, int textsize, int borderWidth, Color borderColor){
        FreeTypeFontGenerator.FreeTypeFontParameter param=new FreeTypeFontGenerator.FreeTypeFontParameter();
        param.color= Color.WHITE;
        param.incremental=true;
        param.size=textsize;
        param.magFilter=param.minFilter=defaultFontFilter;
        param.borderWidth=borderWidth;
        param.borderColor=borderColor;
        return  createCacheFont(assetPath,cacheName,param);
    }

    public static BitmapFont createCacheFontWithShadow(String assetPath, String cacheName, int textsize, Color shadowColor){
        FreeTypeFontGenerator.FreeTypeFontParameter param=new FreeTypeFontGenerator.FreeTypeFontParameter();
        param.color= Color.WHITE;
        param.incremental=true;
        param.size=textsize;
        param.magFilter=param.minFilter=defaultFontFilter;
        param.shadowColor=shadowColor;
        // The shadow offset is fixed at 1 on each axis; callers choose only the shadow color.
        param.shadowOffsetX=1;
        param.shadowOffsetY=1;

        return  createCacheFont(assetPath,cacheName,param);
    }

    private FreeFontFlyBuildStruct _createCacheFont(String assetPath,String cacheName,FreeTypeFontGenerator.FreeTypeFontParameter param){
        // A duplicate name throws before any generator is created, so the existing entry stays
        // untouched.
        if(caches.containsKey(cacheName)){
            throw new RuntimeException("Font cache ,name["+cacheName+"] was already cached!");
        }
        FreeFontFlyBuildStruct ffbs=new FreeFontFlyBuildStruct();

        FreeTypeFontGenerator generator = createGenerator(assetPath);


        ffbs.generator=generator;

        ffbs.param=param;

        ffbs.cacheName=cacheName;

        BitmapFont font = generator.generateFont(param);

        ffbs.font=font;

        // The entry is stored only after generation returns, so the map never holds an entry
        // without a font.
        caches.put(cacheName,ffbs);

        return ffbs;

    }

    private void _dispose(){
        for(FreeFontFlyBuildStruct ffbs:caches.values()){
            ffbs.generator.dispose();
            ffbs.font.dispose();
        }

        // Cleared so no disposed entry stays reachable through this instance.
        caches.clear();
    }
}
