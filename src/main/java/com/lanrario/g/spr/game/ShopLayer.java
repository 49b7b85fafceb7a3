/*
 * Builds the shop screen: a full-screen background, category buttons, currency counters and a
 * horizontally scrolling row of product cards that showCategory rebuilds for the chosen
 * ShopItemType. createItemGroup turns each ShopConfig into a card. The card's listeners charge
 * coins or diamonds through SaveManager, start a store purchase, or play a rewarded video, and
 * GameEffects shows the rewards. currentType is the shared state that makes showCategory skip
 * repeated requests, so code that must force a rebuild first sets it to another type. The layer
 * saves the music playing on entry, and when it closes it restores that music and, under one
 * condition, the banner ad.
 */
package com.lanrario.g.spr.game;

import com.badlogic.gdx.action.CallAction;
import com.badlogic.gdx.actor.PicString;
import com.badlogic.gdx.api.Helper;
import com.badlogic.gdx.apis.CallBackObj;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.layer.Layer;
import com.badlogic.gdx.layer.LayerEventMsg;
import com.badlogic.gdx.listener.ColorChangeBtnListener;
import com.badlogic.gdx.manager.CM;
import com.badlogic.gdx.manager.LayerM;
import com.badlogic.gdx.manager.SM;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.util.StringUtil;
import com.badlogic.gdx.util.U;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.lanrario.g.spr.effects.GameEffects;
import com.lanrario.g.spr.effects.SkeletonCache;
import com.lanrario.g.spr.effects.UiFactory;
import com.lanrario.g.spr.stage.SpineActor;
import com.lanrario.g.spr.role.MessageDialog;
import com.lanrario.g.spr.role.RoleSkillDialog;
import com.lanrario.g.spr.role.RoleUpgradeDialog;
import com.lanrario.g.spr.shop.ui.CoinCounter;
import com.lanrario.g.spr.shop.ui.DiamondCounter;
import com.lanrario.game.spr.data.GameConfig;
import com.lanrario.game.spr.data.GameEvents;
import com.lanrario.game.spr.data.ShopItemType;
import com.lanrario.game.sprite.res.LevelScoring;
import com.lanrario.game.sprite.res.ResourcePaths;
import com.lanrario.game.sprite.res.SaveManager;
import com.lanrario.g.spr.data.config.ItemConfig;
import com.lanrario.g.spr.data.config.RoleConfig;
import com.lanrario.g.spr.data.config.ShopConfig;

import java.util.HashMap;
import java.util.Map;

public final class ShopLayer extends Layer {
	/**
	 * Card last tapped in the Diamond category. purchaseCallBack flies the bought diamonds from
	 * it, so it must be set before buyShopItem starts a store purchase.
	 */
	Group selectedItemGroup;
	RoleUpgradeDialog upgradeDialog;
	RoleSkillDialog skillDialog;
	/**
	 * Set only when createItemGroup builds the free Diamond card (shop item id 0). It stays null
	 * if showCategory skipped that card, which diamondVideoCallBack checks.
	 */
	ShopConfig freeDiamondConfig;
	/**
	 * Coin counterpart of freeDiamondConfig, read by coinVideoCallBack.
	 */
	ShopConfig freeCoinConfig;
	private ScrollPane itemScroll;
	/**
	 * Holds every card of the current category. showCategory gives it one quarter of the layer
	 * width per card, so the scroll pane knows how far it can pan.
	 */
	private Group itemContainer = new Group();
	private Array<Group> itemGroups = new Array<Group>();
	/**
	 * Maps a store SKU string to the ShopConfig being bought, so purchaseCallBack, which receives
	 * only the SKU, can find the amount to grant.
	 */
	Map<String, ShopConfig> pendingPurchases = new HashMap<String, ShopConfig>();

	/**
	 * Starts null, so the first showCategory call always builds cards.
	 */
	private ShopItemType currentType;
	private boolean loaded = false;

	/**
	 * Y of the role level badge and, 25 px lower, of the count or name row on other cards, in
	 * card-local coordinates.
	 */
	private float itemRowY = 275;
	/**
	 * Negative, so buy buttons sit centered below the bottom edge of the 295-high card.
	 */
	private float badgeOffsetY = -60;
	/**
	 * Visible only when the card row is wider than the scroll pane; showCategory updates it.
	 */
	private Image scrollArrow;

