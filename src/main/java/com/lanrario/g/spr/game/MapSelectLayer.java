/*
 * Builds the world-selection screen: a pager of world cards, each of which opens a horizontally
 * scrolling map of level buttons laid over repeated background pages. A world that is still locked
 * shows a lock with its unlock cost, and tapping the lock spends coins or diamonds through
 * SaveManager and rebuilds that card. LevelScoring.selectedMapId is shared state: loadMap sets it,
 * and scrollKey and createLevelButton read it. The back handler works in two stages. If a map is
 * open it closes the map and saves its scroll position under a per-map key; otherwise it moves to
 * MenuLayer.
 */
package com.lanrario.g.spr.game;

import com.badlogic.gdx.action.CallAction;
import com.badlogic.gdx.actor.PicString;
import com.badlogic.gdx.api.Helper;
import com.badlogic.gdx.apis.CallBackObj;
import com.badlogic.gdx.layer.Layer;
import com.badlogic.gdx.listener.ColorChangeBtnListener;
import com.badlogic.gdx.manager.CM;
import com.badlogic.gdx.manager.LayerM;
import com.badlogic.gdx.manager.SM;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.util.StringUtil;
import com.badlogic.gdx.util.U;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.lanrario.game.sprite.res.LevelScoring;
import com.lanrario.game.sprite.res.ResourcePaths;
import com.lanrario.game.sprite.res.SaveManager;
import com.lanrario.g.spr.effects.UiFactory;
import com.lanrario.g.spr.role.MessageDialog;
import com.lanrario.g.spr.stage.role.LevelStartDialog;
import com.lanrario.g.spr.shop.ui.CoinCounter;
import com.lanrario.g.spr.shop.ui.DiamondCounter;
import com.lanrario.g.spr.stage.PageView;
import com.lanrario.g.spr.data.config.LevelConfig;
import com.lanrario.g.spr.data.config.MapConfig;

import java.util.Map;

public final class MapSelectLayer extends Layer {
	private boolean initialized = false;
	private ScrollPane mapScroll;
	private Group scrollContent;
	private Group mapContent;
	private Group topBar;
	/**
	 * Indexed by in-map level number minus one. loadMap reallocates it on each call, so it only
	 * holds buttons for the map currently open.
	 */
	Actor[] levelActors;
	/**
	 * Shows earned over possible stars. While the pager is showing it counts every level; while a
	 * map is open it counts only that map's levels.
	 */
	private PicString starText;
	private PageView pathView;

	/**
	 * Builds the save-record key for the current map's scroll offset, e.g. map 2 gives
	 * "map2LayerScrollX".
	 */
	private static String scrollKey() {
		return StringUtil.format("map%dLayerScrollX", LevelScoring.selectedMapId);
	}

	private LevelStartDialog levelInfo;
	/**
	 * Holds one row per map, indexed by mapId minus one, of x,y pairs that place level buttons
	 * relative to each background page. A row's length divided by two is the number of levels per
	 * page: rows 0 and 2 hold 20 pairs and rows 1 and 3 hold 18.
	 */
	private int[][] nodeOffsets = new int[][] {{24,343, 217,270, 400,352, 358,486,
		537,546, 733,487, 783,325, 904,221,
		1101,235, 1241,315, 1158,471,
		1342,551, 1530,510, 1688,405,
		1664,261, 1881,214, 2041,307,
		2011,480, 2212,543, 2429,454},
		{132,356, 385,354, 438,515,
			695,507, 722,302, 1018,292,
			1056,536, 1252,452, 1292,260,
			1402,398, 1534,252, 1667,412,
			1773,255, 1921,434, 2005,237,
			2117,355, 2325,359, 2498,358},
		{24,343, 217,282, 400,352, 358,486,
			537,546, 733,487, 783,325, 904,221,
			1101,235, 1241,315, 1158,471,
			1342,551, 1530,510, 1688,405,
			1664,261, 1881,214, 2041,307,
			2011,480, 2212,543, 2429,454},
		{132,356, 385,354, 438,515,
			695,507, 722,302, 1018,292,
			1056,536, 1252,452, 1292,260,
			1402,398, 1534,252, 1667,412,
			1773,255, 1921,434, 2005,237,
			2117,355, 2325,359, 2498,358}};

