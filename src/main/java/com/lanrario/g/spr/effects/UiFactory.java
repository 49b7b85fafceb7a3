/*
 * Builds shared HUD widgets: picture fonts whose glyphs are per-character image regions, text
 * labels that all draw with one cached bitmap font, and a toast on the top layer that removes
 * itself. Each picture-font builder registers one region per character of a fixed string and takes
 * its default glyph size from the first character. Every label gets a new style, but the font
 * comes from loadBaseFont, so it is loaded and filtered only once. Instances also carry a type and
 * payload pair that only toString reads.
 */
package com.lanrario.g.spr.effects;

import com.badlogic.gdx.actor.PicString;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.manager.LayerM;
import com.badlogic.gdx.manager.RM;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.util.StringUtil;
import com.badlogic.gdx.util.U;
import com.badlogic.gdx.utils.Align;
import com.lanrario.game.sprite.res.ResourcePaths;

public class UiFactory<T> {
    private Class<T> type;
    private T payload;

    /**
     * Builds a picture font for the ten digits, each taken from its own region under
     * "dialog/L<digit>.png".
     */
    public static PicString createNumberFont() {
        PicString labNum = new PicString();
        // The loop bound of 10 must match this string's length, and each digit loads the file
        // named after it.
        String numStr = "0123456789";
        for (int i = 0; i < 10; i++) {
            char c = numStr.charAt(i);
            labNum.addPicCharacter(c, U.region(StringUtil.format("dialog/L%c.png", c)));
            // Only the first glyph, '0', sets the default width and height, so the other digit
            // images are expected to match its size.
            if (i == 0) {
                labNum.setDefaultWidth(labNum.getDict().get(c).getRegionWidth());
                labNum.setDefaultHeight(labNum.getDict().get(c).getRegionHeight());
            }
        }
        U.disTouch(labNum);
        return labNum;
    }

    /**
     * The loop bound of 12 must match the length of numStr. '/' and 'x' load named images; every
     * other character loads the image named after itself.
     */
    public static PicString createSlashFont() {
        PicString labNum = new PicString();
        String numStr = "0123456789/x";
        for (int i = 0; i < 12; i++) {
            char c = numStr.charAt(i);
            if (c == '/') {
                labNum.addPicCharacter(c, U.region(StringUtil.format("dialog/A%s.png", "baifenhao")));
            }else if (c == 'x') {
                labNum.addPicCharacter(c, U.region(StringUtil.format("dialog/A%s.png", "chen")));
            }else {
                labNum.addPicCharacter(c, U.region(StringUtil.format("dialog/A%s.png", String.valueOf(c))));
            }
            // As in createNumberFont, the '0' region sets the default glyph size.
            if (i == 0) {
                labNum.setDefaultWidth(labNum.getDict().get(c).getRegionWidth());
                labNum.setDefaultHeight(labNum.getDict().get(c).getRegionHeight());
            }
        }
        U.disTouch(labNum);
        return labNum;
    }

    public static Label createBlueLabel(String text) {
        // Starts from a plain white label; because the style's font colour is white, the actor
        // colour set next becomes the text colour unchanged.
        Label label = UiFactory.createLabel(text);
        // 23/255 ≈ 0.090, 55/255 ≈ 0.216 and 106/255 ≈ 0.416, at full alpha.
        label.setColor(23 / 255f, 55 / 255f, 106 / 255f, 1f);
        return label;
    }

    public static Label createLabel(String text) {
        // Each style gets a new copy of WHITE, so the shared Color.WHITE constant is never changed
        // through a style.
        Label.LabelStyle labelStyle = new Label.LabelStyle(loadBaseFont(), new Color(Color.WHITE));
        Label label = new Label(text, labelStyle);
        U.disTouch(label);
        return label;
    }