	@Override
	public void initContent() {
		Image bg = U.image(ResourcePaths.shopBackgroundPhoto);
		addActor(bg);
		// Scaling.fill together with the layer's size makes the background cover the whole screen.
		bg.setScaling(Scaling.fill);
		bg.setOrigin(Align.center);
		bg.setSize(getWidth(), getHeight());

		Image logIcon = U.image(ResourcePaths.heartIcon);
		addActor(logIcon);
		// The icon is anchored by its top-left corner to the top edge, 20 px from the left. The
		// title is then placed by its bottom center on this icon's horizontal center, 5 px above
		// its bottom.
		logIcon.setPosition(20, getHeight(), Align.topLeft);

		Image title = U.image(ResourcePaths.shopTitle);
		addActor(title);
		title.setPosition(logIcon.getX() + logIcon.getWidth() / 2,
				logIcon.getY() + 5, Align.bottom);

		// 栏目container
		itemContainer.setTransform(false);
		U.stageSize(itemContainer);

		itemScroll = new ScrollPane(itemContainer);
		addActor(itemScroll);
		U.stageSize(itemScroll);

		// The arguments are x then y, so only horizontal panning across the card row stays
		// enabled.
		itemScroll.setScrollingDisabled(false, true);

		scrollArrow = U.image(ResourcePaths.signShopPageButton);
		addActor(scrollArrow);
		// Right-aligned on the right edge at mid height, pointing at cards that lie off screen.
		scrollArrow.setPosition(getWidth(), getHeight() / 2, Align.right);

		Image diamondIcon = U.image(ResourcePaths.shopDiamondIcon);
		addActor(diamondIcon);
		// The category buttons form a row running leftward from this one. Each is bottom-right
		// aligned a fixed gap left of the previous button's x and shares diamondIcon's y.
		diamondIcon.setPosition(getWidth() - 10, 20, Align.bottomRight);
		diamondIcon.addListener(new ColorChangeBtnListener(new CallBackObj() {

			@Override
			public void call(Object param) {
				SM.playAssetSound(ResourcePaths.seClick);
				// Tapping the category already shown does nothing, because showCategory returns
				// early for the current type.
				showCategory(ShopItemType.Diamond);
			}
		}));

		// item
		Image itemButton = U.image(ResourcePaths.shopItemIcon);
		addActor(itemButton);
		itemButton.setPosition(diamondIcon.getX() - 20, diamondIcon.getY(),
				Align.bottomRight);
		itemButton.addListener(new ColorChangeBtnListener(new CallBackObj() {

			@Override
			public void call(Object param) {
				SM.playAssetSound(ResourcePaths.seClick);
				showCategory(ShopItemType.Item);
			}
		}));

		// role
		Image roleButton = U.image(ResourcePaths.shopHeroIcon);
		addActor(roleButton);
		roleButton.setPosition(itemButton.getX() - 30, diamondIcon.getY(),
				Align.bottomRight);
		roleButton.addListener(new ColorChangeBtnListener(new CallBackObj() {

			@Override
			public void call(Object param) {
				SM.playAssetSound(ResourcePaths.seClick);
				showCategory(ShopItemType.Role);
			}
		}));

		// coin
		Image coinButton = U.image(ResourcePaths.scLinxiaIcon);
		addActor(coinButton);
		coinButton.setPosition(roleButton.getX() - 30, diamondIcon.getY(),
				Align.bottomRight);
		coinButton.addListener(new ColorChangeBtnListener(new CallBackObj() {

			@Override
			public void call(Object param) {
				SM.playAssetSound(ResourcePaths.seClick);
				showCategory(ShopItemType.Coin);
			}
		}));

		// coin
		CoinCounter coinCounter = new CoinCounter();
		addActor(coinCounter);

		// diamond
		DiamondCounter diamondCounter = new DiamondCounter();
		addActor(diamondCounter);
		// The diamond counter is placed first because the coin counter is positioned 70 px left of
		// its x.
		diamondCounter.setPosition(getWidth() - 60, getHeight() - 30,
				Align.top | Align.right);
		coinCounter.setPosition(diamondCounter.getX() - 70,
				diamondCounter.getY(), Align.bottomRight);

		// back
		Image backBtn = U.image(ResourcePaths.cjBackButton);
		addActor(backBtn);
		backBtn.setPosition(40, 20);
		backBtn.addListener(new ColorChangeBtnListener(new CallBackObj() {

			@Override
			public void call(Object param) {
				SM.playAssetSound(ResourcePaths.seClick);

				backCall();
			}
		}));

		// Both role dialogs are created once and hidden. The role cards set their role id and call
		// show on them.
		upgradeDialog = new RoleUpgradeDialog();
		addActor(upgradeDialog);
		upgradeDialog.setVisible(false);

		skillDialog = new RoleSkillDialog();
		addActor(skillDialog);
		skillDialog.setVisible(false);

		// music

		if (SM.getCurrentMusic() != null && SM.getCurrentMusic().isPlaying()) {
			// Recorded only if music is actually playing. childBackCall replays it after the shop
			// music, and null means there is nothing to restore.
			LevelScoring.musicBeforeShop = SM.getCurrentMusicPathName();
		} else {
			LevelScoring.musicBeforeShop = null;
		}
		SM.playMusic(ResourcePaths.bgmShop);

		Helper.instance().loadAdResources();
		// The banner stays hidden while the shop is open. childBackCall shows it again only when a
		// MapSelectLayer is at the bottom of the layer list.
		Helper.hideBannerAd();
	}

	@Override
	protected void childEventMsgHandler(LayerEventMsg msg) {
		// 当角色升级成功时，马上刷新
		if (msg == GameEvents.roleUpgradedEvent)
			if (currentType == ShopItemType.Role) {
				// Any other type would do here. It only defeats the same-type early return, so
				// showCategory really rebuilds the Role cards with the new levels.
				currentType = ShopItemType.Diamond;
				showCategory(ShopItemType.Role);
			}
	}