	@Override
	public final void initContent() {
		Image bg;
		bg = U.image(ResourcePaths.dtBackgroundPhoto);
		// Fill scaling plus the full layer size lets the photo cover the whole layer.
		bg.setScaling(Scaling.fill);
		bg.setOrigin(Align.center);
		bg.setSize(getWidth(), getHeight());
		addActor(bg);


		pathView = new PageView();
		addActor(pathView);
		// The pager gets one page per world card plus a trailing coming-soon card, added in mapId
		// order, so map n is page n-1.
		pathView.setPageWidth(650);
		{
			for (int i = 0; i < ResourcePaths.dtIceSceneImages.length; i++) {
				// Map ids are 1-based while the image index i is 0-based.
				final int mapId = i + 1;
				final Group nodeGroup = createLevelNode(mapId);

				// Map 1 (i == 0) is never checked for a lock. Later maps are checked only while
				// the save does not yet mark them unlocked.
				if (i > 0 && SaveManager.getData().isWorldMapUnlocked(mapId) == false) {
					final MapConfig mapConfig = CM.config(MapConfig.class, mapId);
					switch (mapConfig.getUnlockType()) {
						case NotLock:
							// A NotLock map is unlocked and saved the first time the pager is
							// built. The continue skips the shared add below, so the card is not
							// added twice.
							SaveManager.getData().unlockWorldMap(mapId);
							SaveManager.save();
							U.enTouch(nodeGroup);
							// An unlocked map keeps its loadMap listener and gets no lock.
							pathView.getPages().add(nodeGroup);
							continue;
						case StarCount:
							final Image starImg = U.image(ResourcePaths.slSnowIcon);
							nodeGroup.addActor(starImg);
							starImg.setSize(35, 35);
							final PicString starCntString = UiFactory.createSlashFont();
							starCntString.setText(String.valueOf(mapConfig.getUnlockValue()));
							nodeGroup.addActor(starCntString);
							// The count is centred half an icon width right of the card centre and
							// 40 above it. The icon's right edge is then put at the count's left
							// x, at its vertical middle, so the two sit side by side.
							starCntString.setPosition(nodeGroup.getWidth() / 2 + starImg.getWidth() / 2, nodeGroup.getHeight() / 2 + 40, Align.center);
							starImg.setPosition(starCntString.getX(), starCntString.getY() + starCntString.getHeight() / 2, Align.right);
							starImg.setOrigin(Align.center);
							starImg.setScale(1.3f);
							break;
						case Coin:
							final Image coinImg = U.image(ResourcePaths.tyLinxia);
							nodeGroup.addActor(coinImg);
							coinImg.setSize(35, 35);
							final PicString coinCntString = UiFactory.createSlashFont();
							coinCntString.setText(String.valueOf(mapConfig.getUnlockValue()));
							nodeGroup.addActor(coinCntString);
							coinCntString.setPosition(nodeGroup.getWidth() / 2 + coinImg.getWidth() / 2, nodeGroup.getHeight() / 2 + 40, Align.center);
							coinImg.setPosition(coinCntString.getX(), coinCntString.getY() + coinCntString.getHeight() / 2, Align.right);
							break;
						case Diamon:
							final Image diamondImg = U.image(ResourcePaths.tyDiamond);
							nodeGroup.addActor(diamondImg);
							diamondImg.setSize(35, 35);
							final PicString diamondCntString = UiFactory.createSlashFont();
							diamondCntString.setText(String.valueOf(mapConfig.getUnlockValue()));
							nodeGroup.addActor(diamondCntString);
							diamondCntString.setPosition(nodeGroup.getWidth() / 2 + diamondImg.getWidth() / 2, nodeGroup.getHeight() / 2 + 40, Align.center);
							diamondImg.setPosition(diamondCntString.getX(), diamondCntString.getY() + diamondCntString.getHeight() / 2, Align.right);
							break;
						default:
							break;
					}

					// Removing the card's loadMap listener means a locked card cannot open its
					// map; only the lock image below responds to taps.
					nodeGroup.clearListeners();
					final Image lockImg = U.image(ResourcePaths.dtLock);
					nodeGroup.addActor(lockImg);
					lockImg.setPosition(nodeGroup.getWidth() / 2, nodeGroup.getHeight() / 2, Align.center);

					// The config rides on the lock image. The callback casts its argument to Actor
					// and reads the config back to pass to unlockMap.
					lockImg.setUserObject(mapConfig);
					lockImg.addListener(new ColorChangeBtnListener(new CallBackObj() {
						@Override
						public void call(Object param1) {
							Actor ac = (Actor) param1;
							unlockMap((MapConfig) ac.getUserObject());
						}
					}));
				}

				pathView.getPages().add(nodeGroup);
			}

			// Built like a world card but with no listener, so tapping it does nothing.
			final Group comingSoonGroup = new Group();
			final Image img = U.image(ResourcePaths.comingSoonDialog);
			comingSoonGroup.addActor(img);
			comingSoonGroup.setSize(img.getWidth(), img.getHeight());

			final Image mapNameBackImg = U.image(ResourcePaths.mapNameBackground);
			comingSoonGroup.addActor(mapNameBackImg);
			mapNameBackImg.setPosition(comingSoonGroup.getWidth() / 2, comingSoonGroup.getHeight() / 2 - 175 + 80, Align.top);

			final Image nameImg = U.image(ResourcePaths.worldLevelComingSoon);
			comingSoonGroup.addActor(nameImg);
			nameImg.setPosition(mapNameBackImg.getX() + mapNameBackImg.getWidth() / 2,
					mapNameBackImg.getY() + mapNameBackImg.getHeight() / 2, Align.center);

			pathView.getPages().add(comingSoonGroup);
			pathView.rebuildPages();
			pathView.resetPage(0);
		}

		// Raises the pager's buttons by 70% of the layer height.
		pathView.getButtonGroup().moveBy(0, getHeight() / 10 * 7);

		scrollContent = new Group();
		mapScroll = new ScrollPane(scrollContent);
		U.stageSize(mapScroll);
		addActor(mapScroll);
		// The scroll pane stays hidden until loadMap fills and shows it.
		mapScroll.setVisible(false);
		mapScroll.setOverscroll(false, false);

		topBar = new Group();
		addActor(topBar);
		final Image heartImg = U.image(ResourcePaths.heartIcon);
		topBar.addActor(heartImg);
		topBar.setSize(heartImg.getWidth(), heartImg.getHeight());
		// Aligned by its top left, so the bar hangs from the top edge.
		topBar.setPosition(20, getHeight(), Align.topLeft);

		final Image starIcon = U.image(ResourcePaths.slSnowIcon);
		topBar.addActor(starIcon);
		starIcon.setOrigin(Align.center);
		starIcon.setPosition(100, 42, Align.center);
		starIcon.setScale(0.4f);

		starText = UiFactory.createSlashFont();
		topBar.addActor(starText);
		// This placeholder is replaced two lines below by the real total.
		starText.setText("0/60");
		starText.setAlignment(Align.center);
		starText.setPosition(215, 42, Align.center);
		starText.setOrigin(Align.center);
		starText.setScale(1.2f);

		// The possible total is three stars per configured level, e.g. 40 LevelConfig entries give
		// "n/120".
		starText.setText(StringUtil.format("%d/%d", totalStars(), CM.configMap(LevelConfig.class).size() * 3));

		final Image backButton = U.image(ResourcePaths.cjBackButton);
		addActor(backButton);
		backButton.setPosition(40, 20);
		backButton.addListener(new ColorChangeBtnListener(new CallBackObj() {
			@Override
			public void call(Object param1) {
				SM.playAssetSound(ResourcePaths.seClick);
				backCall();
			}
		}));

		final CoinCounter coinCounter = new CoinCounter();
		addActor(coinCounter);
		final DiamondCounter diamondCounter = new DiamondCounter();
		addActor(diamondCounter);
		diamondCounter.setPosition(getWidth() - 60, getHeight() - 30, Align.topRight);
		// The diamond counter hangs 60 from the right and 30 from the top. The coin counter's
		// bottom-right corner sits 70 left of the diamond counter's left edge, on the same bottom
		// line.
		coinCounter.setPosition(diamondCounter.getX() - 70, diamondCounter.getY(), Align.bottomRight);

		levelInfo = new LevelStartDialog();
		addActor(levelInfo);
		levelInfo.setVisible(false);
		levelInfo.setShowCallBack(MenuLayer.hideBannerCallback);
		levelInfo.setHideCallBack(MenuLayer.showBannerCallback);

		// A nonzero selectedMapId reopens that map when the layer is built. If a level was just
		// finished, its info dialog is scheduled through an added actor.
		if (LevelScoring.selectedMapId != 0) {
			loadMap(LevelScoring.selectedMapId);

			if (LevelScoring.levelFinished) {
				addActor(U.createActorCall(new CallAction() {
					@Override
					public void call() {
						showLevelInfo(LevelScoring.levelId);
					}
				}));
			}
		}

		SM.playMusic(ResourcePaths.bgmTheme);

		//管理原生广告
		Helper.loadAdResources();
		Helper.showBannerAd();
		Helper.hideNativeAd();
	}

