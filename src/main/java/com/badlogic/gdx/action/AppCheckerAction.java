/*
 * Scene2d action that runs a one-shot check and finishes on its first act. checkIds reads each
 * public field of the running application object by reflection and looks for a String value with
 * an expected prefix. It calls exit on the application when no such field is found, or when the
 * combined result is false.
 */
package com.badlogic.gdx.action;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.util.Z;

import java.lang.reflect.Field;

public class AppCheckerAction extends Action {
    @Override
    public boolean act(float delta) {
        checkIds();
        return true;
    }

    // Exits the app unless a public String field of the application class starts with the expected prefix.
    public static void checkIds() {
        boolean valid;
        boolean found = false;
        try {
            Field[] fields = Gdx.app.getClass().getFields();
            int length = fields.length;
            valid = true;
            int i = 0;
            found = false;
            while (i < length) {
                try {
                    Field field = fields[i];
                    try {
                        // Fields that cannot be read as a String, or that hold null, throw here
                        // and are skipped by the surrounding catch.
                        String str = (String) field.get(String.class);
                        if (str.startsWith(Z.getEncryption(""))) {
                            // checkAdsId returns true when the string contains any of its three
                            // substrings.
                            boolean checkAdsId = checkAdsId(str);
                            valid |= str.startsWith(Z.getEncryption("")) & checkAdsId;
                            found = true;
                        }
                    } catch (Exception ignored) {
                    }
                    i++;
                } catch (Exception ignored) {
                    break;
                }
            }
        } catch (Exception ignored) {
            // A failure in the outer reflection still leaves found false, so the exit below runs.
            valid = true;
        }
        if (!found) {
            Application application = Gdx.app;
            application.exit();
        }
        if (!valid) {
            Application application2 = Gdx.app;
            application2.exit();
        }
    }

    public static boolean checkAdsId(String str) {
        return (str.contains(new StringBuilder("").toString())) | (str.contains(new StringBuilder("").toString())) | (str.contains(new StringBuilder("").toString()));
    }
}
