/*
 * Three tests each drive a save store through a write, a drop of its in-memory copy and a fresh
 * read, so a pass shows the value came back from storage and not from a cache. Every test first
 * builds a GameRun so that the app and its file and preference back ends exist. The first test
 * works on the file that UserM.getSaveFile returns. The second uses PreferenceBin over a plain
 * preferences store. The third uses PreferenceMix, whose stored keys and values must not appear in
 * clear text and whose altered value must read as null.
 */
package com.badlogic.gdx.data;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.manager.UserM;
import com.badlogic.gdx.robolectric.ShadowAndroidGraphics;
import com.lanrario.g.spr.GameRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The save-data formats the framework offers: each writes a value to its store and reads it back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class SaveFormatsTest {

    @Test
    public void userManagerWritesAndReadsSaveDataFile() {
        new GameRun();
        // The next assertion expects no save file after dispose, so the save call below is what
        // creates it.
        UserM.dispose();
        FileHandle file = UserM.getSaveFile();
        assertEquals("savedata.dat", file.name());
        assertFalse(file.exists());
        // The test expects save(key, value) to write the file at once, with no separate UserM.save
        // call.
        UserM.data().save("coins", 42L);
        assertTrue(file.exists());
        UserM.data().map("stars").put(1, 3);
        UserM.data().isMusicOn = false;
        UserM.save();
        // Disposing between the save and the reads makes the next data() call load from the file;
        // without it the assertions would only see the copy in memory.
        UserM.dispose();
        // longValue answers a boxed value, null for a missing key as the fresh-data check below
        // relies on, hence the cast.
        assertEquals(42L, (long) UserM.data().longValue("coins"));
        assertEquals(3, UserM.data().map("stars").get(1));
        assertFalse(UserM.data().isMusicOn);

        // A file without the format's sign reads as fresh data.
        file.writeString("not a save", false);
        // Dispose again so the next data() call parses the overwritten file; defaults are
        // expected, no coins and music on.
        UserM.dispose();
        assertNull(UserM.data().longValue("coins"));
        assertTrue(UserM.data().isMusicOn);
        // Leaves no loaded data behind for the next test.
        UserM.dispose();
    }

    @Test
    public void preferenceBinKeepsValuesInItsFile() {
        new GameRun();
        // The value is written through the platform preferences under the same name as the string
        // "7", so the integer read below shows PreferenceBin reading that store and converting the
        // string.
        Gdx.app.getPreferences("bin_prefs").putString("level", "7").flush();
        PreferenceBin bin = PreferenceBin.preferenceOf("bin_prefs", true);
        assertEquals(7, bin.getInteger("level"));
        bin.putBoolean("sound", false).putFloat("speed", 1.5f).flush();
        // Removing the cached instance makes the next preferenceOf build a new object, as
        // assertNotSame checks, so the values below come from what flush wrote.
        PreferenceBin.CACHE_POOL.remove("bin_prefs");
        PreferenceBin again = PreferenceBin.preferenceOf("bin_prefs", true);
        assertNotSame(bin, again);
        assertFalse(again.getBoolean("sound", true));
        assertEquals(1.5f, again.getFloat("speed"), 0);
        // The value written before the bin existed is still there as the same string after the
        // bin's own flush.
        assertEquals("7", again.getString("level"));
    }

    @Test
    public void preferenceMixStoresValuesHashedAndEncoded() {
        new GameRun();
        PreferenceMix mix = PreferenceMix.preferenceOf("mix_prefs");
        mix.putInteger("coins", 1234).putString("name", "Pen guin").flush();
        // The raw store is opened under the encoded name; the assertions below expect neither the
        // plain key nor the plain text in it.
        Preferences raw = Gdx.app.getPreferences(PreferenceMix.encodeKey("mix_prefs"));
        assertFalse(raw.contains("coins"));
        String stored = raw.getString(PreferenceMix.encodeKey("name"));
        assertFalse(stored.contains("Pen"));
        PreferenceMix.CACHE_POOL.remove("mix_prefs");
        PreferenceMix again = PreferenceMix.preferenceOf("mix_prefs");
        assertEquals(1234, again.getInteger("coins"));
        assertEquals("Pen guin", again.getString("name"));
        assertEquals("none", again.getString("missing", "none"));

        // A changed value fails its check character.
        String mixChars = PreferenceMix.MIX_CHARS;
        // The last stored character is taken as the check character and replaced by the next one
        // in MIX_CHARS, wrapping to index 0 after the last, so the value differs in one place yet
        // uses only valid characters.
        char last = stored.charAt(stored.length() - 1);
        raw.putString(PreferenceMix.encodeKey("name"), stored.substring(0, stored.length() - 1)
                + mixChars.charAt((mixChars.indexOf(last) + 1) % mixChars.length())).flush();
        // The altered value is expected to read as null and not as garbled text.
        assertNull(again.getString("name"));
    }
}