	/**
	 * Sums every saved star value in the save's level-star map, across all maps.
	 */
	private static int totalStars() {
		int stars = 0;
		for (Integer lvl : SaveManager.getData().getLevelStarsMap().values()) {
			stars += lvl;
		}

		return stars;
	}

	@Override
	protected final boolean childBackCall() {
		if (mapScroll.isVisible()) {
			mapScroll.setVisible(false);
			starText.setText(StringUtil.format("%d/%d", totalStars(), CM.configMap(LevelConfig.class).size() * 3));
			// Saving scroll x here lets loadMap restore the same position the next time this map
			// opens.
			SaveManager.getData().getRecordData(scrollKey()).setValue(mapScroll.getScrollX());
			SaveManager.save();
			return false;
		}

		LayerM.clearCurrentAndTransLayerTo(new MenuLayer());
		return false;
	}

	/**
	 * Builds a world card for a 1-based mapId. The name plate and name image are made untouchable
	 * so taps reach the group's listener, which opens the map.
	 */
	private Group createLevelNode(int mapId) {
		final Group nodeGroup = new Group();
		final Image img = U.image(ResourcePaths.dtIceSceneImages[mapId-1]);
		nodeGroup.addActor(img);
		nodeGroup.setSize(img.getWidth(), img.getHeight());

		final Image mapNameBackImg = U.image(ResourcePaths.mapNameBackground);
		nodeGroup.addActor(mapNameBackImg);
		mapNameBackImg.setPosition(
			nodeGroup.getWidth() / 2,
			nodeGroup.getHeight() / 2 - 175 + 80, Align.top);
		final Image nameImg = U.image(ResourcePaths.worldNames[mapId-1]);
		nodeGroup.addActor(nameImg);
		nameImg.setPosition(mapNameBackImg.getX() + mapNameBackImg.getWidth() / 2,
			mapNameBackImg.getY() + mapNameBackImg.getHeight() / 2, Align.center);
		U.disTouch(mapNameBackImg);
		U.disTouch(nameImg);
		nodeGroup.addListener(new ColorChangeBtnListener(new CallBackObj() {
			@Override
			public void call(Object param1) {
				SM.playAssetSound(ResourcePaths.seClick);
				loadMap(mapId);
			}
		}));
		return nodeGroup;
	}