	/**
	 * Store purchase result handler. It receives the SKU and looks up the ShopConfig registered by
	 * buyShopItem, and it ignores SKUs this layer never registered.
	 */
	private CallBackObj<String> purchaseCallBack = new CallBackObj<String>() {

		@Override
		public void call(String param) {
			ShopConfig shopConfig = pendingPurchases.get(param);
			if (shopConfig == null)
				return;

			// Always grants diamonds in the config's count, passing the center of
			// selectedItemGroup and the group itself as the start of the effect.
			GameEffects.flyRewardTo(GameConfig.diamondItemId, shopConfig.getCount(),
					selectedItemGroup.getWidth() / 2,
					selectedItemGroup.getHeight() / 2, selectedItemGroup);

			// 创建充值流水事件
			Helper.gameRecordChargeDone("Shop", shopConfig.getShopItemId());
		}
	};

	/**
	 * Builds one card for a ShopConfig. Role configs get a plain 225x295 Group with an animated
	 * character and an UPGRADE or UNLOCK button. Diamond, Coin and Item configs share a
	 * ShopItemGroup, and only Item cards get a flippable back face. Shop item id 0 marks the free
	 * video entry for Diamond and Coin, and most resource arrays are indexed by id - 1.
	 */
	private Group createItemGroup(final ShopConfig shopConfig) {

		if (shopConfig.getShopType() == ShopItemType.Role) {
			// role
			Group roleItem = new Group();
			roleItem.setSize(225, 295);

			// Shop item id N loads shopCharacterAnimations[N - 1], so role ids start at 1; id 1
			// loads index 0.
			SpineActor anim = new SpineActor(
					SkeletonCache
							.loadSkeleton(ResourcePaths.shopCharacterAnimations[shopConfig
									.getShopItemId() - 1]));
			anim.getAnimationState().setAnimation(0, ResourcePaths.newAnimationName, true);
			roleItem.addActor(anim);
			anim.setPosition(roleItem.getWidth() / 2, 0, Align.bottom);

			// The role config uses the same id as the shop item, and that id links the card to the
			// saved level and ownership.
			final RoleConfig roleConfig = CM.config(RoleConfig.class,
					shopConfig.getShopItemId());

			// level bg
			Image levelBackImg = new Image(new NinePatch(
					U.region(ResourcePaths.jsCharacterLevelBg), 12, 12, 12, 12));
			levelBackImg.setSize(160, 45);
			roleItem.addActor(levelBackImg);
			levelBackImg.setPosition(roleItem.getWidth() / 2, itemRowY,
					Align.center);

			Image lvIcon = U.image(ResourcePaths.levelLvIcon);
			roleItem.addActor(lvIcon);

			PicString levelLabel = UiFactory.createNumberFont();
			roleItem.addActor(levelLabel);
			levelLabel.setText(String.valueOf(SaveManager.getData().getPenguinLevel(
					roleConfig.getId())));
			levelLabel.setAlignment(Align.center);
			levelLabel.setPosition(
					levelBackImg.getX() + levelBackImg.getWidth() / 2,
					levelBackImg.getY() + levelBackImg.getHeight() / 2,
					Align.center);
			// The label is centered on the badge, moved right by half the icon's width, and then
			// the icon is right-aligned to the label's left edge, so the pair is centered
			// together. For example, a 30 px icon shifts the label 15 px right.
			levelLabel.moveBy(lvIcon.getWidth() / 2, 0);
			lvIcon.setPosition(levelLabel.getX(), levelLabel.getY(),
					Align.bottomRight);

			// ability
			Image abilityButton = U.image(ResourcePaths.shopProductInfoBg);
			roleItem.addActor(abilityButton);
			// Top-right aligned to the card's right edge, 30 px below the level badge.
			abilityButton.setPosition(roleItem.getWidth(),
					levelBackImg.getY() - 30, Align.topRight);

			abilityButton.addListener(new ColorChangeBtnListener(
					new CallBackObj() {

						@Override
						public void call(Object param) {
							SM.playAssetSound(ResourcePaths.seClick);
							// The dialog needs the role id before it is shown, so roleId is set
							// first.
							skillDialog.roleId = roleConfig.getId();
							skillDialog.show();
						}
					}));

			// The NinePatch with 20 px borders lets the button stretch to 175x70 without
			// distorting its corners.
			Image buyButton = new Image(new NinePatch(
					U.region(ResourcePaths.shopBuyButton), 20, 20, 20, 20));
			buyButton.setSize(175, 70);
			roleItem.addActor(buyButton);
			buyButton.setPosition(roleItem.getWidth() / 2, badgeOffsetY,
					Align.center);
			// Owned roles get an UPGRADE button. Other roles get UNLOCK, a lock badge and a price,
			// and their level icon and number are hidden.
			if (SaveManager.getData().ownsPenguin(roleConfig.getId())) {
				Label buyLabel = UiFactory.createOrangeLabel("UPGRADE");
				roleItem.addActor(buyLabel);
				buyLabel.setPosition(
						buyButton.getX() + buyButton.getWidth() / 2,
						buyButton.getY() + buyButton.getHeight() / 2 + 5,
						Align.center);

				// The listener reads the id back from the button as an Integer rather than
				// capturing it.
				buyButton.setUserObject(shopConfig.getShopItemId());
				buyButton.addListener(new ColorChangeBtnListener(
						new CallBackObj() {

							@Override
							public void call(Object param) {

								Actor target = (Actor) param;

								SM.playAssetSound(ResourcePaths.seClick);
								upgradeDialog
										.setRoleId((Integer) target
												.getUserObject());
								upgradeDialog.show();
							}
						}));
			} else {
				Label buyLabel = UiFactory.createOrangeLabel("UNLOCK");
				roleItem.addActor(buyLabel);
				buyLabel.setPosition(
						buyButton.getX() + buyButton.getWidth() / 2,
						buyButton.getY() + buyButton.getHeight() / 2 + 5,
						Align.center);

				Image lockedIcon = U.image(ResourcePaths.shopLockBadge);
				roleItem.addActor(lockedIcon);
				lockedIcon.setPosition(roleItem.getWidth() / 2,
						anim.getY() + lockedIcon.getHeight() / 2 + 20,
						Align.center);
				lockedIcon.setOrigin(Align.center);
				lockedIcon.setScale(0.75f);

				lvIcon.setVisible(false);
				levelLabel.setVisible(false);

				// 显示价格
				Label lockedLabel = UiFactory.createBlueLabel("Locked");
				roleItem.addActor(lockedLabel);
				lockedLabel.setPosition(
						levelBackImg.getX() + levelBackImg.getWidth() / 2,
						levelBackImg.getY() + levelBackImg.getHeight() / 2,
						Align.center);

				Image priceIcon;
				// price[0] picks the currency: 1 shows tyLinxia and makes buyRole charge coins,
				// and any other value shows tyDiamond and charges diamonds. price[1] is the
				// amount.
				if (roleConfig.getPrice()[0] == 1) {
					priceIcon = U.image(ResourcePaths.tyLinxia);

				} else {
					priceIcon = U.image(ResourcePaths.tyDiamond);
				}
				U.disTouch(priceIcon);
				priceIcon.setSize(35, 35);
				roleItem.addActor(priceIcon);

				// 价格
				PicString priceLabel = UiFactory.createSlashFont();
				priceLabel.setText(String.valueOf(roleConfig.getPrice()[1]));
				roleItem.addActor(priceLabel);
				priceLabel.setPosition(buyButton.getX() + buyButton.getWidth()
						/ 2, buyButton.getY() + buyButton.getHeight() + 5,
						Align.bottom);
				// Uses the same centering as the level badge: the text moves right by half the
				// icon's width, and the icon is right-aligned to the text's left edge at its
				// vertical middle.
				priceLabel.moveBy(priceIcon.getWidth() / 2, 0);
				priceIcon.setPosition(priceLabel.getX(), priceLabel.getY()
						+ priceLabel.getHeight() / 2, Align.right);

				// The listener reads only element 1, the RoleConfig.
				buyButton.setUserObject(new Object[] { shopConfig, roleConfig });
				buyButton.addListener(new ColorChangeBtnListener(
						new CallBackObj() {

							@Override
							public void call(Object param) {

								Actor target = (Actor) param;

								SM.playAssetSound(ResourcePaths.seClick);

								Object[] dta = (Object[]) target.getUserObject();
								buyRole((RoleConfig) dta[1]);

							}
						}));
			}

			Image seatBg = U.image(ResourcePaths.scSeatBg);
			roleItem.addActor(seatBg);
			seatBg.setPosition(roleItem.getWidth() / 2, -20, Align.center);
			// Z index 0 draws the seat behind everything already added to the card.
			seatBg.setZIndex(0);

			return roleItem;
		}

		// item
		boolean bFlip = shopConfig.getShopType() == ShopItemType.Item;

		ShopItemGroup item = new ShopItemGroup(bFlip);

		// buy button
		Image buyBtn = U.image(ResourcePaths.shopBuyButton);
		item.addActor(buyBtn);
		// Added to the card rather than to frontFace, so it stays visible while the faces flip.
		// The same holds for the prices and price icons added to item below.
		buyBtn.setPosition(item.getWidth() / 2, badgeOffsetY, Align.center);

		Image shopIcon = null;
		if (shopConfig.getShopType() == ShopItemType.Diamond) {
			if (shopConfig.getShopItemId() == 0) {
				shopIcon = U.image(ResourcePaths.shopGuangaoIcon);
				freeDiamondConfig = shopConfig;
			} else {
				// Paid diamond packs use shopDiamondFrames[id - 1], while id 0 is the free video
				// pack.
				shopIcon = U.image(ResourcePaths.shopDiamondFrames[shopConfig.getShopItemId() - 1]);
			}

			// Packs from id 2 up show a discount tag from shopDiscountImages[id - 2], so id 2 uses
			// index 0.
			if (shopConfig.getShopItemId() > 1) {
				Image moreIcon = U.image(ResourcePaths.shopDiscountImages[shopConfig
						.getShopItemId() - 2]);
				item.addActor(moreIcon);
				moreIcon.setPosition(-2, item.getHeight() + 2, Align.topLeft);
			}

			PicString count = UiFactory.createSlashFont();
			count.setText(StringUtil.format("x%d", shopConfig.getCount()));
			item.frontFace.addActor(count);
			count.setAlignment(Align.center);
			count.setPosition(item.getWidth() / 2, itemRowY - 25, Align.center);
			count.setOrigin(Align.center);
			count.setScale(1.25f);

			if (shopConfig.getShopItemId() == 0) {
				Image freeImg = U.image(ResourcePaths.freeTitle);
				item.addActor(freeImg);
				U.centerTo(freeImg, item);
				U.disTouch(freeImg);
			} else {
				// price
				PicString price = UiFactory.createCoinFont();
				price.setText(StringUtil.format("$%.2f",
						shopConfig.getMoneyPrice()));
				item.addActor(price);
				price.setAlignment(Align.center);
				// showCategory positions the card only after this method returns, so item.getX()
				// and getY() are still 0 here. The price is therefore centered 4 px above the
				// card's middle.
				price.setPosition(item.getX() + item.getWidth() / 2,
						item.getY() + item.getHeight() / 2 + 4, Align.center);
			}

			item.setUserObject(shopConfig);
			final ShopItemGroup shopItemGroup = item;
			item.addListener(new ColorChangeBtnListener(new CallBackObj() {

				@Override
				public void call(Object param) {
					Actor target = (Actor) param;

					SM.playAssetSound(ResourcePaths.seClick);

					// Must be set before buyShopItem, because the store callback reads it.
					selectedItemGroup = shopItemGroup;

					ShopConfig shopConfig = (ShopConfig) target
							.getUserObject();
					buyShopItem(shopConfig);
				}

			}));
			// offer image
			if (shopConfig.getShopItemId() == 4) {
				Image offerImg = U.image(ResourcePaths.shopHotIcon);
				item.addActor(offerImg);
				U.disTouch(offerImg);
				offerImg.setPosition(item.getWidth() + 10,
						item.getHeight() / 6 * 3, Align.right);
			}

		} else if (shopConfig.getShopType() == ShopItemType.Coin) {
			if (shopConfig.getShopItemId() == 0) {
				shopIcon = U.image(ResourcePaths.shopGuangaoIcon);
				freeCoinConfig = shopConfig;
			} else {
				// Paid coin packs use scLinxiaFrames[id - 1].
				shopIcon = U.image(ResourcePaths.scLinxiaFrames[shopConfig.getShopItemId() - 1]);
			}

			if (shopConfig.getShopItemId() > 1) {
				Image moreIcon = U.image(ResourcePaths.shopDiscountImages[shopConfig
						.getShopItemId() - 2]);
				item.addActor(moreIcon);
				moreIcon.setPosition(-2, item.getHeight() + 2, Align.topLeft);
			}

			PicString count = UiFactory.createSlashFont();
			count.setText(StringUtil.format("x%d", shopConfig.getCount()));
			item.frontFace.addActor(count);
			count.setAlignment(Align.center);
			count.setPosition(item.getWidth() / 2, itemRowY - 25, Align.center);
			count.setOrigin(Align.center);
			count.setScale(1.25f);

			// 需要的价钱
			Image diamondIcon = U.image(ResourcePaths.tyDiamond);
			U.disTouch(diamondIcon);
			item.addActor(diamondIcon);
			diamondIcon.setSize(35, 35);

			if (shopConfig.getShopItemId() == 0) {
				Image freeImg = U.image(ResourcePaths.freeTitle);
				item.addActor(freeImg);
				U.centerTo(freeImg, item);
				// The free pack hides the diamond icon, though the icon stays in the card.
				diamondIcon.setVisible(false);
				U.disTouch(freeImg);
			} else {
				PicString price = UiFactory.createCoinFont();
				price.setText(StringUtil.format("x%d",
						shopConfig.getItemPrice()[0]));
				item.addActor(price);
				price.setAlignment(Align.center);
				price.setPosition(item.getX() + item.getWidth() / 2
						+ diamondIcon.getWidth() / 2, item.getY()
						+ item.getHeight() / 2 + 4, Align.center);
				diamondIcon.setPosition(price.getX(), price.getY()
						+ price.getHeight() / 2, Align.right);
			}
			item.setUserObject(shopConfig);
			// item buy
			item.addListener(new ColorChangeBtnListener(new CallBackObj() {

				@Override
				public void call(Object param) {
					Actor target = (Actor) param;

					SM.playAssetSound(ResourcePaths.seClick);

					ShopConfig shopConfig = (ShopConfig) target
							.getUserObject();

					// Coin id 0 plays a rewarded video, and coinVideoCallBack pays out only if the
					// video finished.
					if (shopConfig.getShopItemId() == 0) {
						// 看广告
						if (!Helper.isVideoAdLoaded()) {
							UiFactory.showToast("No Video Ad Now!");
							return;
						}

						Helper.showVideoAD("ShopCoin", coinVideoCallBack);
						// 奖励发放在回调中处理

					} else {
						// The balance is checked before charging, so a short balance is left
						// untouched.
						int price = shopConfig.getItemPrice()[0];
						if (SaveManager.getDiamondData().getIntValue() < price) {
							MessageDialog.showMessage("Need more diamond!");
							return;
						}

						SaveManager.getDiamondData().decreaseValue(price);
						GameEffects.showReward(GameConfig.coinItemId,
								shopConfig.getCount());
					}

				}
			}));
		} else {
			// Item cards index shopIcons and itemNames by id - 1, and their back face holds the
			// ItemConfig description.
			shopIcon = U.image(ResourcePaths.shopIcons[shopConfig.getShopItemId() - 1]);

			PicString info = UiFactory.createSlashFont();
			item.backFace.addActor(info);
			info.setPosition(item.getWidth() / 2, item.getHeight() / 2,
					Align.center);

			Image itemName = U.image(ResourcePaths.itemNames[shopConfig.getShopItemId() - 1]);
			item.frontFace.addActor(itemName);
			itemName.setPosition(item.getWidth() / 2, itemRowY - 25,
					Align.center);

			ItemConfig configItem = CM.config(ItemConfig.class,
					shopConfig.getShopItemId());

			// Without an ItemConfig, the back face shows only its two background images.
			if (configItem != null) {
				Label infoLabel = UiFactory.createBlueLabel(configItem.getInfo());
				item.backFace.addActor(infoLabel);
				// The label is 10 px narrower and 60 px shorter than the card, wraps its text, and
				// is centered on the back face.
				infoLabel.setSize(item.getWidth() - 10, item.getHeight() - 60);

				infoLabel.setAlignment(Align.center);
				infoLabel.setWrap(true);
				infoLabel.setPosition(item.backFace.getWidth() / 2,
						item.backFace.getHeight() / 2, Align.center);
			}

			Image priceIcon;
			// price[0] selects the currency icon, and price[1] is the amount shown next to it.
			if (shopConfig.getItemPrice()[0] == 1) {
				priceIcon = U.image(ResourcePaths.tyLinxia);

			} else {
				priceIcon = U.image(ResourcePaths.tyDiamond);
			}
			U.disTouch(priceIcon);
			item.addActor(priceIcon);
			priceIcon.setSize(35, 35);

			PicString price = UiFactory.createCoinFont();
			price.setText(StringUtil.format("x%d", shopConfig.getItemPrice()[1]));
			item.addActor(price);
			price.setAlignment(Align.center);
			price.setPosition(item.getX() + item.getWidth() / 2
					+ priceIcon.getWidth() / 2, item.getY()
					+ item.getHeight() / 2 + 4, Align.center);
			priceIcon.setPosition(price.getX(), price.getY() + price.getHeight()
					/ 2, Align.right);

			item.setUserObject(shopConfig);
			final ShopItemGroup shopItemGroup = item;
			// item buy
			item.addListener(new ColorChangeBtnListener(new CallBackObj() {

				@Override
				public void call(Object param) {
					Actor target = (Actor) param;

					SM.playAssetSound(ResourcePaths.seClick);

					// Start point of the reward effect: the card's center x, 100 px above its
					// bottom, in itemContainer coordinates. Converting through the parent gives
					// stage coordinates and takes in the current scroll offset.
					Vector2 arrow = new Vector2(shopItemGroup.getX()
							+ shopItemGroup.getWidth() / 2, shopItemGroup.getY()
							+ 100);
					shopItemGroup.getParent().localToStageCoordinates(arrow);

					ShopConfig shopConfig = (ShopConfig) target
							.getUserObject();
					float x = arrow.x;
					float y = arrow.y;

					int itemCost = shopConfig.getItemPrice()[1];

					// For coin-priced items without enough coins, the player is offered payment of
					// getDiamondBuy() diamonds instead. The offer appears only when that price is
					// positive and affordable; otherwise a message shows and nothing is charged.
					if (shopConfig.getItemPrice()[0] == GameConfig.coinCurrencyId) {
						if (SaveManager.getCoinData().getIntValue() < itemCost) {

							if (shopConfig.getDiamondBuy() <= 0
									|| SaveManager.getDiamondData().getIntValue() < shopConfig
											.getDiamondBuy()) {
								MessageDialog.showMessage("Need more coin!");
								return;
							}

							// 使用钻石额外交易
							MessageDialog.showMessageWithCallback("Coin not enough,do you\r\nwant use "
									+ shopConfig.getDiamondBuy() + " diamond to buy?",
									new PurchaseCallBack(ShopLayer.this, shopConfig));
							// PurchaseCallBack does both the diamond charge and the reward when
							// confirmed, so returning here skips the coin charge and the reward
							// below.
							return;

						}

						// Reached only with enough coins. The charge happens before the reward
						// flies.
						SaveManager.getCoinData().decreaseValue(itemCost);
					} else {

						if (SaveManager.getDiamondData().getIntValue() < itemCost) {
							MessageDialog.showMessage("Need more diamond!");
							return;
						}

						SaveManager.getDiamondData().decreaseValue(itemCost);
					}

					GameEffects.flyRewardTo(shopConfig.getShopItemId(),
							shopConfig.getCount(), x, y, ShopLayer.this);
				}
			}));
		}

		// The icon goes on frontFace, so on Item cards it turns away with the front during a flip.
		// It sits 20 px below the card's center.
		item.frontFace.addActor(shopIcon);
		shopIcon.setPosition(item.getWidth() / 2, item.getHeight() / 2 - 20,
				Align.center);

		Image seatBg = U.image(ResourcePaths.scSeatBg);
		item.addActor(seatBg);
		seatBg.setPosition(item.getWidth() / 2, -20, Align.center);
		seatBg.setZIndex(0);

		return item;
	}

