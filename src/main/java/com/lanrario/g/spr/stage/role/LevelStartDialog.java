/*
 * Builds and runs the dialog shown before a level. The constructor lays out a level-target title
 * and description, a scrollable row of shop items with owned-count badges, and a role picker with
 * arrows and start, buy and lock widgets, all placed relative to the background frame.
 * LevelScoring.selectedRoleId and levelId are shared static state. The arrows change the role id;
 * refreshRole wraps it, saves it, and swaps the shown skeleton and buttons. refreshView fills the
 * level texts and then calls refreshRole. show and the role-unlock event both go through
 * refreshView, and the start button moves on to a new GameLayer.
 */
package com.lanrario.g.spr.stage.role;

import com.badlogic.gdx.actor.PicString;
import com.badlogic.gdx.apis.CallBackObj;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.layer.LayerEventMsg;
import com.badlogic.gdx.listener.ColorChangeBtnListener;
import com.badlogic.gdx.manager.CM;
import com.badlogic.gdx.manager.LayerM;
import com.badlogic.gdx.manager.SM;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.util.U;
import com.badlogic.gdx.utils.Align;
import com.lanrario.game.spr.data.GameEvents;
import com.lanrario.game.spr.data.ShopItemType;
import com.lanrario.game.sprite.res.LevelScoring;
import com.lanrario.game.sprite.res.ResourcePaths;
import com.lanrario.game.sprite.res.SaveManager;
import com.lanrario.g.spr.data.config.ItemConfig;
import com.lanrario.g.spr.data.config.LevelConfig;
import com.lanrario.g.spr.data.config.LevelTargetConfig;
import com.lanrario.g.spr.data.config.MapElementConfig;
import com.lanrario.g.spr.data.config.ShopConfig;
import com.lanrario.g.spr.effects.UiFactory;
import com.lanrario.g.spr.effects.SkeletonCache;
import com.lanrario.g.spr.game.GameLayer;
import com.lanrario.g.spr.game.ShopLayer;
import com.lanrario.g.spr.role.AnimatedDialog;
import com.lanrario.g.spr.shop.ui.ShopItemView;
import com.lanrario.g.spr.stage.SpineActor;

public final class LevelStartDialog extends AnimatedDialog {

