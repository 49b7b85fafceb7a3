/*
 * Maps dialog text keys to image paths under dialog/en/. The map is built from a flat array of
 * alternating key and path strings each time an instance is constructed. lookup returns the path,
 * or null for an unknown key.
 */
package com.lanrario.game.spr.dialogres;

import java.util.HashMap;
import java.util.Map;

public final class DialogImageMap {

    /**
     * Must have an even length: each even index holds a key and the next index holds its path. An
     * odd length would make the constructor read past the end. Two keys may share a path, as the
     * power item entries do. A repeated key keeps its later path, because put overwrites.
     */
    private static final String[] keyImagePairs = {
            "txtLose",              "dialog/en/SB-lose-wenzi.png",
            "txtWin",               "dialog/en/Sl-win-wenzi.png",
            "txtFlyItemName",       "dialog/en/Zi-chongci.png",
            "txtCoinItemName",      "dialog/en/Zi-coin2.png",
            "txtCoinItemx2Name",    "dialog/en/SC-coin3.png",
            "txtPowerItemName",     "dialog/en/Zi-power2.png",
            "txtPowerItemx2Name",   "dialog/en/Zi-power2.png",
            "txtMagnetItemName",    "dialog/en/Zi-citie.png",
            "txtShieldItemName",    "dialog/en/Zi-hudun.png",
            "txtSpeedUpItemName",   "dialog/en/SC-skate.png",
            "world1",               "dialog/en/Zi-iceword.png",
            "world2",               "dialog/en/Zi-greenworld.png",
            "levelTarget",          "dialog/en/renwu.png",
            "roleSelect",           "dialog/en/jiaosexuanze.png",
            "prompt",               "dialog/en/Zi-tishi.png",
            "worldLevelCommingSoon","dialog/en/Zi-coming-soon.png",
            "levelStartSimpleShop", "dialog/en/Zi-daojuxuanze.png",
            "reward",   "dialog/en/JS-jiangli-zi.png",
            "rate",   "dialog/en/rate-zi.png",
            "revive",   "dialog/en/fuhuo-zi.png",
    };

    private Map<String, String> images = new HashMap<String, String>();

    public DialogImageMap() {
        // Steps by 2, pairing entry i with entry i+1.
        for (int i = 0, len = keyImagePairs.length; i < len; i+=2) {
            images.put(keyImagePairs[i], keyImagePairs[i+1]);
        }
    }

    public String lookup(String parameterName) {
        return images.get(parameterName);
    }
}
