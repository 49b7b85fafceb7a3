/*
 * Keeps a pool of animation actors per resource key and hands out one that has no parent,
 * restarted first. cache replaces a key's pool with a one-element pool, and frameAnimation returns
 * null until cache has been called for that key.
 */
package com.badlogic.gdx.cache;

import com.badlogic.gdx.actor.FrameAnimationActor;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;
import java.util.Map;

public class FrameAnimationCache {
    private static Map<String, Array<FrameAnimationActor>> caches = new HashMap();

    public static void clear() {
        caches.clear();
    }

    public static FrameAnimationActor frameAnimation(String resKey) {
        Array<FrameAnimationActor> animations = caches.get(resKey);
        if (animations == null) {
            return null;
        }
        for (int i = 0; i < animations.size; i++) {
            if (!animations.get(i).hasParent()) {
                FrameAnimationActor animation = animations.get(i);
                animation.restart();
                return animation;
            }
        }
        // Every pooled actor has a parent here, so a new one is built from the first pooled actor
        // and kept, and the pool grows with each concurrent use.
        FrameAnimationActor item = new FrameAnimationActor(animations.get(0));
        animations.add(item);
        return item;
    }

    public static void cache(String resKey, FrameAnimationActor animation) {
        Array<FrameAnimationActor> pool = new Array();
        pool.add(animation);
        caches.put(resKey, pool);
    }
}
