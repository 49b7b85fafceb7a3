/*
 * Opens the shop the way a player does and buys from its coin, diamond and item tabs. Each
 * purchase is checked against SaveManager's amounts and against save.dat as read back from disk.
 * Each test makes its own GameRun. openShop walks from the menu to the map and taps the coin
 * counter's last child to reach the ShopLayer. card picks the i-th card of the visible tab, icon
 * and find locate actors by drawable and type, and message reads the open MessageDialog's text.
 * wallet sets both amounts directly, so every purchase starts from known values.
 */
package com.lanrario.g.spr.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import billing.BillingStandIn;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.manager.GM;
import com.badlogic.gdx.manager.RM;
import com.badlogic.gdx.manager.SM;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.robolectric.ShadowAndroidGraphics;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.JsonReader;
import com.lanrario.g.spr.GameRun;
import com.lanrario.g.spr.data.config.ShopConfig;
import com.lanrario.g.spr.role.MessageDialog;
import com.lanrario.g.spr.shop.ui.CoinCounter;
import com.lanrario.game.spr.data.GameData;
import com.lanrario.game.sprite.res.ResourcePaths;
import com.lanrario.game.sprite.res.SaveManager;
import java.util.function.Predicate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The full-screen shop's tabs, reached as a player does: menu → Play → the coin counter's "+". */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class ShopJobsTest {

    @Test
    public void coinTabSellsCoinsForDiamonds() {
        GameRun run = new GameRun();
        ShopLayer shop = openShop(run);
        // With 0 coins and 10 diamonds, only the diamond price can be paid.
        wallet(0, 10);
        Actor pack = card(shop, 1);
        assertEquals(1, ((ShopConfig) pack.getUserObject()).getShopItemId());
        run.tap(pack);
        run.seconds(1);
        // The pack turns 10 diamonds into 1000 coins, and item 1 on disk matches.
        assertEquals(1000, coins());
        assertEquals(0, diamonds());
        assertEquals(1000, saved().getItem(1).getIntValue());

        // With 0 diamonds left, a second tap shows the message and changes nothing.
        run.tap(pack);
        assertEquals("Need more diamond!", message(shop));
        assertEquals(1000, coins());
        // The first BACK closes only the message, and the shop stays on top.
        run.back();
        assertNull(message(shop));
        assertTrue(shop == run.top());
        // Closing the shop brings back the map's music.
        run.back();
        assertTrue(run.top() instanceof MapSelectLayer);
        assertEquals(ResourcePaths.bgmTheme, SM.getCurrentMusicPathName());
        assertTrue(SM.getCurrentMusic().isPlaying());
    }

    @Test
    public void coinTabVideoPaysCoins() {
        GameRun run = new GameRun();
        ShopLayer shop = openShop(run);
        wallet(0, 0);
        Actor video = card(shop, 0);
        assertEquals(0, ((ShopConfig) video.getUserObject()).getShopItemId());
        run.tap(video);
        run.seconds(1);
        // The video card pays 100 coins with an empty wallet, and the amount is saved at once.
        assertEquals(100, coins());
        assertEquals(100, saved().getItem(1).getIntValue());
    }

    @Test
    public void diamondTabVideoPaysDiamonds() {
        GameRun run = new GameRun();
        ShopLayer shop = openShop(run);
        wallet(0, 0);
        run.tap(icon(shop, ResourcePaths.shopDiamondIcon));
        run.tap(card(shop, 0));
        run.seconds(1);
        // The diamond tab's video pays 5 diamonds, stored as item 2.
        assertEquals(5, diamonds());
        assertEquals(5, saved().getItem(2).getIntValue());
    }

    @Test
    public void diamondPackReachesBillingAndGrantsNothingUnpaid() {
        GameRun run = new GameRun();
        ShopLayer shop = openShop(run);
        wallet(0, 0);
        run.tap(icon(shop, ResourcePaths.shopDiamondIcon));
        Actor pack = card(shop, 1);
        run.tap(pack);
        run.seconds(1);
        // The tap records a pending purchase under "diamonds_1" but grants nothing yet.
        assertTrue(shop.pendingPurchases.containsKey("diamonds_1"));
        assertEquals(0, diamonds());

        // Only a paid answer grants the pack's diamonds.
        BillingStandIn.completeNextPurchase();
        run.tap(pack);
        run.seconds(1);
        assertEquals(10, diamonds());
        assertEquals(10, saved().getItem(2).getIntValue());
    }

    @Test
    public void itemTabSellsABoostForCoinsOrOffersDiamonds() {
        GameRun run = new GameRun();
        ShopLayer shop = openShop(run);
        // With 200 coins and 2 diamonds, the boost (item 3) is paid in coins first.
        wallet(200, 2);
        run.tap(icon(shop, ResourcePaths.shopItemIcon));
        Actor boost = card(shop, 0);
        assertEquals(3, ((ShopConfig) boost.getUserObject()).getShopItemId());
        run.tap(boost);
        run.seconds(1);
        assertEquals(0, coins());
        assertEquals(1, SaveManager.getData().getItem(3).getIntValue());
        assertEquals(1, saved().getItem(3).getIntValue());

        // Short of coins: the offer to pay 2 diamonds instead, accepted with OK.
        run.tap(boost);
        assertTrue(message(shop).contains("2 diamond"));
        // The OK in the offer is the image with the buy button's drawable inside the first
        // MessageDialog found.
        run.tap(icon(find(shop, MessageDialog.class, d -> true), ResourcePaths.shopBuyButton));
        run.seconds(1);
        assertEquals(0, diamonds());
        assertEquals(2, SaveManager.getData().getItem(3).getIntValue());

        // Short of both.
        run.tap(boost);
        // With 0 coins and 0 diamonds no offer is made, only the coin message, and the count stays
        // 2.
        assertEquals("Need more coin!", message(shop));
        assertEquals(2, SaveManager.getData().getItem(3).getIntValue());
        run.back();

        // A boost priced in diamonds.
        wallet(0, 5);
        run.tap(card(shop, 1));
        run.seconds(1);
        assertEquals(0, diamonds());
        assertEquals(1, SaveManager.getData().getItem(4).getIntValue());

        // The card's (i) turns it to the boost's info, and buys nothing: a tap on its quarter over the card.
        wallet(200, 0);
        ShopLayer.ShopItemGroup card = (ShopLayer.ShopItemGroup) boost;
        Image info = icon(card, ResourcePaths.shopProductInfoBg);
        // The point (5, 5) in the info image's own coordinates lies on the part of it over the
        // card, not its centre.
        Vector2 p = GM.stage.stageToScreenCoordinates(info.localToStageCoordinates(new Vector2(5, 5)));
        GM.stage.touchDown((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
        GM.stage.touchUp((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
        run.seconds(0.5f);
        // The card now shows its back face in place of its front.
        assertTrue(card.backFace.isVisible() && !card.frontFace.isVisible());
        assertEquals(200, coins());
    }

    /** Menu → Play → map select → the coin counter's "+": the shop, on its Coin tab. */
    public static ShopLayer openShop(GameRun run) {
        MenuLayer menu = run.until(MenuLayer.class, 30);
        run.seconds(0.5f); // the fading mask of the layer change takes touches
        run.tap(menu.startButton);
        MapSelectLayer map = run.until(MapSelectLayer.class, 5);
        run.seconds(0.5f);
        CoinCounter counter = find(map, CoinCounter.class, c -> true);
        // peek gives the counter's last child, the "+" that opens the shop.
        run.tap(counter.getChildren().peek());
        ShopLayer shop = run.until(ShopLayer.class, 3);
        // Two frames so the shop's tab and cards are laid out before they are searched.
        run.frames(2);
        return shop;
    }

    /** The i-th card of the tab shown. */
    public static Actor card(Group shop, int i) {
        // The first ScrollPane found holds a group whose children are the visible tab's cards, in
        // order.
        return ((Group) find(shop, ScrollPane.class, p -> true).getActor()).getChildren().get(i);
    }

    public static Image icon(Group group, String path) {
        // Matches by reference against RM's cached drawable for the path.
        return find(group, Image.class, i -> i.getDrawable() == RM.getCachedDrawable(path));
    }

    /** The text of the message box shown over the layer, or null. */
    public static String message(Group layer) {
        MessageDialog dialog = find(layer, MessageDialog.class, MessageDialog::isShowed);
        // The first Label found inside the dialog is taken as its text.
        return dialog == null ? null : find(dialog, Label.class, l -> true).getText().toString();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Actor> T find(Group group, Class<T> type, Predicate<T> test) {
        for (Actor child : group.getChildren()) {
            if (type.isInstance(child) && test.test((T) child)) {
                return (T) child;
            }
            T found = child instanceof Group ? find((Group) child, type, test) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static void wallet(int coins, int diamonds) {
        // Overwrites both amounts. A zero makes any price in that currency unaffordable.
        SaveManager.getCoinData().setValue(coins);
        SaveManager.getDiamondData().setValue(diamonds);
    }

    public static int coins() {
        return SaveManager.getCoinData().getIntValue();
    }

    public static int diamonds() {
        return SaveManager.getDiamondData().getIntValue();
    }

    /** The save file as it is on disk. */
    public static GameData saved() {
        GameData data = new GameData();
        // Reads save.dat from local storage into a fresh GameData, so only what was written to
        // disk is seen.
        data.readData(new JsonReader().parse(Gdx.files.absolute(Gdx.files.getLocalStoragePath() + "/save.dat")));
        return data;
    }
}
