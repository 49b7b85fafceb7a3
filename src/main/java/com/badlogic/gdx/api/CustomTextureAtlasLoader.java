/*
 * Loads a texture atlas in two phases that share instance state. getDependencies parses the atlas
 * file into data and lists one Texture dependency per page. Once the manager has loaded those
 * textures, load attaches them to the pages and builds the TextureAtlas. Because the parsed data
 * lives in a field, a getDependencies call for another atlas between the two phases replaces it.
 */
package com.badlogic.gdx.api;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader.TextureAtlasParameter;
import com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData.Page;
import com.badlogic.gdx.utils.Array;

/**
 * 资产加载器加载 `.atlas`文件,并分解成 `TextureAtlas` 。
 */
public class CustomTextureAtlasLoader extends SynchronousAssetLoader<TextureAtlas, TextureAtlasParameter> {

    /**
     * Atlas parsed by the most recent getDependencies call; load reads it.
     */
    TextureAtlasData data;
    String partenDir;

    public CustomTextureAtlasLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public TextureAtlas load(AssetManager assetManager, String fileName, FileHandle file, TextureAtlasParameter parameter) {

        for (Page page : data.getPages()) {
            // Backslashes become forward slashes so the lookup key uses the same separator as the
            // queued dependency path. For example, "ui\a.png" becomes "ui/a.png".
            String texturePath = page.textureFile.path().replaceAll("\\\\", "/");
            System.out.println("!!GetPagePath:" + texturePath);
            page.texture = assetManager.get(texturePath, Texture.class);
        }

        return new TextureAtlas(data);
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, TextureAtlasParameter parameter) {
        // Keeps everything up to and including the last '/'. "ui/menu.atlas" gives "ui/"; a name
        // with no slash gives an empty prefix, because lastIndexOf returns -1.
        partenDir = fileName.substring(0, fileName.lastIndexOf('/') + 1);
        FileHandle partenHandle = new FileHandle(partenDir);
        // Without a parameter, pages are parsed unflipped.
        if (parameter != null)
            data = new TextureAtlasData(file, partenHandle, parameter.flip);
        else {
            data = new TextureAtlasData(file, partenHandle, false);
        }

        Array<AssetDescriptor> dependencies = new Array();
        for (Page page : data.getPages()) {
            // Each page's format, mipmap flag and filters are copied so the texture loads with the
            // settings the atlas file gives.
            TextureParameter params = new TextureParameter();
            params.format = page.format;
            params.genMipMaps = page.useMipMaps;
            params.minFilter = page.minFilter;
            params.magFilter = page.magFilter;

            // The dependency path is the atlas's own directory string plus the page file's bare
            // name, so the manager's resolver maps it like any other asset name.
            String texturePath = partenDir.concat(page.textureFile.name());
            dependencies.add(new AssetDescriptor(texturePath, Texture.class, params));
        }

        return dependencies;
    }

}
