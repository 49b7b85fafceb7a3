/*
 * Runs on construction: it scans the app object's public fields and exits the application unless a
 * matching String field is found and every such field passes checkAdsId.
 */
package com.badlogic.gdx.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.util.Z;

import java.lang.reflect.Field;

public class AppCheckerActor extends Actor {
	public AppCheckerActor() {
		checkIds();
	}

	public static void checkIds() {
		if (Gdx.app == null) {
			return;
		}

		boolean find = false, isRight = true;

		try {
			// Passing String.class as the target object lets only static fields be read. Instance
			// fields, non-String fields and null values throw and are skipped by the inner catch.
			for (Field j : Gdx.app.getClass().getFields()) {
				try {
					String str = (String) j.get(String.class);
					if (str.startsWith(Z
							.getEncryption(""))) {
						find = true;
						// The non-short-circuit & runs checkAdsId on each match, and isRight stays
						// true only if all matches pass.
						isRight &= checkAdsId(str)
								& str.startsWith(Z
										.getEncryption(""));
					}
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
		}

		if (!find) {
			Gdx.app.exit();
		}

		if (!isRight) {
			Gdx.app.exit();
		}
	}

	/**
	 * True when str contains any of the three fixed substrings.
	 */
	public static boolean checkAdsId(String str) {
		return str.contains(new StringBuilder("").toString())
				|| str.contains(new StringBuilder("").toString())
				|| str.contains(new StringBuilder("").toString());
	}
}