	/**
	 * Only Coin and Diamon are handled. Any other unlock type, an already unlocked map, or a short
	 * balance returns with the save unchanged.
	 */
	protected final void unlockMap(MapConfig config) {
		if (SaveManager.getData().isWorldMapUnlocked(config.getId())) {
			return;
		} else {
			switch (config.getUnlockType()) {
				case Coin:
					if (SaveManager.getCoinData().getIntValue() < config.getUnlockValue()) {
						MessageDialog.showMessage("Need more coin!");
						return;
					}
					SaveManager.getCoinData().decreaseValue(config.getUnlockValue());
					SaveManager.getData().unlockWorldMap(config.getId());
					// The page index is the map id minus one, matching the order pages were added.
					// Group.clear drops the old children and listeners, including the lock, and a
					// fresh card with a loadMap listener is centred inside it.
					final Group nodeGroup = (Group) pathView.getPages().get(config.getId() - 1);
					nodeGroup.clear();
					final Group node = createLevelNode(config.getId());
					nodeGroup.addActor(node);
					node.setPosition(node.getParent().getWidth() / 2, node.getParent().getHeight() / 2, Align.center);
					SaveManager.save();
					break;
				case Diamon:
					if (SaveManager.getDiamondData().getIntValue() < config.getUnlockValue()) {
						MessageDialog.showMessage("Need more diamond!");
						return;
					}
					SaveManager.getDiamondData().decreaseValue(config.getUnlockValue());
					SaveManager.getData().unlockWorldMap(config.getId());
					final Group nodeGroup1 = (Group) pathView.getPages().get(config.getId() - 1);
					nodeGroup1.clear();
					final Group node1 = createLevelNode(config.getId());
					nodeGroup1.addActor(node1);
					node1.setPosition(node1.getParent().getWidth() / 2, node1.getParent().getHeight() / 2, Align.center);
					SaveManager.save();
					break;
				default:
					break;
			}
		}
	}

