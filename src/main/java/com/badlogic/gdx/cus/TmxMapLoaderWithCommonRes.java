package com.badlogic.gdx.cus;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.manager.RM;
import com.badlogic.gdx.maps.ImageResolver;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.util.StringUtil;
import com.badlogic.gdx.util.U;

public class TmxMapLoaderWithCommonRes extends TmxMapLoader {
    String tmxDir;

    public class CommonResImageResolver extends ImageResolver.DirectImageResolver {
        public CommonResImageResolver() {
            super(null);
        }

        @Override
        public TextureRegion getImage(String name) {
            TextureRegion region = U.region(name);
            // A region on the no-pic texture means the name was not found among the common
            // resources.
            if (region.getTexture() != RM.getNoPicTexture()) {
                return region;
            }
            // Not found in common resources: resolve relative to the tmx file's directory
            if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                // Desktop drops everything up to and including the first '/'. For
                // example "../tiles/a.png" becomes "tiles/a.png". A name with no '/' is kept
                // whole, since indexOf returns -1.
                return U.region(StringUtil.format("%s%s", TmxMapLoaderWithCommonRes.this.tmxDir,
                        name.substring(name.indexOf('/') + 1)));
            }
            return U.region(StringUtil.format("%s%s", TmxMapLoaderWithCommonRes.this.tmxDir, name));
        }
    }

    public TmxMapLoaderWithCommonRes() {
        super(RM.getFileHandleResolver());
    }

    public TiledMap load(String fileName) {
        // Must be set before loadTiledMap, which calls the resolver that reads it. It keeps the
        // trailing '/', and is empty for a file at the root.
        this.tmxDir = fileName.substring(0, fileName.lastIndexOf('/') + 1);
        try {
            root = this.xml.parse(RM.getFile(fileName));
            this.map = loadTiledMap(RM.getFile(fileName), null, new CommonResImageResolver());
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return this.map;
    }
}
