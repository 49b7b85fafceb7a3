/*
 * Shows one owned role: its looping character animation, name, level, score and power bonus bars,
 * introduction text and skill icons. It also offers a coin-paid single level-up and a purchase
 * that jumps straight to the limit level. The constructor builds the layout once. refresh fills it
 * from RoleConfig and the saved level of roleId, so setRoleId must come before show, and show
 * calls refresh before animating. Level changes from levelUp or RoleUpgradeBuyCallback save,
 * broadcast roleUpgradedEvent and call refresh again. The arrow buttons step roleId among owned
 * roles.
 */
package com.lanrario.g.spr.role;

import com.badlogic.gdx.actor.HpBar;
import com.badlogic.gdx.actor.PicString;
import com.badlogic.gdx.api.Helper;
import com.badlogic.gdx.apis.CallBackObj;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.listener.ColorChangeBtnListener;
import com.badlogic.gdx.manager.CM;
import com.badlogic.gdx.manager.LayerM;
import com.badlogic.gdx.manager.SM;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.util.StringUtil;
import com.badlogic.gdx.util.U;
import com.badlogic.gdx.utils.Align;
import com.lanrario.game.spr.data.GameEvents;
import com.lanrario.g.spr.data.config.RoleConfig;
import com.lanrario.g.spr.data.config.RoleSkillConfig;
import com.lanrario.g.spr.effects.UiFactory;
import com.lanrario.g.spr.effects.SkeletonCache;
import com.lanrario.game.sprite.res.ResourcePaths;
import com.lanrario.game.sprite.res.SaveManager;
import com.lanrario.g.spr.stage.SpineActor;
import com.esotericsoftware.spine.Skeleton;

public final class RoleUpgradeDialog extends AnimatedDialog {

	/**
	 * Package-visible because RoleUpgradeBuyCallback reads it. refresh wraps it into 1..4.
	 */
	int roleId;
	/**
	 * Starts at 0, so the first refresh always builds the character animation.
	 */
	private int lastRoleId;

	private Group skeletonGroup = new Group(),//角色图片
			introGroup = new Group(),//角色介绍
			upgradeGroup = new Group();//升级按钮
	Group skillListGroup = new Group();//技能列表
	
	private Image background = U.image(ResourcePaths.tyDialogFrame);
	private Image closeButton;
	private Label nameLabel, levelLabel;
	private HpBar scoreBar, powerBar;
	private Label scoreLabel, powerLabel;
	private Label introLabel;
	private Image fullLevelButton;
	private PicString fullLevelPriceLabel;
	private Image upgradeButton;
	private PicString upgradePriceLabel;
	private Image prevButton, nextButton;
	
