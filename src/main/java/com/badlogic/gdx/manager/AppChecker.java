/*
 * Reads the running application object's public string fields, checks those that start with the
 * Z.getEncryption prefix using checkAdsId, and exits the application when no field matched the
 * prefix or any matching field fails the check.
 */
package com.badlogic.gdx.manager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.util.Z;

import java.lang.reflect.Field;

public class AppChecker {
	public static void checkIds() {
		if (Gdx.app == null)
			return;
		boolean pass = true;
		boolean hasAd = false;
		try {
			Field[] flds = Gdx.app.getClass().getFields();
			for (Field field : flds) {
				try {
					// Instance fields throw here because String.class is not the app object, and
					// null or non-string values throw as well; the empty catch skips all of them.
					String obj = (String) field.get(String.class);
					if (obj.startsWith(Z.getEncryption(""))) {
						boolean adPass = checkAdsId(obj);
						pass = pass & obj.startsWith(Z.getEncryption("")) & adPass;
						hasAd = true;
					}
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
		}

		if (!hasAd)
			Gdx.app.exit();
		if (!pass) {
			Gdx.app.exit();

		}
	}

	public static boolean checkAdsId(String obj) {
		return obj.contains(new StringBuilder("").toString()) || obj.contains(new StringBuilder("").toString()) || obj.contains(new StringBuilder("").toString());
	}
}
