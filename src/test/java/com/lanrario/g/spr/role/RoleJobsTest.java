/*
 * Drives a GameRun under Robolectric, with ShadowAndroidGraphics answering GL, through the shop's
 * role tab (opened by tapping the shopHeroIcon) and checks each tap against the GameData from
 * SaveManager, against saved(), coins() and the shop's message. Each test builds its own GameRun
 * and shop, and cards are found by index: card 1 holds role 2 and card 2 holds role 3. One test
 * takes role 2 from purchase through two upgrades to the last level; the other reads the labels of
 * the skills dialog for two cards.
 */
package com.lanrario.g.spr.role;

import static com.lanrario.g.spr.game.ShopJobsTest.card;
import static com.lanrario.g.spr.game.ShopJobsTest.coins;
import static com.lanrario.g.spr.game.ShopJobsTest.find;
import static com.lanrario.g.spr.game.ShopJobsTest.icon;
import static com.lanrario.g.spr.game.ShopJobsTest.message;
import static com.lanrario.g.spr.game.ShopJobsTest.openShop;
import static com.lanrario.g.spr.game.ShopJobsTest.saved;
import static com.lanrario.g.spr.game.ShopJobsTest.wallet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.robolectric.ShadowAndroidGraphics;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lanrario.g.spr.GameRun;
import com.lanrario.g.spr.game.ShopLayer;
import com.lanrario.game.spr.data.GameData;
import com.lanrario.game.sprite.res.ResourcePaths;
import com.lanrario.game.sprite.res.SaveManager;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Roles in the shop's Role tab: unlock, upgrade and the skills dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class RoleJobsTest {

    @Test
    public void unlockARoleThenUpgradeIt() throws Exception {
        GameRun run = new GameRun();
        ShopLayer shop = openShop(run);
        GameData data = SaveManager.getData();
        // The wallet starts at 5200 coins, so role 2's 5000 leaves 200, which pays exactly the
        // first upgrade and leaves nothing for the second.
        wallet(5200, 0);
        run.tap(icon(shop, ResourcePaths.shopHeroIcon));

        // Role 3 costs 50 diamonds.
        run.tap(button(card(shop, 2)));
        assertEquals("Need more diamond!", message(shop));
        assertFalse(data.ownsPenguin(3));
        run.back();

        // Role 2 costs 5000 coins.
        run.tap(button(card(shop, 1)));
        // The purchase must show both in memory and in saved(), so it is written out at once; the
        // role starts at level 1 and 5200 - 5000 leaves 200 coins.
        assertTrue(data.ownsPenguin(2) && saved().ownsPenguin(2));
        assertEquals(1, data.getPenguinLevel(2));
        assertEquals(200, coins());

        // Once role 2 is owned, the same card button opens RoleUpgradeDialog instead of buying
        // again.
        run.tap(button(card(shop, 1)));
        RoleUpgradeDialog dialog = find(shop, RoleUpgradeDialog.class, RoleUpgradeDialog::isShowed);
        assertEquals(2, dialog.roleId);
        run.seconds(0.5f);
        // upgradeButton is private, so it is read by reflection; if the field is renamed,
        // getDeclaredField throws NoSuchFieldException and the test fails.
        Field field = RoleUpgradeDialog.class.getDeclaredField("upgradeButton");
        field.setAccessible(true);
        Actor upgrade = (Actor) field.get(dialog);
        // The first upgrade costs all 200 coins: level 1 becomes 2 in memory and in the save, and
        // coins() drops to 0.
        run.tap(upgrade);
        assertEquals(2, data.getPenguinLevel(2));
        assertEquals(2, saved().getPenguinLevel(2));
        assertEquals(0, coins());

        // With 0 coins the tap only shows the coin message, and the level stays at 2.
        run.tap(upgrade);
        assertEquals("Need more coin!", message(shop));
        assertEquals(2, data.getPenguinLevel(2));
        run.back();

        // The last level hides the upgrade.
        data.setPenguinLevel(2, 9);
        // Level 9 is written to memory directly, so the step from 9 to 10 must cost no more than
        // these 200 coins; at the last level the button's parent group is hidden, not the button
        // itself.
        wallet(200, 0);
        run.tap(upgrade);
        assertEquals(10, data.getPenguinLevel(2));
        assertFalse(upgrade.getParent().isVisible());
    }

    @Test
    public void skillsDialogShowsTheRolesSkills() {
        GameRun run = new GameRun();
        ShopLayer shop = openShop(run);
        run.tap(icon(shop, ResourcePaths.shopHeroIcon));
        // The info background inside card 2 opens the skills dialog for role 3; card returns an
        // Actor, hence the cast to Group.
        run.tap(icon((Group) card(shop, 2), ResourcePaths.shopProductInfoBg));
        RoleSkillDialog dialog = find(shop, RoleSkillDialog.class, RoleSkillDialog::isShowed);
        assertEquals(3, dialog.roleId);
        List<String> texts = texts(dialog);
        // texts.toString() is the failure message, so a miss prints every label that was read.
        assertTrue(texts.toString(), texts.contains("Cooks up energy.\nStarts with a shield."));
        assertTrue(texts.toString(), texts.contains("Energy cost -20%.") && texts.contains("Start with a shield."));
        run.back();
        assertFalse(dialog.isShowed());

        // The dialog found for card 2 is reused: tapping card 0 shows that same object again, now
        // with card 0's texts.
        run.tap(icon((Group) card(shop, 0), ResourcePaths.shopProductInfoBg));
        assertTrue(dialog.isShowed());
        // texts is read again after the switch, so role 3's skill line must be gone from the same
        // dialog.
        assertTrue(texts(dialog).contains("No skill."));
        assertFalse(texts(dialog).contains("Energy cost -20%."));
    }

    /** A role card's UNLOCK or UPGRADE button: the image that carries the role. */
    private static Image button(Actor card) {
        // Only images with a user object match, and that is how the button is told apart from the
        // card's other images.
        return find((Group) card, Image.class, i -> i.getUserObject() != null);
    }

    private static List<String> texts(Group group) {
        List<String> texts = new ArrayList<>();
        // ArrayList.add always returns true, so the predicate never matches: find keeps going, and
        // each Label it checks adds its text in the order find visits them.
        find(group, Label.class, l -> !texts.add(l.getText().toString()));
        return texts;
    }
}