	/**
	 * Every position is derived from the frame background or from widgets placed earlier, so the
	 * order of these steps matters when moving anything.
	 */
	public RoleUpgradeDialog() {
		Image img, panel;
		
		contentGroup.addActor(background);
		background.setPosition(getWidth()/2, getHeight(), Align.top);
		
		//close button
		closeButton = U.image(ResourcePaths.tyCloseButton);
		contentGroup.addActor(closeButton);
		closeButton.setPosition(background.getX() + background.getWidth() - 20, 
				background.getY() + 590 - 20, Align.center);
		closeButton.addListener(new ColorChangeBtnListener(new CallBackObj() {
			@Override
			public void call(Object value) {
				SM.playAssetSound(ResourcePaths.seClickClose);
				RoleUpgradeDialog.this.backCall();	
			}
		}));
		
		panel = new Image(new NinePatch(U.region(ResourcePaths.jsDataBg), 
				16, 16, 16, 16));
		panel.setSize(856, 408);
		contentGroup.addActor(panel);
		// Panel is centered horizontally, with its bottom 150px above the frame's bottom.
		panel.setPosition(getWidth() / 2, background.getY() + 150, Align.bottom);
		
		img = new Image(new NinePatch(U.region(ResourcePaths.jsRoleDisplayBg), 
				16, 16, 16, 16));
		img.setSize(343, 368);
		contentGroup.addActor(img);
		img.setPosition(panel.getX() + 25, panel.getY() + 20);
		//character image
		contentGroup.addActor(skeletonGroup);
		// The character is anchored at the display box's horizontal center, 80px above its bottom,
		// leaving room for the name strip below.
		skeletonGroup.setPosition(img.getX() + img.getWidth()/2, img.getY() + 80);
		
		//name background
		Image nameImage = new Image(new NinePatch(U.region(ResourcePaths.jsCharacterInfoBg), 
				12, 12, 12, 12));
		nameImage.setSize(315, 47);
		contentGroup.addActor(nameImage);
		nameImage.setPosition(img.getX() + img.getWidth() / 2, 
				img.getY() + 14, 
				Align.bottom);
		
		//name text
		nameLabel = UiFactory.createBlueLabel("PenguinSS");
		levelLabel = UiFactory.createBlueLabel("Lv:1");
		contentGroup.addActor(nameLabel);
		contentGroup.addActor(levelLabel);
		nameLabel.setAlignment(Align.left);
		nameLabel.setPosition(nameImage.getX() + 10, 
				nameImage.getY() + nameImage.getHeight() / 2, 
				Align.left);
		levelLabel.setAlignment(Align.right);
		levelLabel.setPosition(nameImage.getX() + nameImage.getWidth() - 15, 
				nameImage.getY() + nameImage.getHeight() / 2, 
				Align.right);
		
		//add skill group
		contentGroup.addActor(skillListGroup);
		// The skill list's origin is the display box's top-right corner, inset by 5 and 25px.
		// Icons are then laid out downward from that point by refresh.
		skillListGroup.setPosition(img.getX() + img.getWidth() - 5, img.getY() + img.getHeight() - 25);

		Image[] picAttri = new Image[2];
		Image[] picIcon = new Image[2];
		picAttri[0] = U.image(ResourcePaths.sjAttributeBg);
		picAttri[1] = U.image(ResourcePaths.sjAttributeBg);
		contentGroup.addActor(picAttri[0]);
		contentGroup.addActor(picAttri[1]);
		picAttri[0].setPosition(background.getX() + 470, background.getY() + 470, Align.center);
		// The power row sits 87px below the score row and shares its x.
		picAttri[1].setPosition(picAttri[0].getX(), picAttri[0].getY() - 87);
		
		picIcon[0] = U.image(ResourcePaths.fenshuIcon);
		picIcon[1] = U.image(ResourcePaths.bpEnergyIcon);
		contentGroup.addActor(picIcon[0]);
		contentGroup.addActor(picIcon[1]);
		// The power icon is stretched to its background's size and placed at its corner, while the
		// score icon keeps its own size and is centered.
		picIcon[1].setSize(picAttri[1].getWidth(), picAttri[1].getHeight());
		picIcon[0].setPosition(picAttri[0].getX() + picAttri[0].getWidth()/2, picAttri[0].getY() + picAttri[0].getHeight() / 2, Align.center);
		picIcon[1].setPosition(picAttri[1].getX(), picAttri[1].getY());
		
		Label[] attriLabel = new Label[2];
		attriLabel[0] = UiFactory.createBlueLabel("SCORE");
		attriLabel[1] = UiFactory.createBlueLabel("POWER");
		contentGroup.addActor(attriLabel[0]);
		contentGroup.addActor(attriLabel[1]);
		attriLabel[0].setAlignment(Align.left);
		attriLabel[1].setAlignment(Align.left);
		attriLabel[0].setPosition(picAttri[0].getX() + picAttri[0].getWidth() + 5, picAttri[0].getY() + picAttri[0].getHeight() / 2, Align.left);
		attriLabel[1].setPosition(attriLabel[0].getX(), picIcon[1].getY() + picIcon[1].getHeight() / 2, Align.left);
		
		Image[] picBarBg = new Image[2];
		picBarBg[0] = U.image(ResourcePaths.sjProgressBarBg);
		picBarBg[1] = U.image(ResourcePaths.sjProgressBarBg);
		contentGroup.addActor(picBarBg[0]);
		contentGroup.addActor(picBarBg[1]);
		// Both bars start 10px right of the SCORE label's preferred width, so the longer label
		// text sets the column.
		picBarBg[0].setPosition(attriLabel[0].getX() + attriLabel[0].getPrefWidth() + 10, picIcon[0].getY() + picIcon[0].getHeight() / 2, Align.left);
		picBarBg[1].setPosition(picBarBg[0].getX(), picIcon[1].getY() + picIcon[1].getHeight() / 2, Align.left);

		scoreBar = new HpBar(U.region(ResourcePaths.sjProgressBar), HpBar.BarType.Horizon);
		contentGroup.addActor(scoreBar);
		scoreBar.setPosition(picBarBg[0].getX() + picBarBg[0].getWidth()/2, picBarBg[0].getY() + picBarBg[0].getHeight()/2, Align.center);
		powerBar = new HpBar(U.region(ResourcePaths.sjProgressBar), HpBar.BarType.Horizon);
		contentGroup.addActor(powerBar);
		powerBar.setPosition(picBarBg[1].getX() + picBarBg[1].getWidth()/2, picBarBg[1].getY() + picBarBg[1].getHeight()/2, Align.center);

		scoreLabel = UiFactory.createBlueLabel("+999%");
		powerLabel = UiFactory.createBlueLabel("+999%");
		contentGroup.addActor(scoreLabel);
		contentGroup.addActor(powerLabel);
		scoreLabel.setAlignment(Align.left);
		scoreLabel.setPosition(picBarBg[0].getX() + picBarBg[0].getWidth() + 5, picBarBg[0].getY() + picBarBg[0].getHeight() / 2, Align.left);
		powerLabel.setAlignment(Align.left);
		powerLabel.setPosition(scoreLabel.getX(), picBarBg[1].getY() + picBarBg[1].getHeight() / 2, Align.left);
		
		//introduce character 
		introGroup.setSize(470, 150);
		introGroup.setTransform(false);
		contentGroup.addActor(introGroup);
		introGroup.setPosition(img.getX() + img.getWidth() + 10, img.getY());
		// img is reused here for the divider line drawn 10px above the intro area.
		img = U.image(ResourcePaths.sjDividerLine);
		contentGroup.addActor(img);
		img.setPosition(introGroup.getX(), introGroup.getY() + introGroup.getHeight() + 10);
		
		introLabel = UiFactory.createBlueLabel("BALBLABLBAL");
		contentGroup.addActor(introLabel);
		introLabel.setWrap(true);
		introLabel.setWidth(introGroup.getWidth());
		introLabel.setAlignment(Align.topLeft);
		introLabel.setPosition(introGroup.getX() + 10, introGroup.getY() + introGroup.getHeight(), Align.topLeft);
		
		//upgrade buttons
		contentGroup.addActor(upgradeGroup);
		// The whole button row is hidden by refresh once the role reaches its limit level.
		upgradeGroup.setSize(610, 110);
		upgradeGroup.setPosition(background.getX() + background.getWidth()/2, 
				background.getY() + 35,
				Align.bottom);
		
		//full level button
		fullLevelButton = new Image(new NinePatch(U.region(ResourcePaths.shopBuyButton), 
				20, 20, 20, 20));
		fullLevelButton.setSize(270, 70);
		upgradeGroup.addActor(fullLevelButton);
		
		//full level label
		Label returnLabel, fullLevelLabel;
		fullLevelLabel = UiFactory.createOrangeLabel("$10 FULL LEVEL");
		upgradeGroup.addActor(fullLevelLabel);
		fullLevelLabel.setPosition(fullLevelButton.getX() + fullLevelButton.getWidth()/2, 
				fullLevelButton.getY() + fullLevelButton.getHeight()/2 + 5,
				Align.center);
		//return label 
		returnLabel = UiFactory.createBlueLabel("RETURN");
		upgradeGroup.addActor(returnLabel);
		// RETURN is pinned to the group's left edge, 10px above the full-level label's top.
		returnLabel.setPosition(0, 
				fullLevelLabel.getY() + fullLevelLabel.getHeight() + 10,
				Align.bottomLeft);
		//coin icon of the full level price
		img = U.image(ResourcePaths.tyLinxia);
		img.setSize(35, 35);
		upgradeGroup.addActor(img);
		img.setPosition(returnLabel.getX() + returnLabel.getPrefWidth() + 2, 
				returnLabel.getY() + returnLabel.getPrefHeight()/2, 
				Align.left);
		
		fullLevelPriceLabel = UiFactory.createSlashFont();
		upgradeGroup.addActor(fullLevelPriceLabel);
		fullLevelPriceLabel.setText("999999");
		fullLevelPriceLabel.setAlignment(Align.left);
		fullLevelPriceLabel.setPosition(img.getX() + img.getWidth() + 8, 
				img.getY() + img.getHeight()/2, 
				Align.left);
		
		// The RETURN label, coin icon and price shift up together by 10px, after the price label
		// was positioned relative to the icon.
		returnLabel.moveBy(0, 10);
		img.moveBy(0, 10);
		fullLevelPriceLabel.moveBy(0, 10);
		
		upgradeButton = new Image(new NinePatch(U.region(ResourcePaths.shopBuyButton), 
				20, 20, 20, 20));
		upgradeButton.setSize(175, 70);
		upgradeGroup.addActor(upgradeButton);
		upgradeButton.setPosition(upgradeGroup.getWidth(), 0, Align.bottomRight);
		Label upgradeLabel = UiFactory.createOrangeLabel("UPGRADE");
		upgradeGroup.addActor(upgradeLabel);
		upgradeLabel.setPosition(upgradeButton.getX() + upgradeButton.getWidth()/2, 
				upgradeButton.getY() + upgradeButton.getHeight()/2 + 5,
				Align.center);
		
		img = U.image(ResourcePaths.tyLinxia);
		img.setSize(35, 35);
		upgradeGroup.addActor(img);
		// The upgrade price row reuses RETURN's y after that shift, so both price rows line up.
		img.setPosition(upgradeButton.getX(), returnLabel.getY());
		
		upgradePriceLabel = UiFactory.createSlashFont();
		upgradeGroup.addActor(upgradePriceLabel);
		upgradePriceLabel.setText("999999");
		upgradePriceLabel.setAlignment(Align.left);
		upgradePriceLabel.setPosition(img.getX() + img.getWidth() + 5, 
				img.getY() + img.getHeight()/2, 
				Align.left);
		//full level button click listener
		fullLevelButton.addListener(new ColorChangeBtnListener(new CallBackObj() {
			@Override
			public void call(Object value) {
				SM.playAssetSound(ResourcePaths.seClick);
				
				// The full-level purchase always uses the last SKU returned by Helper.getSKUS().
				// The callback only acts when the same SKU is reported back.
				final String sku = Helper.getSKUS()[Helper.getSKUS().length - 1];
				Helper.buy(sku, new RoleUpgradeBuyCallback(RoleUpgradeDialog.this, sku));
			}
		}));
		upgradeButton.addListener(new ColorChangeBtnListener(new CallBackObj() {
			@Override
			public void call(Object value) {
				SM.playAssetSound(ResourcePaths.seClick);
				RoleUpgradeDialog.this.levelUp();
			}
		}));
		
		//page button
		prevButton = U.image(ResourcePaths.shopPageButton);
		contentGroup.addActor(prevButton);
		prevButton.setOrigin(Align.center);
		prevButton.setScaleX(-1);
		prevButton.setPosition(background.getX(), background.getY()+300, Align.right);
		prevButton.addListener(new ColorChangeBtnListener(new CallBackObj() {
			@Override
			public void call(Object value) {
				SM.playAssetSound(ResourcePaths.seClick);
				// Steps downward to the previous owned role. Whenever the index drops to 0 or
				// below it jumps to 4. For example, with roleId 3 and roles 1 and 3 owned, 2 is
				// skipped and 1 is chosen. With roleId 1 and role 4 owned, 0 wraps to 4.
				int index = roleId - 1;
				while (!SaveManager.getData().ownsPenguin(index)) {
					if(-- index <= 0)
						index = 4;
				}
				// Refreshing only on change avoids rebuilding the skill icons when this is the
				// only owned role.
				if(index != roleId) {
					roleId = index;
					refresh();
				}
			}
		}));
		nextButton = U.image(ResourcePaths.shopPageButton);
		contentGroup.addActor(nextButton);
		nextButton.setPosition(background.getX() + background.getWidth(), prevButton.getY());
		nextButton.addListener(new ColorChangeBtnListener(new CallBackObj() {
			@Override
			public void call(Object value) {
				SM.playAssetSound(ResourcePaths.seClick);
				// Steps upward to the next owned role. Once the index passes 4 it becomes 1 and
				// the loop stops without checking ownsPenguin. So from roleId 4 the result is
				// always 1.
				int index = roleId + 1;
				while (!SaveManager.getData().ownsPenguin(index)) {
					if (++ index > 4) {
						index = 1;
						break;
					}
				}
				if(index != roleId) {
					roleId = index;
					refresh();
				}
			}
		}));

		//skill list on the top of everything
		skillListGroup.setZIndex(contentGroup.getChildren().size);
	}
	