	public LevelStartDialog() {
		this.contentGroup.addActor(this.background);
		// The frame's top edge is centred horizontally on the top of the dialog, and every other
		// widget is positioned from the frame's x and y.
		this.background.setPosition(this.getWidth() / 2, this.getHeight(),
				Align.top);
		this.closeButton = U.image(ResourcePaths.tyCloseButton);
		this.contentGroup.addActor(closeButton);
		this.closeButton.setPosition(this.background.getX()
				+ this.background.getWidth() - 20, this.background.getY() + 590
				- 20, Align.center);

		// 事件处理
		this.closeButton.addListener(new ColorChangeBtnListener(
				new CallBackObj() {
					public void call(Object param) {
						SM.playAssetSound(ResourcePaths.seClickClose);
						// Browsing may leave a locked role selected. Resetting it to 1 on close
						// keeps a locked role from carrying over as the selection.
						if (!SaveManager.getData().ownsPenguin(
								LevelScoring.selectedRoleId)) {
							LevelScoring.selectedRoleId = 1;
						}
						LevelStartDialog.this.backCall();
					}

				}));

		// The description box spans 180 in height with its top at background.y + 465 (45 + 420).
		// That leaves it above the items box, which spans background.y + 45 to + 195.
		Image descBg = new Image(new NinePatch(
				U.region(ResourcePaths.jsDataBg), 16, 16, 16, 16));
		descBg.setSize(368, 180);
		contentGroup.addActor(descBg);
		descBg.setPosition(this.background.getX() + 75,
				this.background.getY() + 45 + 420 - 180);

		// descGroup is centred in descBg and is 9 by 5 smaller than it, so the label inside keeps
		// a small margin.
		contentGroup.addActor(descGroup);
		descGroup.setSize(350, 170);
		descGroup.setPosition(descBg.getX() + descBg.getWidth() / 2,
				descBg.getY() + descBg.getHeight() / 2, Align.center);

		this.descLabel = UiFactory.createBlueLabel("");
		this.descLabel.setSize(350, 10);
		this.descLabel.setAlignment(Align.topLeft);
		this.descLabel.setWrap(true);
		// Aligned top-left with wrapping on, the text starts 15 below the group's top and runs
		// downward across the 350 width.
		this.descLabel.setPosition(0, this.descGroup.getHeight() - 15);
		this.descGroup.addActor(this.descLabel);

		Image itemsBg = new Image(new NinePatch(
				U.region(ResourcePaths.jsDataBg), 16, 16, 16, 16));
		itemsBg.setSize(368, 150);
		contentGroup.addActor(itemsBg);
		// The items box shares descBg's left edge and spans background.y + 45 to + 195.
		itemsBg.setPosition(descBg.getX(),
				this.background.getY() + 45);

		Group itemsGroup = new Group();
		// Without transform, the group draws its children at offset positions rather than through
		// its own matrix.
		itemsGroup.setTransform(false);
		itemsGroup.setHeight(140);

		// One icon, view and count badge is made for each shop entry of type Item, in the order
		// the map returns them.
		for (final ShopConfig config : ShopConfig.typeConfigsMap
				.get(ShopItemType.Item)) {
			// Shop item ids are 1-based, so id 1 uses shopIcons[0].
			Image icon = U.image(ResourcePaths.shopIcons[config.getShopItemId()-1]);
			itemsGroup.addActor(icon);
			icon.setSize(90, 90);
			ShopItemView item = new ShopItemView(config, 78, 36);
			itemsGroup.addActor(item);
			// The group's width grows by 100 for each item (90 icon plus a 10 gap), so the next
			// item starts after the last one. The second icon's x is 110, and its view is centred
			// at x 155, below the icon.
			item.setPosition(itemsGroup.getWidth() + (icon.getWidth()) / 2
					+ 10, (itemsGroup.getHeight() - icon.getHeight() - item
					.getHeight()) / 2, Align.bottom);
			// The icon sits directly above its view, with its left edge 10 past the group's old
			// width.
			icon.setPosition(itemsGroup.getWidth() + 10,
					item.getY() + item.getHeight());
			// Widening the group only after both widgets are placed is what lets the next entry
			// start from this new width.
			itemsGroup.setWidth(itemsGroup.getWidth() + icon.getWidth() + 10);

			final Group badge = new Group();
			badge.setTransform(false);
			itemsGroup.addActor(badge);
			// The badge's origin starts at the icon's top-right corner before the shift below.
			badge.setPosition(icon.getX() + icon.getWidth(),
					icon.getY() + icon.getHeight());
			Image quantityBg = U
					.image(ResourcePaths.ksQuantityBg);
			badge.addActor(quantityBg);
			quantityBg.setPosition(0, 0, Align.center);
			// The background is centred on the badge's origin. This shift lines its top-right
			// corner up with the icon's top-right corner.
			badge.moveBy(-quantityBg.getWidth() / 2, -quantityBg.getHeight()
					/ 2);

			// The "99" text only lasts until the first act that reads a non-zero count. With a
			// count of 0 the text is never replaced, but the badge is hidden then.
			final Label countLabel = UiFactory.createLabel("99");
			countLabel.setAlignment(Align.center);
			badge.addActor(countLabel);
			countLabel.setPosition(0, 0, Align.center);
			countLabel.setFontScale(0.8f);

			final int itemId = config.getShopItemId();
			// Keeps the owned-count badge in sync and hides it when none are owned
			badge.addAction(new Action() {
				// Starts at 0, so a first read of 0 changes no text and only hides the badge.
				private int shownValue;

				@Override
				public boolean act(float delta) {

					// The saved count is read every frame, so a purchase made elsewhere shows up
					// on the next frame without a refresh call.
					int v = SaveManager.getData().getItem(itemId).getIntValue();
					if (v != shownValue) {
						shownValue = v;
						countLabel.setText(String.valueOf(v));
					}
					if (shownValue == 0) {
						if (badge.isVisible()) {
							badge.setVisible(false);
						}
					} else {
						if (!badge.isVisible()) {
							badge.setVisible(true);
						}
					}
					// Returning false keeps the action on the badge, so it runs every frame for as
					// long as the badge exists.
					return false;
				}
			});

		}

		ScrollPane pane = new ScrollPane(itemsGroup);
		pane.setSize(360, 140);
		contentGroup.addActor(pane);
		pane.setPosition(
				itemsBg.getX() + itemsBg.getWidth() / 2,
				itemsBg.getY() + itemsBg.getHeight() / 2,
				Align.center);

		// The pane lays out now, after itemsGroup has its final width, so its scroll bounds match
		// all the items.
		pane.layout();

		Image nameBg = new Image(new NinePatch(
				U.region(ResourcePaths.jsCharacterLevelBg), 12, 12, 12, 12));
		// nameBg's bottom is 10 above the items box's top: 195 + 10 = 205, so it spans
		// background.y + 205 to + 265, below descBg's bottom at + 285.
		nameBg.setSize(332, 60);
		contentGroup.addActor(nameBg);
		nameBg.setPosition(
				itemsBg.getX() + itemsBg.getWidth() / 2,
				itemsBg.getY() + itemsBg.getHeight() + 10,
				Align.bottom);

		{
			// The shop caption image is centred on nameBg.
			Image actor = U.image(ResourcePaths.levelStartShopText);
			contentGroup.addActor(actor);
			actor.setPosition(
					nameBg.getX() + nameBg.getWidth() / 2,
					nameBg.getY() + nameBg.getHeight() / 2, Align.center);

		}

		Image levelBg = new Image(new NinePatch(
				U.region(ResourcePaths.jsCharacterLevelBg), 12, 12, 12, 12));
		levelBg.setSize(332, 60);
		contentGroup.addActor(levelBg);

		// levelBg's bottom is 10 above descBg's top, so it spans background.y + 475 to + 535.
		levelBg.setPosition(
				descBg.getX() + descBg.getWidth() / 2,
				descBg.getY() + descBg.getHeight() + 10,
				Align.bottom);
		Image actor = U.image(ResourcePaths.levelTargetText);
		contentGroup.addActor(actor);
		actor.setPosition(levelBg.getX() + 40,
				levelBg.getY() + levelBg.getHeight() / 2, Align.left);

		// The "999" text is replaced by the map's shown id once refreshView runs at the end of the
		// constructor.
		this.levelLabel = UiFactory.createSlashFont();
		this.levelLabel.setText("999");
		this.levelLabel.setAlignment(Align.center);
		contentGroup.addActor(this.levelLabel);
		// The label is centred in the space right of the title image. With a 100-wide image it
		// sits at 40 + 100 + (332 - 100 - 40) / 2 = 236 from levelBg's left edge.
		this.levelLabel.setPosition(
				levelBg.getX() + 40 + actor.getWidth()
						+ (levelBg.getWidth() - actor.getWidth() - 40) / 2,
				levelBg.getHeight() / 2+levelBg.getY(), Align.center);
		{

			Image banner = U.image(ResourcePaths.ksBanner);
			// Align.top puts the banner's top edge at background.y + 240, centred 30 left of three
			// quarters of the frame's width.
			banner.setPosition(
					this.background.getX() + this.background.getWidth() / 4* 3
							- 30, this.background.getY() + 240, Align.top);
			contentGroup.addActor(banner);

			Image roleNameBg = new Image(new NinePatch(
					U.region(ResourcePaths.jsCharacterLevelBg), 12, 12, 12, 12));
			roleNameBg.setSize(332, 60);
			contentGroup.addActor(roleNameBg);
			// Placing its bottom at levelBg's bottom keeps the role title row level with the level
			// title row.
			roleNameBg.setPosition(
					banner.getX() + banner.getWidth() / 2,
					levelBg.getY(), Align.bottom);
			Image roleSelect = U
					.image(ResourcePaths.roleSelectText);
			contentGroup.addActor(roleSelect);
			roleSelect.setPosition(
					roleNameBg.getX() + roleNameBg.getWidth() / 2,
					roleNameBg.getY() + roleNameBg.getHeight() / 2,
					Align.center);

			contentGroup.addActor(this.roleGroup);
			// The skeleton's origin is drawn at this point, horizontally centred on the banner and
			// 28 below its top.
			this.roleGroup.setPosition(
					banner.getX() + banner.getWidth() / 2,
					banner.getY() + banner.getHeight() - 28);

			Image nextBtn = U.image(ResourcePaths.shopPageButton);
			contentGroup.addActor(nextBtn);
			// The two arrows are 170 on either side of the role's origin and 100 above the
			// banner's top.
			nextBtn.setPosition(
					this.roleGroup.getX() + 170,
					banner.getY() + banner.getHeight() + 100, Align.center);

			nextBtn.addListener(new ColorChangeBtnListener(new CallBackObj() {
				public void call(Object param) {
					SM.playAssetSound(ResourcePaths.seClick);
					// This can reach 5; refreshRole wraps it back to 1 before it is used as an
					// index.
					LevelScoring.selectedRoleId++;
					LevelStartDialog.this.refreshRole();
				}
			}));

			Image lastBtn = U.image(ResourcePaths.shopPageButton);
			// The origin must be centred before scaleX is set to -1. That way the mirrored image
			// flips in place and doesn't jump by its own width.
			lastBtn.setOrigin(Align.center);
			lastBtn.setScaleX(-1);
			contentGroup.addActor(lastBtn);
			// nextBtn.getY() is its bottom edge after the centred placement, and Align.bottom here
			// gives both arrows the same bottom edge.
			lastBtn.setPosition(
					this.roleGroup.getX() - 170,
					nextBtn.getY(), Align.bottom);

			lastBtn.addListener(new ColorChangeBtnListener(new CallBackObj() {
				public void call(Object param) {
					SM.playAssetSound(ResourcePaths.seClick);
					// This can reach 0; refreshRole wraps it to 4.
					LevelScoring.selectedRoleId--;
					LevelStartDialog.this.refreshRole();
				}
			}));

			chooseButton = U
					.image(ResourcePaths.ksStartButton);
			contentGroup.addActor(chooseButton);
			chooseButton.setPosition(
					banner.getX() + banner.getWidth() / 2,
					banner.getY() + banner.getHeight() - 140, Align.center);
			chooseButton.addListener(new ColorChangeBtnListener(
					new CallBackObj() {

						public void call(Object param) {
							SM.playAssetSound(ResourcePaths.seClick);
							// The dialog's layer is cleared and replaced. Nothing is checked here,
							// because refreshRole only shows this button for an owned role.
							LayerM.clearCurrentAndTransLayerTo(new GameLayer());
						}
					}));

			buyButton = U
					.image(ResourcePaths.goumaiBanner);
			contentGroup.addActor(buyButton);
			// The buy button is centred on the start button, so the two overlap exactly, and
			// refreshRole shows only one of them.
			buyButton.setPosition(
					this.chooseButton.getX()
							+ this.chooseButton.getWidth() / 2,
					this.chooseButton.getY()
							+ this.chooseButton.getHeight() / 2, Align.center);
			buyButton.addListener(new ColorChangeBtnListener(new CallBackObj() {

				public void call(Object param) {
					SM.playAssetSound(ResourcePaths.seClick);
					// Opens the shop on the Role page. The roleUnlockedEvent handled in
					// reciveEventMsg then refreshes this dialog after a purchase.
					ShopLayer.openCategory(ShopItemType.Role);
				}
			}));

			lockActor = U
					.image(ResourcePaths.shopLockBadge);
			contentGroup.addActor(lockActor);
			// The lock badge sits midway between the two arrow buttons, 50 below their vertical
			// centre.
			lockActor.setPosition(
					lastBtn.getX() + lastBtn.getWidth() / 2
							+ (nextBtn.getX() - lastBtn.getX()) / 2,
					lastBtn.getY() + lastBtn.getHeight() / 2 - 50,
					Align.center);
			// The origin is centred before scaling, so the 0.75 scale shrinks the badge around its
			// centre rather than toward its corner.
			lockActor.setOrigin(Align.center);
			lockActor.setScale(0.75f);
		}

		// LevelScoring.selectedRoleId holds the selected role here and must end up in 1..4, because
		// refreshRole indexes shopCharacterAnimations with selectedRoleId-1. An out-of-range value
		// falls back to the saved "lastRoleId" if that is in range, otherwise to 1.
		if (LevelScoring.selectedRoleId <= 0
				|| LevelScoring.selectedRoleId > 4) {
			int lastSelect = SaveManager.getData().getRecordData("lastRoleId")
					.getIntValue();
			if (lastSelect > 0 && lastSelect <= 4) {
				LevelScoring.selectedRoleId = lastSelect;
			} else {
				LevelScoring.selectedRoleId = 1;
			}
		}

		// A locked role may be the saved or current choice, since refreshRole saves every browsed
		// role. Opening always starts on an unlocked one.
		if (!SaveManager.getData().ownsPenguin(
				LevelScoring.selectedRoleId)) {
			LevelScoring.selectedRoleId = 1;
		}

		// This must stay last. refreshRole touches chooseButton, buyButton, lockActor, levelLabel
		// and descLabel, which are all assigned above. Field initializers such as background and
		// roleGroup run before this body, so they already exist.
		this.refreshView();

	}