	private void loadMap(int mapId) {
		// The map is rebuilt from nothing on each call, so switching maps leaves no old buttons
		// behind.
		scrollContent.clear();
		mapContent = new Group();
		scrollContent.addActor(mapContent);

		// The map id is stored in LevelScoring.selectedMapId. scrollKey() and the button art read it,
		// so it must be set before either is used.
		LevelScoring.selectedMapId = mapId;
		// Levels are looked up by in-map number starting at 1, as levels.get(lvl) below relies on.
		final Map<Integer, LevelConfig> levels = LevelConfig.bigMaps.get(mapId);
		final int levelCnt = levels.size();

		final Group bgBase = new Group();
		bgBase.setTransform(false);
		mapContent.addActor(bgBase);

		final Group levelBase = new Group();
		levelBase.setTransform(false);
		mapContent.addActor(levelBase);

		final int[] offset = nodeOffsets[mapId - 1];
		final int levelCntPerPage = offset.length / 2;
		// This is ceiling division. For example, 45 levels at 20 per page give 2 + 1 = 3 level
		// pages, and pageCnt adds one more background page, making 4.
		int levelPageCnt = levelCnt / levelCntPerPage + (levelCnt % levelCntPerPage == 0 ? 0 : 1);
		final int pageCnt = levelPageCnt + 1;
		levelActors = new Actor[levelCnt];

		float posX = 0;
		int totalStars = 0;
		// lvl carries across pages. The inner loop stops at levelCnt, so the last pages may hold
		// fewer buttons or none.
		for (int i = 0, lvl = 1; i < pageCnt; ++i) {
			// create background
			final Image sceneImage = U.image(ResourcePaths.cjSceneImages[mapId-1]);
			bgBase.addActor(sceneImage);
			sceneImage.setPosition(posX, 0);
			// Each pass widens bgBase to the right edge of the newest background page.
			bgBase.setSize(sceneImage.getX() + sceneImage.getWidth(), sceneImage.getHeight());

			posX += sceneImage.getWidth();

			if (LevelScoring.selectedMapId == 2) {
				final Image fcimg = U.image(ResourcePaths.cjFengcePage);
				bgBase.addActor(fcimg);
				fcimg.setPosition(sceneImage.getX() + 937, sceneImage.getY() + 532, Align.center);
				fcimg.setOrigin(Align.center);
				// Map 2 adds a picture that turns a full circle every 0.8 seconds. It also adds an
				// animal that starts at 4 degrees and rocks to -4 and back forever.
				fcimg.addAction(Actions.repeat(-1, Actions.rotateBy(-360, 0.8f)));
				
				float x = 1394;
				float y = 117;

				final Image animal = U.image(ResourcePaths.cjLittleAnimal);
				bgBase.addActor(animal);
				animal.setPosition(sceneImage.getX() + x - 198, sceneImage.getY() + y + 2, Align.bottom);
				animal.setOrigin(Align.bottom);
				animal.setRotation(4);
				animal.addAction(Actions.repeat(-1, Actions.sequence(
					Actions.rotateBy(-8, 1, Interpolation.sineOut),
						Actions.rotateBy(8, 1, Interpolation.sineOut))));
			}

			// create levels
			for (int j = 0; j < levelCntPerPage && lvl <= levelCnt; ++j, ++lvl) {
				final LevelConfig lvlCfg = levels.get(lvl);
				totalStars += SaveManager.getData().getLevelStars(lvlCfg.getId());
				final Group levelGroup = createLevelButton(lvlCfg);
				levelBase.addActor(levelGroup);
				// Adding the page's x to the row offset lets every page reuse the same layout.
				levelGroup.setPosition(sceneImage.getX() + offset[j * 2], sceneImage.getY() + offset[j * 2 + 1]);
				levelActors[lvl - 1] = levelGroup;
			}
		}

		final Actor lastLevel = levelActors[levelCnt-1];
		final Image comingSoon = U.image(ResourcePaths.comingSoonImage);
		bgBase.addActor(comingSoon);
		// The coming-soon picture starts 50 to the right of the last level button.
		comingSoon.setPosition(lastLevel.getX() + lastLevel.getWidth() + 50, 0);
		// This sets the width to comingSoon's right edge (x + width). It trims the unused part of the
		// last background, or extends it if the image runs past.
		bgBase.setWidth(bgBase.getWidth() - (bgBase.getWidth() - comingSoon.getX() - comingSoon.getWidth()));

		// Per-map total, e.g. 12 stars earned over 20 levels shows "12/60".
		starText.setText(StringUtil.format("%d/%d", totalStars, levelCnt * 3));

		levelBase.setSize(bgBase.getWidth(), bgBase.getHeight());

		// Scales the map so its height matches the layer; a 720-high background on a 480-high
		// layer gives 0.667. The scroll content takes the scaled size, so the pane scrolls over
		// the scaled width.
		float mapScale = getHeight() / bgBase.getHeight();
		mapContent.setScale(mapScale);

		scrollContent.setSize(bgBase.getWidth() * mapScale, bgBase.getHeight() * mapScale);
		mapContent.setSize(scrollContent.getWidth(), scrollContent.getHeight());
		// Layout must run first so the scroll limits are known before the saved x is applied.
		// updateVisualScroll then jumps straight to it.
		mapScroll.layout();
		mapScroll.setScrollX(SaveManager.getData().getRecordData(scrollKey()).getValue());
		mapScroll.updateVisualScroll();

		mapScroll.setVisible(true);
	}