	/**
	 * Product card with a front face and, when built with flip set to true, a back face. Tapping
	 * the corner button animates between the faces by squeezing one face's x scale to 0 and
	 * growing the other's back to 1.
	 */
	public final class ShopItemGroup extends Group {

		/**
		 * backFace is null on cards built without flip, while frontFace always exists.
		 */
		public Group backFace, frontFace;
		private ShopLayer shop;

		public ShopItemGroup(boolean flip) {
			shop = ShopLayer.this;
			setSize(225, 295);

			if (flip) {
				// backFace is added before frontFace, so the front draws on top.
				backFace = new Group();
				addActor(backFace);
			}

			frontFace = new Group();
			addActor(frontFace);

			frontFace.setSize(getWidth(), getHeight());

			Image frontBg = new Image(new NinePatch(U.region(ResourcePaths.shopProductBg), 15,
					15, 15, 15));
			frontBg.setSize(frontFace.getWidth(), frontFace.getHeight());
			frontFace.addActor(frontBg);
			// A center origin makes the x-scale flip shrink toward the middle instead of toward
			// the left edge.
			frontFace.setOrigin(Align.center);

			if (flip) {
				backFace.setSize(getWidth(), getHeight());

				Image itemDescription = U.image(ResourcePaths.shopProductDetailBg);
				backFace.addActor(itemDescription);
				itemDescription.setPosition(backFace.getWidth() / 2,
						backFace.getHeight() / 2, Align.center);

				// back face
				Image roleBackImg = new Image(new NinePatch(
						U.region(ResourcePaths.shopProductBg), 15, 15, 15, 15));
				roleBackImg.setSize(backFace.getWidth(), backFace.getHeight());
				backFace.addActor(roleBackImg);
				backFace.setOrigin(Align.center);

				backFace.setVisible(false);
				// Starts hidden at x scale 0, the collapsed state that FlipToBackAction grows it
				// from.
				backFace.setScale(0, 1);

				// ability
				Image abilityButton = U.image(ResourcePaths.shopProductInfoBg);
				addActor(abilityButton);
				// Centered on the card's top-right corner.
				abilityButton.setPosition(getWidth(), getHeight(), Align.center);

				abilityButton.addListener(new ColorChangeBtnListener(
						new CallBackObj() {

							@Override
							public void call(Object param) {
								SM.playAssetSound(ResourcePaths.seClick);

								// flip between the front and back faces
								if (backFace == null
										|| frontFace.hasActions()
										|| backFace.hasActions())
									return;

								// A tap during a running flip hits the return above, so two
								// sequences never overlap. The visible face squeezes to 0 in 0.15
								// s, the flip action shows and grows the other face, and then the
								// first face is hidden.
								if (frontFace.isVisible()) {
									frontFace.addAction(Actions
											.sequence(Actions.scaleTo(0, 1,
													0.15f),
													new FlipToBackAction(
															ShopItemGroup.this),
													Actions.visible(false)));
								} else {
									backFace.addAction(Actions
											.sequence(Actions.scaleTo(0, 1,
													0.15f),
													new FlipToFrontAction(
															ShopItemGroup.this),
													Actions.visible(false)));
								}
							}
						}));
				// the card itself buys: a touch on (i) stops here
				abilityButton.addListener(new InputListener() {

					@Override
					public boolean touchDown(InputEvent event, float x, float y,
							int pointer, int button) {
						// Stopping the event keeps a tap on this button from reaching the card's
						// buy listener. Returning false leaves the touch unclaimed.
						event.stop();
						return false;
					}
				});
			}
		}
	}