	/**
	 * Holds only the current role's SpineActor; refreshRole clears it before adding the next one.
	 */
	private Group roleGroup = new Group();
	private Group descGroup = new Group();


	@Override
	public void reciveEventMsg(LayerEventMsg arg) {
		// A role bought while the dialog is open swaps the buy button and lock badge for the start
		// button.
		if (arg == GameEvents.roleUnlockedEvent) {
			this.refreshView();
		}
	}

	protected void refreshRole() {
		// The arrows wrap around: 0 becomes 4 and 5 becomes 1, so pressing next and previous never
		// leaves the 1..4 range.
		if (LevelScoring.selectedRoleId <= 0) {
			LevelScoring.selectedRoleId = 4;
		} else if (LevelScoring.selectedRoleId > 4) {
			LevelScoring.selectedRoleId = 1;
		}
		// This saves every role shown, locked or not. The constructor's unlock check handles a
		// locked saved choice.
		SaveManager.getData().getRecordData("lastRoleId")
				.setValue(LevelScoring.selectedRoleId);
		// Clearing first drops the previous role's actor, so only one skeleton plays at a time.
		this.roleGroup.clear();
		
		// With the id held to 1..4, the index runs 0..3. For example, role 2 loads
		// shopCharacterAnimations[1].
		SpineActor actor = new SpineActor(SkeletonCache.loadSkeleton(ResourcePaths.shopCharacterAnimations[LevelScoring.selectedRoleId-1]));
		// The animation plays on track 0 with looping on, so it repeats for as long as the actor
		// stays in roleGroup.
		actor.getAnimationState().setAnimation(0, ResourcePaths.newAnimationName, true);
		this.roleGroup.addActor(actor);
		
		// chooseButton and buyButton sit in the same spot, so only one of them is visible at a
		// time.
		if (SaveManager.getData().ownsPenguin(LevelScoring.selectedRoleId)) {
			chooseButton.setVisible(true);
			buyButton.setVisible(false);
			this.lockActor.setVisible(false);
		} else {
			chooseButton.setVisible(false);
			buyButton.setVisible(true);
			this.lockActor.setVisible(true);
		}
	}

