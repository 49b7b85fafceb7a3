/*
 * Builds the role panel once in the constructor and refills it with one role's content each time
 * show() runs. The constructor lays out a centred frame, a close button, a placeholder portrait, a
 * wrapped intro label, a "Skill:" heading and two fixed-size skill rows, each placed relative to
 * the one before. show() reads the public roleId, swaps in that role's portrait, loads intro and
 * skill text from config, and rebuilds the skill rows. Set roleId before calling show(). Closing
 * goes through backCall(), which only hides the panel.
 */
package com.lanrario.g.spr.role;

import com.badlogic.gdx.apis.CallBackObj;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.layer.Dialog;
import com.badlogic.gdx.listener.ColorChangeBtnListener;
import com.badlogic.gdx.manager.CM;
import com.badlogic.gdx.manager.SM;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.util.U;
import com.badlogic.gdx.utils.Align;
import com.lanrario.game.sprite.res.ResourcePaths;
import com.lanrario.g.spr.data.config.RoleConfig;
import com.lanrario.g.spr.data.config.RoleSkillConfig;
import com.lanrario.g.spr.effects.UiFactory;

/**
 * Dialog showing a role's portrait, introduction and up to two skills.
 */
public final class RoleSkillDialog extends Dialog {
	private Image frame, closeButton;
	private Image portrait;
	private Label introLabel;
	/**
	 * Two skill rows of 300 by 75; every show() clears and refills them.
	 */
	private Group[] skillGroups = new Group[2];
	/**
	 * Read by show(), which clamps it in place before use.
	 */
	public int roleId = 1;

	public RoleSkillDialog() {
		addMask();

		// The 16-unit nine-patch borders keep the corners undistorted when the frame is stretched
		// to 380 by 430.
		frame = new Image(new NinePatch(U.region(ResourcePaths.tsBackground), 16, 16, 16, 16));
		frame.setSize(380f, 430f);
		addActor(frame);
		frame.setPosition(getWidth() / 2f, getHeight() / 2f, Align.center);

		closeButton = U.image(ResourcePaths.tyCloseButton);
		addActor(closeButton);
		// Align.center puts the button's centre on the frame's top-right corner, so the button
		// straddles that corner.
		closeButton.setPosition(frame.getX() + frame.getWidth(), frame.getY() + frame.getHeight(), Align.center);

		closeButton.addListener(new ColorChangeBtnListener(new CallBackObj() {
			@Override
			public void call(Object object) {
				SM.playAssetSound(ResourcePaths.seClickClose);
				RoleSkillDialog.this.backCall();
			}
		}));

		// Only a placeholder that fixes the portrait's size and position; show() replaces it with
		// the real portrait centred on the same spot.
		portrait = U.createMask();
		portrait.setSize(70, 70);
		addActor(portrait);
		portrait.setPosition(getWidth() / 2f, frame.getY() + frame.getHeight() - 20, Align.top);

		introLabel = UiFactory.createLabel("BLBALBLABLBBALBALBLABALBLABLBA");
		introLabel.setWrap(true);
		introLabel.setWidth(315f);
		introLabel.setHeight(90);
		introLabel.setFontScale(0.6f);
		addActor(introLabel);
		introLabel.setAlignment(Align.topLeft);
		// The top sits 20 units below the portrait's bottom edge; show() replaces this text with
		// the role's introduction.
		introLabel.setPosition(getWidth() / 2f, portrait.getY() - 20, Align.top);

		Label label = UiFactory.createLabel("Skill:");
		addActor(label);
		label.setPosition(frame.getX() + 30, introLabel.getY() - 10, Align.topLeft);

		Group skillGroup0 = new Group();
		skillGroup0.setTransform(false);
		skillGroup0.setSize(300, 75);
		Group skillGroup1 = new Group();
		skillGroup1.setTransform(false);
		skillGroup1.setSize(skillGroup0.getWidth(), skillGroup0.getHeight());

		addActor(skillGroup0);
		addActor(skillGroup1);
		skillGroup0.setPosition(getWidth() / 2f, label.getY() - 5, Align.top);
		// After the Align.top placement, skillGroup0.getY() is its bottom edge, so the second
		// row's top starts 5 units below the first row.
		skillGroup1.setPosition(skillGroup0.getX(), skillGroup0.getY() - 5, Align.topLeft);
		skillGroups[0] = skillGroup0;
		skillGroups[1] = skillGroup1;
	}