	/**
	 * Id 0 plays a rewarded video that diamondVideoCallBack pays out. Other ids start a store
	 * purchase for the SKU at index id - 1; for example, id 3 uses getSKUS()[2].
	 */
	protected void buyShopItem(ShopConfig shopConfig) {

		if (shopConfig.getShopItemId() == 0) {
			// 看广告
			if (!Helper.isVideoAdLoaded()) {
				UiFactory.showToast("No Video Ad Now!");
				return;
			}

			Helper.showVideoAD("ShopDiamond", diamondVideoCallBack);
			// 奖励发放在回调中处理
			return;
		}

		// Registered before Helper.buy, so the entry already exists whenever purchaseCallBack
		// runs.
		pendingPurchases.put(Helper.instance().getSKUS()[shopConfig
				.getShopItemId() - 1], shopConfig);
		Helper.buy(Helper.instance().getSKUS()[shopConfig.getShopItemId() - 1],
				purchaseCallBack);

		// 创建充值点击事件
		Helper.gameRecordClickChargeBtn("Shop", shopConfig.getShopItemId());

	}

	/**
	 * Unlocks a role. It checks and charges coins when price[0] is 1 and diamonds otherwise, then
	 * saves the role as owned at its base level with run length 0. Finally it broadcasts
	 * roleUnlockedEvent and rebuilds the Role cards.
	 */
	protected void buyRole(final RoleConfig roleTemp) {
		final RoleConfig roleConfig = roleTemp;

		int roleCost = roleConfig.getPrice()[1];

		final boolean bIsCoin = roleConfig.getPrice()[0] == 1;

		if (bIsCoin) {
			// With too little currency, nothing is charged or saved.
			if (SaveManager.getCoinData().getIntValue() < roleCost) {
				MessageDialog.showMessage("Need more coin!");
				return;
			}

			SaveManager.getCoinData().decreaseValue(roleCost);
		} else {
			if (SaveManager.getDiamondData().getIntValue() < roleCost) {
				MessageDialog.showMessage("Need more diamond!");
				return;
			}

			SaveManager.getDiamondData().decreaseValue(roleCost);
		}

		SM.playAssetSound(ResourcePaths.seUnlockRole);

		// 玩家解锁了新的角色
		final int id = roleConfig.getId();
		SaveManager.getData().addPenguin(id);
		SaveManager.getData().setPenguinLevel(id, roleConfig.getBaseLevel());
		SaveManager.getData().setPenguinRunLength(id, 0L);
		// The role is saved before roleUnlockedEvent goes out to all layers.
		SaveManager.save();

		LayerM.sendEventMsgToAllLayer(GameEvents.roleUnlockedEvent);

		// Switching away from Role defeats showCategory's same-type return, so the unlocked card
		// is rebuilt with its UPGRADE button.
		currentType = ShopItemType.Diamond;
		showCategory(ShopItemType.Role);
	}

