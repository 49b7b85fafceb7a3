/*
 * Shows the countdown of one Buff on the HUD and refreshes its label every frame from the shared
 * Buff object, so changes made elsewhere, such as a merged pickup, appear at once. The icon image
 * is picked by buff type and fitted inside the background, and the label sits on the bottom edge.
 */
package com.lanrario.g.spr.stage;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.util.StringUtil;
import com.badlogic.gdx.util.U;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.spr.data.game.Buff;
import com.lanrario.g.spr.data.game.PlayerBuffType;
import com.lanrario.g.spr.effects.UiFactory;
import com.lanrario.game.sprite.res.ResourcePaths;

/**
 * The HUD icon of one player buff: the shop icon of its type over the countdown background, with
 * the time left, or the metres left for Fly. It removes itself once the buff has expired.
 */
public final class BuffIcon extends Group {
	private Buff buff;
	private Label label;

	public BuffIcon(Buff buff) {
		this.buff = buff;
		setTransform(false);
		U.disTouch(this);

		Image bg = U.image(ResourcePaths.bpItemCountdown);
		addActor(bg);
		// The group takes the background's size, and the icon and label placement below depend on
		// it, so this step must come first.
		setSize(bg.getWidth(), bg.getHeight());

		Image icon = U.image(ResourcePaths.shopIcons[iconIndex(buff.type)]);
		addActor(icon);
		// Example: an 80 by 70 background gives a 60 by 60 icon, 10 smaller than the shorter side.
		float size = Math.min(getWidth(), getHeight()) - 10;
		icon.setSize(size, size);
		icon.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

		label = UiFactory.createLabel("");
		addActor(label);
		label.setFontScale(0.6f);
		label.setAlignment(Align.center);
		label.setPosition(getWidth() / 2, 0, Align.bottom);
		updateText();
	}

	public Buff getBuff() {
		return buff;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (buff.isExpired()) {
			remove();
			return;
		}
		updateText();
	}

	private void updateText() {
		if (buff.type == PlayerBuffType.Fly) {
			// Fly rounds the distance up, so 2.1 shows as 3m; the time keeps one decimal and never
			// shows a negative value.
			label.setText(StringUtil.format("%dm", (int) Math.ceil(buff.value)));
		} else {
			label.setText(StringUtil.format("%.1fs", Math.max(buff.timeLeft, 0f)));
		}
	}

	/**
	 * shopIcons index of the item that gives the buff type.
	 */
	private static int iconIndex(PlayerBuffType type) {
		switch (type) {
		case Fly:
			return 2;
		case CoinAppend:
			return 4;
		case PowerAppend:
			return 6;
		case Magnet:
			return 8;
		case Shield:
			return 9;
		case SpeedUp:
			return 10;
		default:
			return 2;
		}
	}
}
