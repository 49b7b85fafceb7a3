/*
 * Builds Spine skeletons by name, loading the "<name>.atlas" and "<name>.json" pair only on the
 * first request and keeping the parsed SkeletonData in a static map. Later calls for the same name
 * skip all file work and only wrap the cached data in a new Skeleton.
 */
package com.lanrario.g.spr.effects;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.manager.RM;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

import java.util.HashMap;
import java.util.Map;

public final class SkeletonCache {
    public static Map<String, SkeletonData> skeletonData = new HashMap<String, SkeletonData>();

    public static Skeleton loadSkeleton(String name) {
        SkeletonData skeletonData = SkeletonCache.skeletonData.get(name);
        // On a cache miss the atlas is loaded synchronously through RM before the JSON is read,
        // because SkeletonJson resolves its attachments against that atlas.
        if (skeletonData == null) {
            String atlasName = String.format("%s.atlas", name);
            String jsonName = String.format("%s.json", name);
            RM.assetLoadRecordAtlas(atlasName);
            RM.getAsset().finishLoadingAsset(atlasName);
            TextureAtlas atlas = RM.getAsset().get(atlasName, TextureAtlas.class);
            // Linear filtering is set on every page texture of the atlas, for both minification
            // and magnification.
            for (Texture tex : atlas.getTextures()) {
                tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            }
            SkeletonJson skeletonJson = new SkeletonJson(atlas);
            FileHandle file = RM.getFile(jsonName);
            skeletonData = skeletonJson.readSkeletonData(file);
            SkeletonCache.skeletonData.put(name, skeletonData);
        }
        // Each call returns a fresh Skeleton, so callers get independent pose state over shared
        // SkeletonData.
        return new Skeleton(skeletonData);
    }
}