	/**
	 * Rebuilds the card row for a category. Each card gets a slot one quarter of the layer width
	 * wide, is centered in it, and is bottom-aligned 90 px below mid height. For example, with a
	 * width of 800 the slots are 200 wide and cards center at x = 100, 300, 500 and so on.
	 */
	public void showCategory(ShopItemType type) {
		if (currentType == type)
			return;
		currentType = type;
		// The old cards are dropped before the config lookup, so a type with no configs leaves an
		// empty row while still becoming currentType.
		itemGroups.clear();
		itemContainer.clear();

		Array<ShopConfig> _shopConfigs = ShopConfig.typeConfigsMap.get(type);

		if (_shopConfigs == null)
			return;

		float w = getWidth() / 4;
		int count = 0;
		for (int i = 0; i < _shopConfigs.size; i++) {
			ShopConfig shopConfig = _shopConfigs.get(i);

			// Free video entries (id 0) appear only when
			// Helper.checkAllIsShouldShowVideoAdClickOn() allows. A skipped entry takes no slot,
			// because count grows only for cards that are built.
			if (type == ShopItemType.Diamond || type == ShopItemType.Coin) {
				if (shopConfig.getShopItemId() == 0
						&& !Helper.checkAllIsShouldShowVideoAdClickOn()) {
					continue;
				}
			}

			Group itemGroup = createItemGroup(shopConfig);
			itemGroup.setPosition(w / 2 + count++ * w, getHeight() / 2 - 90,
					Align.bottom);
			itemContainer.addActor(itemGroup);
			itemGroups.add(itemGroup);
		}

		// For example, five cards at 200 each make the row 1000 wide.
		itemContainer.setWidth(w * count);

		// The pane is laid out before the widths are compared. A 1000-wide row in an 800-wide pane
		// shows the arrow, while an 800-wide row hides it.
		itemScroll.layout();

		if (itemContainer.getWidth() <= itemScroll.getWidth()) {
			scrollArrow.setVisible(false);
		} else {
			scrollArrow.setVisible(true);
		}
	}

