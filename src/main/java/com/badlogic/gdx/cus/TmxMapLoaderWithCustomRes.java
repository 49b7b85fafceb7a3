/*
 * Loads a Tiled map file through the shared file resolver and takes every tileset image from a
 * single image resolver. By default that resolver returns the same 2048x2048 region of the white
 * rectangle texture for any name. The second constructor accepts any other resolver instead.
 */
package com.badlogic.gdx.cus;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.manager.RM;
import com.badlogic.gdx.maps.ImageResolver;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;

public class TmxMapLoaderWithCustomRes extends TmxMapLoader {
    ImageResolver imgResolver;

    public class EmptyImageResolver implements ImageResolver {
        TextureRegion region = new TextureRegion(RM.getWhiteRectTexture(), 0, 0, 2048, 2048);

        public TextureRegion getImage(String name) {
            return this.region;
        }
    }

    public TmxMapLoaderWithCustomRes() {
        super(RM.getFileHandleResolver());
        this.imgResolver = new EmptyImageResolver();
    }

    public TmxMapLoaderWithCustomRes(ImageResolver imgResolver) {
        super(RM.getFileHandleResolver());
        this.imgResolver = imgResolver;
    }

    /**
     * Parses the file into root before loadTiledMap runs. A RuntimeException is printed rather
     * than thrown, and whatever the map field already holds is returned.
     */
    public TiledMap load(String fileName) {
        try {
            this.root = this.xml.parse(RM.getFile(fileName));
            this.map = loadTiledMap(RM.getFile(fileName), null, this.imgResolver);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return this.map;
    }
}
