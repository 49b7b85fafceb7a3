/*
 * Installs a resolver that, for jpg/png names missing on disk, falls back to a file with an
 * alternate extension wrapped in PasFileHander. It then rebuilds the asset manager around that
 * resolver and registers an atlas loader that uses it too. Files that exist under their requested
 * name come back unwrapped, so plain and alternate images can be mixed.
 */
package com.badlogic.gdx.api;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.manager.RM;
import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

public class AssetTextureLoaderHelper {

    /**
     * 重写加载器的 fileReslove 以寻找加密文件
     */
    public static void setAssetTextureLoaderPas() {
        //替换默认资源解析器 使能够加载加密过的纹理图片
        FileHandleResolver resolver = new FileHandleResolver() {
            @Override
            public final FileHandle resolve(String fileName) {
                FileHandle realHandle = RM.defaultGetFile(fileName);
                if (!realHandle.exists()) {
                    // Only image names get the fallback. A missing file of any other type comes
                    // back as the nonexistent handle.
                    if (fileName.endsWith("jpg") || fileName.endsWith(".png")) {
                        int pos = fileName.lastIndexOf('.');
                        // The part after the last dot is replaced. For example, a missing
                        // "ui/bg.png" becomes "ui/bg" plus the extension formed by removing every
                        // 'A' from the literal.
                        String realName = fileName.substring(0, pos) + ".pAaAs".replaceAll("A", "");
                        realHandle = RM.defaultGetFile(realName);
                        return new PasFileHander(realHandle);
                    }
                }
                return realHandle;
            }
        };

        //替换资源管理器
        RM.getAsset().dispose();
        RM.setCustomFileHandleResolver(resolver);
        RM.setCustomAsset(new AssetManager(resolver));
        TextureAtlasLoader loader = new TextureAtlasLoader(resolver) {
            @Override
            public Array<AssetDescriptor> getDependencies(
                    String fileName, FileHandle atlasFile, TextureAtlasParameter parameter) {
                Array<AssetDescriptor> deps = super.getDependencies(fileName, atlasFile, parameter);
                Iterator<AssetDescriptor> iter = deps.iterator();
                while (iter.hasNext()) {
                    // Clearing each dependency's file handle makes the manager resolve the texture
                    // again by name through the fallback resolver, instead of using the handle the
                    // stock loader built.
                    iter.next().file = null;
                }
                return deps;
            }
        };
        RM.getAsset().setLoader(TextureAtlas.class, loader);
    }
}