	/**
	 * Creates the shop and shows it with the Diamond cards. showCategory is not called directly
	 * because it uses itemScroll and scrollArrow, which only initContent creates. Instead it is
	 * queued in an actor call added before the layer is shown.
	 */
	public static ShopLayer open() {
		ShopLayer layer = new ShopLayer();
		layer.addActor(U.createActorCall(new CallAction(layer) {

			@Override
			public void call() {
				((ShopLayer) obj).showCategory(ShopItemType.Diamond);
			}
		}));
		LayerM.showAndInitLayer(layer);
		return layer;
	}

	/**
	 * Same as open, but starts on the given type and returns nothing.
	 */
	public static void openCategory(final ShopItemType type) {
		ShopLayer layer = new ShopLayer();
		layer.addActor(U.createActorCall(new CallAction(layer) {

			@Override
			public void call() {
				((ShopLayer) obj).showCategory(type);
			}
		}));
		LayerM.showAndInitLayer(layer);
	}

	@Override
	public void dispose() {
	}

	@Override
	protected boolean childBackCall() {
		// Removes the layer first, then replays the music recorded in initContent, if any.
		LayerM.removeLayer(this);

		if (LevelScoring.musicBeforeShop != null) {
			SM.playMusic(LevelScoring.musicBeforeShop);
		}

		// 是否要恢复BannerAD
		if (LayerM.layers().get(0) instanceof MapSelectLayer) {
			// The banner comes back only when the bottom layer is a MapSelectLayer.
			Helper.showBannerAd();
		}

		return false;
	}

	// 激励视频回调
	private CallBackObj<Boolean> diamondVideoCallBack = new CallBackObj<Boolean>() {

		// A null or false result grants nothing. The watch is recorded before the
		// freeDiamondConfig check, so it is logged even if the free card was never built.
		@Override
		public void call(Boolean param) {
			// 广告看完了
			if (param == null || !param)
				return;

			Helper.gameRecordWatchVideoDone("diamondShopFreeVideo");

			if (freeDiamondConfig == null)
				return;

			GameEffects.showReward(GameConfig.diamondItemId, freeDiamondConfig.getCount());
		}
	};
	private CallBackObj<Boolean> coinVideoCallBack = new CallBackObj<Boolean>() {

		// Coin twin of diamondVideoCallBack, paying freeCoinConfig's count as coins.
		@Override
		public void call(Boolean param) {
			// 广告看完了
			if (param == null || !param)
				return;

			Helper.gameRecordWatchVideoDone("coinShopFreeVideo");

			if (freeCoinConfig == null)
				return;

			GameEffects.showReward(GameConfig.coinItemId,
					freeCoinConfig.getCount());
		}
	};
}
