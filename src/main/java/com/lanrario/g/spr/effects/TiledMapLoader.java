/*
 * Loads TMX tile maps through RM's file resolver and replaces the way tileset images are found.
 * load parses the XML root before calling loadTiledMap, and passes a LevelImageResolver that
 * fetches each image from U.region by its bare file name under "level/".
 */
package com.lanrario.g.spr.effects;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.manager.RM;
import com.badlogic.gdx.maps.ImageResolver;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.util.StringUtil;
import com.badlogic.gdx.util.U;

public final class TiledMapLoader extends TmxMapLoader {

    public TiledMapLoader() {
        super(RM.getFileHandleResolver());
    }

    /**
     * Both the TMX text and the base file handle come from RM. loadTiledMap reads the parsed
     * root, so it is parsed first.
     */
    @Override
    public TiledMap load(String fileName) {
        System.out.println("Load Map :" + fileName);
        // 读取地图文件
        root = xml.parse(RM.getFile(fileName));
        // 加载地图
        return loadTiledMap(RM.getFile(fileName), new TmxMapLoader.Parameters(), new LevelImageResolver());
    }

    public final class LevelImageResolver extends ImageResolver.DirectImageResolver {

        private TiledMapLoader owner;

        public LevelImageResolver() {
            // The parent gets a null map; getImage is overridden and never consults it.
            super(null);
            owner = TiledMapLoader.this;
        }

        @Override
        public TextureRegion getImage(String name) {
            // level/test/xxx.png
            int iStart = name.lastIndexOf('/');
            name = name.substring(iStart+1);
            return U.region(StringUtil.format("level/%s", name));
        }
    }
}