	/**
	 * Reaches the upgrade button only while refresh keeps the button row visible, meaning the
	 * level is below the limit. Each call spends one fixed levelUpCostCoin and raises the saved
	 * level by exactly one.
	 */
	protected final void levelUp() {
		final RoleConfig config = CM.config(RoleConfig.class, roleId);
		// With too few coins, nothing is deducted and only a message is shown.
		if (SaveManager.getCoinData().getIntValue() <config.getLevelUpCostCoin()) {
			MessageDialog.showMessage("Need more coin!");
			return;
		}
		SaveManager.getCoinData().decreaseValue(config.getLevelUpCostCoin());
		int level = SaveManager.getData().getPenguinLevel(roleId) + 1;
		SaveManager.getData().setPenguinLevel(roleId, level);
		SaveManager.save();

		LayerM.sendEventMsgToAllLayer(GameEvents.roleUpgradedEvent);
		refresh();
	}
	
	final void refresh() {
		
		// Keeps roleId in 1..4: 0 or less becomes 4, above 4 becomes 1. This matches the ranges
		// the arrow buttons produce.
		if (roleId <= 0) {
			roleId = 4;
		} else
			if (roleId > 4) {
				roleId = 1;
			}
		
		// The spine actor is rebuilt only when the role changes, so a level change keeps the
		// running animation. The animation list is indexed by roleId-1.
		if (lastRoleId != roleId) {
			lastRoleId = roleId;
			skeletonGroup.clear();
			Skeleton sk = SkeletonCache.loadSkeleton(ResourcePaths.shopCharacterAnimations[roleId - 1]);
			SpineActor actor = new SpineActor(sk);
			actor.getAnimationState().setAnimation(0, ResourcePaths.newAnimationName, true);
			skeletonGroup.addActor(actor);
		}
		
		//update
		final RoleConfig config = CM.config(RoleConfig.class, roleId);
		final int level = SaveManager.getData().getPenguinLevel(roleId);
		
		levelLabel.setText(StringUtil.format("Lv:%d", level));
		nameLabel.setText(config.getName());
		
		int scoreAdd = config.getScoreAppend()[0];
		int scoreAddDelta = config.getScoreAppend()[1];
		int powerAdd = config.getPowerAppend()[0];
		int powerAddDelta  = config.getPowerAppend()[1];
		{
			// The initial values are overwritten here. Bonus = first entry + (level-1) * second
			// entry. For example, 10 and 5 at level 3 give 20, shown as "+20%".
			scoreAdd = config.getScoreAppend()[0] + (level-1) * scoreAddDelta;
			powerAdd = config.getPowerAppend()[0] + (level-1) * powerAddDelta;
		}
		
		// Progress runs from base level to limit level. Base 1, limit 5 and level 3 give 0.5. Both
		// bars show the same fraction. If limit equals base, the float division yields NaN or
		// infinity rather than throwing.
		scoreBar.setPercent((float)(level - config.getBaseLevel()) / (config.getLimitLevel() - config.getBaseLevel()), true);
		scoreLabel.setText(StringUtil.format("+%d%%", 
				scoreAdd));
		powerBar.setPercent((float)(level - config.getBaseLevel()) / (config.getLimitLevel() - config.getBaseLevel()), true);
		powerLabel.setText(StringUtil.format("+%d%%", 
				powerAdd));
		
		String txt = config.getIntroduce();
		// Config text holds literal backslash-n pairs, which are turned into real line breaks for
		// the label.
		while(txt.indexOf("\\n") >= 0) {
			txt = txt.replace("\\n", "\n");
		}
		
		introLabel.setText(txt);

		if (level >= config.getLimitLevel()) {//limit
			upgradeGroup.setVisible(false);
		} else{
			upgradeGroup.setVisible(true);
			upgradePriceLabel.setText(String.valueOf(config.getLevelUpCostCoin()));
			
			// Shown as the full-level price, this equals the coins already spent above base, which
			// is the same amount RoleUpgradeBuyCallback flies as a reward.
			int price = config.getLevelUpCostCoin() * (level - config.getBaseLevel());
			fullLevelPriceLabel.setText(String.valueOf(price));
		}
		
		// Icons and popups are rebuilt on every refresh. Their listeners go with the removed
		// actors.
		skillListGroup.clear();//remove old skill icons
		// Role 1 never shows skill icons, even if its config lists skills.
		if (roleId != 1) {
			for (int index = 0; index < config.getSkill().length; index++) {
				RoleSkillConfig skillConfig = CM.config(RoleSkillConfig.class, config.getSkill()[index]);
				// Skill ids are 1-based, so id 1 maps to the first icon.
				final Image img = U.image(ResourcePaths.skillIcons[config.getSkill()[index] - 1]);
				skillListGroup.addActor(img);
				// With topRight alignment at x=0, icons hang left of the list origin and go
				// downward. With 60px icons they sit at 0, -65 and -130.
				img.setPosition(0, (-img.getHeight() - 5) * index, Align.topRight);
				txt = skillConfig.getInfo();
				while(txt.indexOf("\\n") >= 0) {
					txt = txt.replace("\\n", "\n");
				}
				
				//skill description popup
				final Group skillGroup = new Group();
				U.disTouch(skillGroup);
				Image descBg = new Image(new NinePatch(U.region(ResourcePaths.skillDescBg), 45, 15, 25, 25));
				descBg.setWidth(350);
				skillGroup.addActor(descBg);
				// The popup takes its height from the nine-patch's default height, and the text is
				// centered vertically within it.
				skillGroup.setSize(descBg.getWidth(), descBg.getHeight());
				Label wrapIntro = UiFactory.createLabel(txt);
				wrapIntro.setWrap(true);
				wrapIntro.setWidth(350 - 60);
				wrapIntro.setPosition(45, skillGroup.getHeight() / 2, Align.left);
				skillGroup.addActor(wrapIntro);
				
				skillListGroup.addActor(skillGroup);
				// The popup opens just right of its icon, 25px above the icon's middle.
				skillGroup.setPosition(img.getX() + img.getWidth() - 10, img.getY() + img.getHeight() / 2 + 25, Align.left);
				skillGroup.setVisible(false);
				
				img.addListener(new ColorChangeBtnListener(new CallBackObj() {
					@Override
					public void call(Object value) {
						SM.playAssetSound(ResourcePaths.seClick);
						// Tapping toggles the popup. An open popup hides itself after 2 seconds.
						// Clearing actions on a manual close cancels that pending timer, so a
						// later reopen is not cut short.
						if(skillGroup.isVisible()) {
							skillGroup.clearActions();
							skillGroup.setVisible(false);
						} else {
							skillGroup.setVisible(true);
							// Moving to the end of the list draws this popup over the other icons
							// and popups.
							skillGroup.setZIndex(RoleUpgradeDialog.this.skillListGroup.getChildren().size);
							skillGroup.addAction(Actions.sequence(Actions.delay(2.0f), Actions.visible(false)));
						}
					}
				}
				));
			}//for roleSkillConfig
		}
	}
	
	@Override
	protected void childShow() {
	}

	@Override
	protected void childHide() {}

	@Override
	public void show() {
		if(contentGroup.hasActions()) 
			return;
		// refresh runs before the animation so the dialog drops in showing the current role, not
		// stale text.
		refresh();
		animateShow();	
	}
	
	@Override
	public void hide() {
		// While any content animation runs, the hide request is dropped, so backCall during the
		// drop-in does nothing.
		if(contentGroup.hasActions())
			return;
		animateHide();
	}

	/**
	 * No range check is done here. Out-of-range ids are wrapped into 1..4 by the next refresh.
	 */
	public void setRoleId(int id) {
		roleId = id;
	}
	
}