	/**
	 * A level is playable if it already has stars, or if isLevelUnlocked allows it. Only playable
	 * buttons get a listener and star row.
	 */
	private Group createLevelButton(final LevelConfig level) {
		final Group nodeGroup = new Group();

		final int stars = SaveManager.getData().getLevelStars(level.getId());
		boolean canPlay = stars > 0;
		if (canPlay == false) {
			canPlay = isLevelUnlocked(level.getId());
		}

		final Image img;
		if (canPlay == false) {
			// Locked buttons use the same art on every map. Playable ones use button3 on map 2 and
			// button1 elsewhere.
			img = U.image(ResourcePaths.cjLevelButton2);
		} else if (LevelScoring.selectedMapId == 1) {
			img = U.image(ResourcePaths.cjLevelButton1);
		} else if (LevelScoring.selectedMapId == 2) {
			img = U.image(ResourcePaths.cjLevelButton3);
		} else {
			img = U.image(ResourcePaths.cjLevelButton1);
		}

		nodeGroup.addActor(img);
		nodeGroup.setSize(img.getWidth(), img.getHeight());

		final PicString text = UiFactory.createSlashFont();
		// Shows the in-map number, not the global level id.
		text.setText(String.valueOf(level.getMapShowId()));
		nodeGroup.addActor(text);
		text.setPosition(nodeGroup.getWidth() / 2, nodeGroup.getHeight() / 4 * 3, Align.center);

		if (canPlay) {
			final int levelId = level.getId();
			nodeGroup.addListener(new ColorChangeBtnListener(new CallBackObj() {
				@Override
				public void call(Object param1) {
					SM.playAssetSound(ResourcePaths.seClick);
					showLevelInfo(levelId);
				}
			}));

			if (stars > 0) {
				final Image[] star = new Image[3];

				for (int s = 0; s < 3; ++s) {
					// Icons with index below the star count are filled, e.g. 2 stars fill the
					// first two and leave the third empty.
					final Image src = (s < stars) ?
							U.image(ResourcePaths.cjSnowEffect1) :
							U.image(ResourcePaths.cjSnowEffect2);

					U.disTouch(src);
					nodeGroup.addActor(src);

					star[s] = src;
				}

				// The middle icon sits at the bottom centre. The side icons sit 40 to either side
				// and 5 higher.
				star[1].setPosition(nodeGroup.getWidth() / 2, 0, Align.center);
				star[0].setPosition(nodeGroup.getWidth() / 2 - 40, 5, Align.center);
				star[2].setPosition(nodeGroup.getWidth() / 2 + 40, 5, Align.center);
			}
		}

		return nodeGroup;
	}

	private static boolean isLevelUnlocked(int levelId) {
		final LevelConfig cfg = CM.config(LevelConfig.class, levelId);
		// The first level of each map (show id 1) is always open.
		if (cfg.getMapShowId() == 1) {
			return true;
		}

		// Every later level needs stars on id minus one, which treats the previous global id as
		// the previous level in the map.
		return SaveManager.getData().getLevelStars(levelId - 1) > 0;
	}

	public final void showLevelInfo(int levelId) {
		LevelScoring.levelId = levelId;
		// Storing the level id and scroll position before showing the dialog lets the map reopen
		// at the same place afterwards.
		SaveManager.getData().getRecordData(scrollKey()).setValue(mapScroll.getScrollX());

		levelInfo.show();
	}

	@Override
	public final void dispose() {
	}
}
