/*
 * Installs a file resolver that looks assets up under hashed names and wraps each handle in
 * PasFileHander, then rebuilds the asset manager around that resolver. Audio files and anything
 * under adimages/ skip both steps. Each name is hashed once with MD5 into 32 uppercase hex
 * characters, and the result is memoized in a map owned by the resolver.
 */
package com.badlogic.gdx.api;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.manager.RM;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * 一个用于加载加密资源的助手类
 */
public class AssetLoaderHelper {
    /**
     * Must run before assets are queued. It disposes the current manager, so anything already
     * loaded through it is released and has to be loaded again.
     */
    public static void setAssetLoaderPas() {
        //替换默认资源解析器 使能够加载加密过的文件
        FileHandleResolver resolver = new FileHandleResolver() {
            public static final String CHARS = "0123456789ABCDEF";
            Map<String, String> cache = new HashMap<String, String>();

            @Override
            public final FileHandle resolve(String fileName) {
                // Sound files and ad images keep their plain names and come back unwrapped.
                if (fileName.endsWith(".mp3") || fileName.endsWith(".ogg") || fileName.endsWith(".wav") || fileName.startsWith("adimages/")) {
                    return RM.defaultGetFile(fileName);
                }
                FileHandle file = RM.defaultGetFile(encodeName(fileName));
                return new PasFileHander(file);
            }

            private String encodeName(String name) {
                String newName = cache.get(name);
                if (newName == null) {
                    try {
                        MessageDigest md5 = MessageDigest.getInstance("MD5");
                        byte[] encodeBytes = md5.digest(name.getBytes());
                        StringBuilder buff = new StringBuilder();
                        for (int i = 0; i < encodeBytes.length; i++) {
                            // Masking with 0xff turns a signed byte into 0..255. For example, byte
                            // -1 becomes 255, which is written as "FF" from its high nibble and
                            // then its low nibble.
                            int cur = encodeBytes[i] & 0xff;
                            buff.append(CHARS.charAt((cur >>> 4) & 0xf));
                            buff.append(CHARS.charAt(cur & 0xf));
                        }
                        newName = buff.toString();
                        cache.put(name, newName);
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                    // If MD5 is unavailable, the plain name is used and nothing is cached, so the
                    // lookup is tried again on every call.
                    if (newName == null) newName = name;
                }
                return newName;
            }
        };
        RM.getAsset().dispose();
        RM.setCustomFileHandleResolver(resolver);
        RM.setCustomAsset(new AssetManager(resolver));
        // Atlases get the custom loader so their page textures are queued by path through this
        // same hashing resolver.
        RM.getAsset().setLoader(TextureAtlas.class, new CustomTextureAtlasLoader(resolver));
    }
}