	@Override
	public boolean backCall() {
		hide();
		return false;
	}

	@Override
	public boolean isShowed() {
		return isVisible();
	}

	@Override
	protected void childShow() {

	}

	@Override
	public void show() {
		setVisible(true);

		// Clamp to 1..4 because roleId picks both the portrait (index roleId - 1) and the
		// RoleConfig; 0 becomes 1, 7 becomes 4.
		if (roleId <= 0) {
			roleId = 1;
		} else if (roleId > 4) {
			roleId = 4;
		}

		// For example, roleId 3 uses jsPlainPortraits[2].
		Image portrait2 = U.image(ResourcePaths.jsPlainPortraits[roleId - 1]);
		addActor(portrait2);
		portrait2.setPosition(portrait.getX() + portrait.getWidth() / 2f, portrait.getY() + portrait.getHeight() / 2f, Align.center);
		// Removing the old image keeps repeated show() calls from stacking portraits; the new one
		// becomes the anchor for the next call.
		portrait.remove();
		portrait = portrait2;

		RoleConfig roleConfig = CM.config(RoleConfig.class, roleId);
		// config texts store line breaks as literal "\n" sequences
		String introduce = roleConfig.getIntroduce();
		while (introduce.indexOf("\\n") >= 0) {
			introduce = introduce.replace("\\n", "\n");
		}
		introLabel.setText(introduce);

		for (int i = 0; i < skillGroups.length; i++) {
			// Clearing drops the previous role's icons and labels, so rows don't pile up across
			// calls.
			skillGroups[i].clear();
		}

		// Role 1 gets a placeholder; other roles need getSkill() to hold at least two ids.
		if (roleId == 1) {
			Label label = UiFactory.createLabel("No skill.");
			skillGroups[0].addActor(label);
			// The label is left-aligned at the first row's vertical centre; the second row stays
			// empty for this role.
			label.setPosition(0, skillGroups[0].getHeight() / 2f, Align.left);
		} else {
			for (int i = 0; i < 2; i++) {
				RoleSkillConfig roleSkillConfig = CM.config(RoleSkillConfig.class, roleConfig.getSkill()[i]);
				// Icons are indexed by skill id minus one, so skill id 5 uses skillIcons[4].
				Image icon = U.image(ResourcePaths.skillIcons[roleConfig.getSkill()[i] - 1]);
				skillGroups[i].addActor(icon);
				icon.setPosition(0, skillGroups[i].getHeight() / 2f, Align.left);

				String info = roleSkillConfig.getInfo();
				while (info.indexOf("\\n") >= 0) {
					info = info.replace("\\n", "\n");
				}
				Label infoLabel = UiFactory.createLabel(info);
				infoLabel.setFontScale(0.6f);
				infoLabel.setWrap(true);
				// The text width leaves room for the icon, so the wrapped info sits beside it
				// within the row.
				infoLabel.setWidth(skillGroups[i].getWidth() - icon.getWidth());
				skillGroups[i].addActor(infoLabel);
				infoLabel.setPosition(icon.getX() + icon.getWidth() + 5, skillGroups[i].getHeight() / 2, Align.left);
			}
		}
	}

	@Override
	public void hide() {
		// Only visibility changes; all actors stay in place for the next show().
		setVisible(false);
	}

	@Override
	protected void childHide() {

	}
}
