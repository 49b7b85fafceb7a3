/*
 * Base type for app-info lookups; its self-check fails unless a subclass overrides it.
 */
package com.badlogic.gdx.api;

public class AppInfoGetter {

    protected String packageName;

    /**
     * 自校验 默认返回false
     */
    public boolean selfVerify() {
        return false;
    }
}