    /**
     * The font is loaded once, and the Linear filter is set only on that first load. Later calls
     * return the same BitmapFont registered under "baseFont".
     */
    private static BitmapFont loadBaseFont() {
        // The lookup key must stay equal to the name the font is registered under below, or every
        // call would load the font again.
        BitmapFont baseFont = (BitmapFont) RM.getCache("baseFont");
        if (baseFont == null) {
            baseFont = U.bitmapFontLoad("font/base.fnt");
            Texture texture = baseFont.getRegion().getTexture();
            Texture.TextureFilter linear = Texture.TextureFilter.Linear;
            // Linear filtering for both minification and magnification keeps the glyphs smooth
            // when labels are scaled, such as the 1.3 toast scale and the 0.6 buff-icon scale.
            texture.setFilter(linear, linear);
            // Registering under this name is what lets the next getCache call find the loaded
            // font.
            RM.addDisposable("baseFont", baseFont);
        }
        return baseFont;
    }

    public static Label createOrangeLabel(String text) {
        // Like createBlueLabel, the tint works only because the style's font colour is white.
        Label label = UiFactory.createLabel(text);
        // 181/255 ≈ 0.710, 68/255 ≈ 0.267 and 18/255 ≈ 0.071, at full alpha.
        label.setColor(181 / 255f, 68 / 255f, 18 / 255f, 1f);
        return label;
    }

    /**
     * The toast is centred on the last layer. It stays 1.5 s, fades for 0.3 s and then removes
     * itself, about 1.8 s in all.
     */
    public static void showToast(String text) {
        Group dialog = new Group();
        Image bgImage = U.image(ResourcePaths.tishiBg);
        dialog.addActor(bgImage);
        // Background and label are both centred on the group origin, so centring the group centres
        // both.
        bgImage.setPosition(0f, 0f, Align.center);
        Label labMessage = UiFactory.createLabel(text);
        labMessage.setFontScale(1.3f);
        dialog.addActor(labMessage);
        labMessage.setPosition(0f, 0f, Align.center);
        // The label's own alignment centres the text inside its bounds, which matches its centred
        // placement.
        labMessage.setAlignment(Align.center);
        LayerM.getLastLayer().addActor(dialog);
        // Example: a last layer 1280 by 720 puts the group's origin, and so the toast's centre, at
        // (640, 360).
        dialog.setPosition(LayerM.getLastLayer().getWidth() / 2f, LayerM.getLastLayer().getHeight() / 2f, Align.center);
        // fadeOut changes the group's alpha, which also fades the background and label drawn
        // inside it; removeActor then detaches the group, so repeated toasts do not pile up.
        dialog.addAction(Actions.sequence(Actions.delay(1.5f), Actions.fadeOut(0.3f), Actions.removeActor()));
    }

    /**
     * The loop bound of 13 must match the length of numStr. Here 'x' takes the plain branch and
     * loads "dialog/B-x.png"; only '$' and '.' use named images.
     */
    public static PicString createCoinFont() {
        PicString labCoin = new PicString();
        String numStr = "0123456789$x.";
        for (int i = 0; i < 13; i++) {
            char c = numStr.charAt(i);
            if (c == '$') {
                labCoin.addPicCharacter(c, U.region(StringUtil.format("dialog/B-%s.png", "meiyuan")));
            }else if (c == '.') {
                labCoin.addPicCharacter(c, U.region(StringUtil.format("dialog/B-%s.png", "dianhao")));
            }else {
                labCoin.addPicCharacter(c, U.region(StringUtil.format("dialog/B-%s.png", c)));
            }
            // The default size comes from the '0' region, as in the other picture fonts.
            if (i == 0) {
                labCoin.setDefaultWidth(labCoin.getDict().get(c).getRegionWidth());
                labCoin.setDefaultHeight(labCoin.getDict().get(c).getRegionHeight());
            }
        }
        U.disTouch(labCoin);
        return labCoin;
    }

    public Class<T> getType() {
        return type;
    }

    public T getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        // A null type or payload prints as the word null.
        return String.format("Event{type: %s, payload: %s}", type, payload);
    }
}