	private PicString levelLabel;

	@Override
	protected void childShow() {

	}

	/**
	 * The level texts and role view are refreshed before the show animation starts, so the dialog
	 * never animates in with stale content.
	 */
	@Override
	public void show() {
		// A show request is ignored while a show or hide animation is still running on
		// contentGroup.
		if (contentGroup.hasActions())
			return;
		this.refreshView();
		this.animateShow();
	}

	/**
	 * Returns "No this level." for an unknown id. Otherwise each target becomes one line, numbered
	 * from 1 and ending in CRLF.
	 */
	public static String describeLevel(int levelId) {
		LevelConfig config = CM.config(LevelConfig.class, levelId);
		if (config == null) {
			return "No this level.";
		}
		StringBuilder sb = new StringBuilder();
		int index = 0;
		for (int[] stars : config.getStarCoinReward()) {
			LevelTargetConfig dconfig = CM.config(LevelTargetConfig.class,
					stars[0]);
			// The pre-increment numbers lines from 1, and the period with CRLF is added after
			// every case.
			sb.append(++index).append(':');
			switch (dconfig.getTargetType()) {
			case ScoreTarget:
				sb.append("Over ").append(dconfig.getTarget()[0])
						.append(" score");
				break;
			case BalloomEffectCount:
				sb.append("Use balloom ").append(dconfig.getTarget()[0])
						.append(" of times");
				break;
			case SavePenguinCount:
				sb.append("Save ").append(dconfig.getTarget()[0])
						.append("xPenguin");
				break;
			case UsePowerItemCount:
				sb.append("Use powerItem ").append(dconfig.getTarget()[0])
						.append(" of times");
				break;
			// For this target and for CollectMapElement, target[0] is an id and target[1] is the
			// count. The other types use target[0] as the count.
			case UseItemCount:
				String itemName = "[Error config]";
				ItemConfig itConfig = CM.config(ItemConfig.class,
						dconfig.getTarget()[0]);
				if (itConfig != null) {
					itemName = itConfig.getName();
				}
				sb.append("Use ").append(itemName).append(" item ")
						.append(dconfig.getTarget()[1]).append(" times");
				break;
			case CollectMapElement:
				// itemName comes from the UseItemCount case, because a switch block shares one
				// scope. It has to be assigned again here before use.
				itemName = " [Error config] ";
				MapElementConfig m = CM.config(MapElementConfig.class,
						dconfig.getTarget()[0]);
				if (m != null) {
					itemName = m.getName();
				}
				sb.append("Collect ").append(itemName).append(" x ")
						.append(dconfig.getTarget()[1]);
				break;
			}
			sb.append(".\r\n");
		}
		return sb.toString();
	}

	/**
	 * Used by the constructor, show and the unlock event alike, so every path that shows the
	 * dialog refreshes both the level texts and the role.
	 */
	private void refreshView() {
		LevelConfig c = CM.config(LevelConfig.class, LevelScoring.levelId);
		// With no config for the level, nothing changes, not even the role view.
		if (c == null)
			return;
		// The label shows the level config's map show id, which need not equal
		// LevelScoring.levelId.
		this.levelLabel.setText(String.valueOf(c.getMapShowId()));

		this.descLabel.setText(describeLevel(LevelScoring.levelId));
		
		this.refreshRole();
	}

	private Label descLabel;

	@Override
	public void hide() {
		// A hide request is also ignored while an animation is still running.
		if (contentGroup.hasActions())
			return;
		this.animateHide();

	}

	@Override
	protected void childHide() {

	}

	/**
	 * This field initializer runs before the constructor body, which is why the constructor can
	 * position the frame and measure from it.
	 */
	private Image background = U
			.image(ResourcePaths.tyDialogFrame);
	private Image closeButton;

	/**
	 * Assigned in the constructor before refreshView runs; refreshRole dereferences all three.
	 */
	private Image chooseButton;
	private Image buyButton;
	private Image lockActor;
}
