/*
 * Runs one level of a side-scrolling runner. initContent builds the scaled camera and world
 * groups, a Box2D world, the player and the HUD, and act then drives everything each frame. Level
 * maps are parsed from TMX files, cached by id and placed end to end as the view nears the last
 * one; enterSky builds a separate sky section above them. Box2D contacts go through
 * contactListener to ContactHandler lists, and bonus items get callbacks that update the shared
 * LevelScoring counters. A marker actor moves forward at baseSpeed and the player dies when it
 * catches up; death leads to a checkpoint respawn or the revive and lose dialogs, and reaching
 * finishPosition ends the level.
 */
package com.lanrario.g.spr.game;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.action.CallAction;
import com.badlogic.gdx.actor.FrameAnimationActor;
import com.badlogic.gdx.actor.HpBar;
import com.badlogic.gdx.actor.PicString;
import com.badlogic.gdx.api.Helper;
import com.badlogic.gdx.apis.CallBack;
import com.badlogic.gdx.apis.CallBackObj;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.layer.Layer;
import com.badlogic.gdx.listener.ColorChangeBtnListener;
import com.badlogic.gdx.manager.CM;
import com.badlogic.gdx.manager.GM;
import com.badlogic.gdx.manager.RM;
import com.badlogic.gdx.manager.SM;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.oldad.CooYoGameParam;
import com.badlogic.gdx.oldapi.SwitchButton;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.util.RandomUtil;
import com.badlogic.gdx.util.StringUtil;
import com.badlogic.gdx.util.U;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.lanrario.g.spr.stage.BuffIcon;
import com.lanrario.g.spr.stage.SpineActor;
import com.lanrario.g.spr.stage.TileStage;
import com.lanrario.g.spr.role.LoseDialog;
import com.lanrario.g.spr.role.PauseDialog;
import com.lanrario.g.spr.role.RateDialog;
import com.lanrario.g.spr.role.ReviveDialog;
import com.lanrario.g.spr.stage.role.LevelStartDialog;
import com.lanrario.g.spr.role.WinDialog;
import com.lanrario.spr.physics.BonusItem;
import com.lanrario.spr.physics.BulletEnemy;
import com.lanrario.spr.physics.PhysicsGroup;
import com.lanrario.spr.physics.Player;
import com.lanrario.game.spr.data.ContactInfo;
import com.lanrario.game.spr.data.ContactHandler;
import com.lanrario.game.spr.data.ContactType;
import com.lanrario.game.spr.data.GameConfig;
import com.lanrario.game.spr.data.LevelTargetType;
import com.lanrario.game.spr.data.MapIdSequence;
import com.lanrario.game.spr.data.TiledMapData;
import com.lanrario.g.spr.data.config.ItemBuffConfig;
import com.lanrario.g.spr.data.config.ItemConfig;
import com.lanrario.g.spr.data.config.LevelConfig;
import com.lanrario.g.spr.data.config.LevelTargetConfig;
import com.lanrario.g.spr.data.config.RoleConfig;
import com.lanrario.g.spr.data.config.RoleSkillConfig;
import com.lanrario.g.spr.data.game.Buff;
import com.lanrario.g.spr.data.game.PlayerBuffType;
import com.lanrario.game.sprite.res.LevelScoring;
import com.lanrario.game.sprite.res.ResourcePaths;
import com.lanrario.game.sprite.res.SaveManager;
import com.lanrario.g.spr.effects.UiFactory;
import com.lanrario.g.spr.effects.GameEffects;
import com.lanrario.g.spr.effects.SkeletonCache;
import com.lanrario.g.spr.effects.TiledMapLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * Owns the physics world, the player, the map segments and all HUD groups of a level. initContent
 * must run before the first act, because act reads the last map segment, the player and the
 * dialogs without null checks.
 */
public final class GameLayer extends Layer {

    /**
     * Set to a TiledMapLoader in initContent and used for both level maps and sky maps; maps are
     * only loaded through it when their cache has no entry.
     */
    TmxMapLoader mapLoader;

    /**
     * Gravity is -31.25 m/s², which at 64 pixels per meter is 2000 px/s². act steps the world once
     * per frame with a fixed step.
     */
    World        world;
    Player       player;

    /**
     * Parsed from the level's map list. initContent consumes the first id, and act consumes one
     * more each time a segment is appended. When hasNext turns false, act places the finish boat
     * instead.
     */
    private MapIdSequence mapSequence;
    LevelConfig           levelConfig;

    /**
     * Kept in x order, because each new segment starts at the right edge of the last one. act
     * reads the last element every frame, so initContent has to add at least one segment first.
     */
    private Array<TileStage> mapSegments = new Array<TileStage>();//loaded map segments
    /**
     * Holds the segments of the current sky section; enterSky resets and clears them before
     * building a new one.
     */
    Array<TileStage> skySegments = new Array<TileStage>();

    /**
     * Keyed by map id, so a sequence that repeats an id reuses the parsed TiledMap instead of
     * loading the file again. dispose releases every map stored here.
     */
    private Map<Integer, TiledMapData> mapDataCache = new HashMap<Integer, TiledMapData>();//parsed map data by map id
    /**
     * Sky maps keyed by their file path, filled by enterSky and disposed together with
     * mapDataCache.
     */
    Map<String, TiledMapData> skyCache = new HashMap<String, TiledMapData>();
    SpriteBatch      batch;

    /**
     * Set by triggerLevelEnd and showLoseDialog. Both check it first, so the reward is computed
     * and the run length saved at most once per level.
     */
    boolean levelEnded;
    // player position at the moment of death
    float deathX, deathY;
    // player x and world x when the sky section was entered
    float skyStartX;
    /**
     * World x scroll at sky entry. In fly mode updateMapSegments uses it in place of the live
     * scroll, so the tiles keep this horizontal offset while flying.
     */
    float skyStartWorldX;
    /**
     * Finish distance in meters, measured the same way as distanceData. It stays -1 until act
     * places the finish boat, and every check against it requires a value above 0.
     */
    private float finishPosition = -1f;
    /**
     * Pixel position the player returns to on respawn. It is updated from the map's start point
     * and from each checkpoint that gets used.
     */
    private Vector2 spawnPosition = new Vector2();

    /**
     * Measures its viewport in meters (1/64 of the camera group's pixel size). Only the Box2D
     * debug renderer in draw uses it.
     */
    private OrthographicCamera camera;
    private Box2DDebugRenderer debugRenderer;

    private Label debugLabel;

    private Group
        hudGroup   ,//score / distance / penguin slots
        powerBarGroup ,//power bar
        itemGroup,//usable items
        powerItemGroup //power item button
        ;

    /**
     * The world scrolls by moving worldGroup inside cameraGroup, which is scaled down to the
     * screen. Map segments, the player and spawned elements are all children of worldGroup, so
     * their coordinates are world pixels.
     */
    Group worldGroup = new Group(),//scrolled world content
          cameraGroup = new Group(),//scaled viewport holding the world
          mapGroup = new Group(),//map segments
          uiGroup = new Group(),//HUD and dialogs
          flashGroup = new Group();//sky section overlay

    Group  buffIconGroup;
    private Array<BuffIcon>        buffIcons   = new Array<BuffIcon>();
    private Array<Vector2> checkpoints = new Array<Vector2>();
    private Group  backgroundGroup    = new Group();
    /**
     * Speed of the screen edge in pixels per second. updateScene moves the marker baseSpeed/60 px
     * on every frame, whatever the real delta is: 10 px per frame at 600.
     */
    float baseSpeed       = 600f;   // pixels/sec
    private float flySpeed        = 1200f;

    /**
     * Target gap between cameraMarker and the player. The scroll keeps the player this far from
     * the left of the view, and respawn and sky exit place the marker from it.
     */
    float playerOffsetX = 500f;    // player distance from left edge of screen in pixels
    /**
     * Y position of the sky section in world pixels. While descending, fly mode ends once the
     * player drops below it.
     */
    float skyHeight = 15000f;
    /**
     * Multiplies both the frame delta and the physics step. Nothing in this class assigns it
     * besides its initializer.
     */
    private float timeScale = 1f;

    /**
     * Handlers run in list order for every contact whose two fixtures both carry a ContactInfo.
     * Only beginListeners is filled in initContent; the other three lists are still walked on each
     * preSolve, postSolve and endContact.
     */
    Array<ContactHandler> beginListeners = new Array<ContactHandler>();
    Array<ContactHandler> preSolveListeners = new Array<ContactHandler>();
    Array<ContactHandler> postSolveListeners = new Array<ContactHandler>();
    Array<ContactHandler> endListeners = new Array<ContactHandler>();

    /**
     * True while the slide key or button is down. updateState calls pressSlide again on each frame
     * the player is not sliding, so the slide comes back after a jump or landing if the input is
     * still held.
     */
    boolean slideHeld;
    /**
     * Set when the slide is released but canStandUp refused. updateState retries releaseSlide each
     * frame until standing up is allowed.
     */
    private boolean standUpQueued = false;

    Image finishFlag, clearFlag;    // win flags
    /**
     * Invisible actor whose x is the trailing edge of the scroll. updateScene advances it and
     * kills the player when its x reaches the player's x.
     */
    private Actor cameraMarker;
    private Image powerItemIcon;

    Image skyImage;
    Image floorImage1;
    Image floorImage2;
    Image bgImage1, bgImage2;

    /**
     * One toggle per penguin that can be rescued. The count comes from the level's
     * SavePenguinCount target, with 3 as fallback, and penguinBoxCallback switches them on in
     * order.
     */
    SwitchButton[] penguinSlots;

    /**
     * Countdown to the next boost trail image while the player is flying; one image every 0.1 s.
     */
    private float fxTimer;

    /**
     * While true, act only advances uiGroup, which freezes physics, scrolling and map loading but
     * keeps dialogs animating.
     */
    boolean paused;

    private LoseDialog loseDialog;
    PauseDialog pauseDialog;
    WinDialog winDialog;
    /**
     * Blocks jump, slide, item and back-key input. act overwrites it on every unpaused frame from
     * the player's flying and dying state.
     */
    boolean inputLocked;
    /**
     * flyMode switches updateScene to the sky camera and stops map appending and marker movement.
     * flyDescend makes the view jump to skyHeight and ends fly mode once the player falls below
     * it.
     */
    boolean flyMode;
    boolean flyDescend;
    ReviveDialog reviveDialog;
    RateDialog rateDialog;

    /**
     * Segment whose x range contains the player, found at the start of updateState. The landing
     * logic uses it to look for the next landing point.
     */
    private TileStage currentSegment;

    /**
     * Builds the level in order: groups and camera, physics world and contact handlers, counters,
     * backgrounds, player and role bonuses, first map segment, input, then HUD and dialogs. The
     * HUD is built after the player because its actions read the player's start x.
     */
    @Override
    public void initContent() {
        // Cleared before any map is parsed, so regions cached by an earlier level are not reused.
        TiledMapData.getRegionCache().clear();

        batch = new SpriteBatch();

        addActor(backgroundGroup);
        backgroundGroup.setTransform(false);

        cameraGroup.addActor(worldGroup);
        addActor(cameraGroup);
        worldGroup.setTransform(false);
        // The camera group is made 1.25 times the layer and then scaled by 0.8 to fit back on
        // screen. A 1280x720 layer gives a 1600x900 world view drawn at 1280x720, so 25% more of
        // the world is visible.
        cameraGroup.setSize(getWidth() * 1.25f, getHeight() * 1.25f);
        LevelScoring.camera = new OrthographicCamera(cameraGroup.getWidth(), cameraGroup.getHeight());
        cameraGroup.setScale(0.8f);
        worldGroup.addActor(mapGroup);
        mapGroup.setTransform(false);

        // Second argument lets idle bodies sleep. Gravity of -31.25 m/s² is 2000 px/s² at 64 px
        // per meter.
        world = new World(new Vector2(0f, -31.25f), true);
        debugRenderer = new Box2DDebugRenderer();

        // box2d camera in meters (64 pixels per meter)
        camera = new OrthographicCamera(cameraGroup.getWidth() * 0.015625f, cameraGroup.getHeight() * 0.015625f);
        // Filter and listener are installed before any body exists, so the first segment's bodies
        // already go through them.
        world.setContactFilter(new CollisionFilter(this));
        world.setContactListener(contactListener);
        // Each handler is built with the two ContactTypes it reacts to; beginContact passes every
        // pair to all of them in the order added here.
        beginListeners.add(new PlayerContactHandler(this, ContactType.Player, ContactType.StageAirLandPhysic));
        beginListeners.add(new PlayerTrapContactHandler(this, ContactType.Player, ContactType.Trap));
        beginListeners.add(new PlayerBulletContactHandler(this, ContactType.Player, ContactType.EnemyBullet));
        beginListeners.add(new SnowManContactHandler(this, ContactType.Player, ContactType.SnowMan));
        beginListeners.add(new BlockBreakContactHandler(this, ContactType.Player, ContactType.BlockBoxs));
        beginListeners.add(new BalloonCoinContactHandler(this, ContactType.Player, ContactType.BalloonCoin));

        beginListeners.add(new OctopusContactHandler(this, ContactType.Player, ContactType.Octopus));
        beginListeners.add(new StageLandContactHandler(this, ContactType.Player, ContactType.StageLandPhysic));
        beginListeners.add(new MagnetContactHandler(this, ContactType.PlayerMagnet, ContactType.Bonus));
        beginListeners.add(new BonusContactHandler(this, ContactType.Player, ContactType.Bonus));
        beginListeners.add(new SnowBallContactHandler(this, ContactType.Player, ContactType.SnowBall));
        beginListeners.add(new CarbContactHandler(this, ContactType.Player, ContactType.Carb));

        levelEnded = false;
        // Throws at once if the level id has no config, because the map sequence, sky id, power
        // items and targets all come from it.
        levelConfig = CM.config(LevelConfig.class, LevelScoring.levelId);
        if(levelConfig == null)
            throw new RuntimeException("LevelConfig LevelID["+ LevelScoring.levelId +"] isNot exsit!!.");
        // Reset to -1 so the finish boat is placed again for this level.
        mapSequence = MapIdSequence.parse(levelConfig.getLevelMaps());
        finishPosition = -1f;

        // reset per-level counters
        LevelScoring.scoreData.setValue(0);
        LevelScoring.powerData.setValue(0);
        LevelScoring.distanceData.setValue(0);
        LevelScoring.collectCounts.clear();
        LevelScoring.useItemCounts.clear();
        LevelScoring.floatValueMap.clear();

        // Counters that the callbacks, the power item and the level-end code increase during play.
        LevelScoring.balloonEffectCount = 0;
        LevelScoring.powerItemUseCount = 0;
        LevelScoring.penguinSaveCount = 0;
        LevelScoring.levelFinished = false;

        // ---- Scrolling sky background ---- //
        skyImage = U.image(ResourcePaths.bpHighPriceBg);
        skyImage.setSize(getWidth(), getHeight() * 2f);
        backgroundGroup.addActor(skyImage);
        skyImage.setPosition(0, getHeight());

        // selectedMapId must be at least 1 and within the background arrays.
        bgImage1 = U.image(ResourcePaths.bcBackgrounds[LevelScoring.selectedMapId - 1]);
        bgImage2 = U.image(ResourcePaths.bcBackgrounds[LevelScoring.selectedMapId - 1]);
        floorImage2 = U.image(ResourcePaths.bcBackgrounds2[LevelScoring.selectedMapId - 1]);
        floorImage1 = U.image(ResourcePaths.bcBackgrounds2[LevelScoring.selectedMapId - 1]);
        // One factor scales both copies so their height fills the layer; bgImage2 then starts at
        // bgImage1's width.
        float scaleX = (getHeight() / bgImage1.getHeight());
        bgImage1.setScale(scaleX);
        bgImage2.setScale(scaleX);
        backgroundGroup.addActor(bgImage1);
        backgroundGroup.addActor(bgImage2);
        backgroundGroup.addActor(floorImage2);
        backgroundGroup.addActor(floorImage1);
        bgImage2.setX(bgImage1.getWidth());

        Image cloud1;
        Image cloud2;
        {
            // overlay shown while in the sky section
            flashGroup.setTransform(false);
            flashGroup.getColor().a = 0f;
            flashGroup.setVisible(false);

            backgroundGroup.addActor(flashGroup);
            Image flash = U.image(ResourcePaths.tkBackground);
            flash.setSize(getWidth(), getHeight());
            flashGroup.addActor(flash);

            cloud1 = U.image(ResourcePaths.tkCloudImage);

            flashGroup.addActor(cloud1);
            cloud2 = U.image(ResourcePaths.tkCloudImage);
            flashGroup.addActor(cloud2);
            cloud1.setY(200);
            cloud2.setY(cloud1.getY());
        }

        // The floor strip is lowered by a fifth of its height, e.g. 50 px for a 250 px strip. The
        // same offset goes to ScrollingBackgroundAction.
        float moveUp = -floorImage2.getHeight() / 5f;
        floorImage2.moveBy(0, moveUp);

        floorImage1.setPosition(floorImage2.getWidth(), floorImage2.getY());

        // The scrolling action lives on bgImage1, so it runs each frame that the background group
        // acts, and it also gets both cloud images.
        bgImage1.addAction(new ScrollingBackgroundAction(this, moveUp, cloud1, cloud2));

        // Cleared so this level's id lookups only hit maps parsed in this layer.
        mapDataCache.clear();
        mapLoader = new TiledMapLoader();
        // Role ids start at 1, and the animation arrays are 0-based.
        int roleIndex = LevelScoring.selectedRoleId - 1;
        player = new Player(
                world
                , ResourcePaths.dPenguinAnimations[roleIndex]
                , ResourcePaths.dSlideAnimations[roleIndex]
        );

        worldGroup.addActor(player);
        // Default start: playerOffsetX from the left at half the layer height. The first map's
        // start point replaces it if set.
        player.setPosition(worldGroup.getX() + playerOffsetX, getHeight() / 2f);
        player.reset();
        player.setBaseSpeed(baseSpeed);

        // role level bonuses and skills
        final RoleConfig roleConfig = CM.config(RoleConfig.class, LevelScoring.selectedRoleId);
        // How many levels the saved penguin level is above the role's base level; it scales both
        // bonuses below.
        int levelOffset = SaveManager.getData().getPenguinLevel(LevelScoring.selectedRoleId) - roleConfig.getBaseLevel();

        // Each bonus is base + step * levelOffset, in percent. For example a score append of {10,
        // 2} at levelOffset 3 gives 16, stored as 0.16.
        float scoreInc = roleConfig.getScoreAppend()[0] + roleConfig.getScoreAppend()[1] * levelOffset;
        float powerInc = roleConfig.getPowerAppend()[0] + roleConfig.getPowerAppend()[1] * levelOffset;
        // powerInc is kept as a fraction here because the PowerAddAppend skill below adds to it.
        powerInc /= 100f;
        player.setScoreBonus(scoreInc / 100f);
        player.setPowerGainBonus(powerInc);
        // Skill ids with no config are skipped. Each skill type sets one player modifier; the Fly
        // skill starts the run with a one-second Fly buff whose value comes from the skill.
        for (int skill : roleConfig.getSkill()) {
            RoleSkillConfig skillConfig = CM.config(RoleSkillConfig.class, skill);
            if(skillConfig == null){
                continue;
            }
            switch (skillConfig.getRoleSkillType()){
                case Fly:{
                    Buff buff = new Buff();
                    buff.timeLeft = 1f;
                    buff.level = 1;
                    buff.value = skillConfig.getValue();
                    buff.type = PlayerBuffType.Fly;
                    player.addBuff(buff);
                }
                    break;
                case Shield:{
                    player.setShielded(true);
                }

                    break;
                case Revive:
                    player.setReviveCount(skillConfig.getValue());
                    break;
                case PowerUseDefuse:
                    player.setPowerDiscount(skillConfig.getValue() / 100f);
                    break;
                // Adds to the running power bonus and sets it again, so several PowerAddAppend
                // skills add up on top of the level bonus.
                case PowerAddAppend:{
                    powerInc += skillConfig.getValue() / 100f;
                    player.setPowerGainBonus(powerInc);
                }

                    break;
                case BuffTimeAppend:
                    player.setBuffTimeBonus(skillConfig.getValue() / 100f);
                    break;
                case UseItemAddPower:
                    player.setItemPowerBonus(skillConfig.getValue());
                    break;
                default:
                    break;
            }
        }

        // The marker starts at x -500 while the player starts at 500. On the first frame
        // updateScene sees a gap above playerOffsetX and moves the marker up to exactly
        // playerOffsetX behind the player.
        cameraMarker = new Actor();
        cameraMarker.setSize(10, getHeight() * 5);
        worldGroup.addActor(cameraMarker);
        cameraMarker.setPosition(-500, 0);
        // The first id of the sequence; act appends the following ones.
        int startLevelId = mapSequence.next();

        TileStage firstArea = loadMapSegment(startLevelId);
        TiledMapData mapDataHere = firstArea.getMapData();
        // A start point of (0, 0) means the map sets none. Otherwise the player, its body and
        // spawnPosition move there. The world is shifted down so the player sits at a quarter of
        // the view height: y 900 in a 900 px view gives -(900 - 225) = -675. The shift is clamped
        // at 0 so the view never goes below the world's floor.
        if (mapDataHere.getPenguinStartX() != 0 || mapDataHere.getPenguinStartY() != 0) {
            player.setPosition(mapDataHere.getPenguinStartX(), mapDataHere.getPenguinStartY());
            player.syncToBody();
            spawnPosition.set(player.getX(), player.getY());
            float aMoveY = -(player.getY() - cameraGroup.getHeight() / 4);
            if (aMoveY > 0) aMoveY = 0;
            worldGroup.setY(aMoveY);
        }
        // Starts grounded, so the first jump input counts as a ground jump.
        player.getJumpController().setAirborne(false);

        player.setDeathCallback(deathCallback);

        // Added to the global stage, not to this layer, which is why dispose removes it by hand.
        GM.stage.addListener(inputListener);


        initDebugUi();

        String[] runTracks = ResourcePaths.bgmRun;
        // The chosen track is kept in levelMusic for respawn.
        SM.playMusic(LevelScoring.levelMusic = runTracks[RandomUtil.randInt(runTracks.length)]);

        Helper.instance().loadAdResources();
        Helper.hideBannerAd();
        CooYoGameParam.adAction.hideNativeAdView();
    }

    // UP jumps, DOWN slides while held
    private InputListener inputListener = new InputListener() {
        @Override
        public boolean keyDown(InputEvent event, int keycode) {
            switch (keycode) {
                case Keys.UP:
                    doJump();
                    break;
                case Keys.DOWN:
                    // pressSlide runs before slideHeld is set; the flag only affects the retry in
                    // updateState on later frames.
                    pressSlide();
                    slideHeld = true;
                    break;
            }

            return true;
        }

        @Override
        public boolean keyUp(InputEvent event, int keyCode) {
            switch (keyCode) {
                case Keys.DOWN:
                    releaseSlide();
                    slideHeld = false;
                    break;
            }
            return true;
        }

    };

    /**
     * Slides only from the ground and only while input is unlocked. Clearing standUpQueued keeps
     * an earlier release that is still waiting from ending this new slide.
     */
    private void pressSlide() {
        if (!inputLocked && player.getJumpController().isGrounded()) {
            standUpQueued = false;
            player.switchToSlide();
        }
    }

    private void releaseSlide() {
        if (inputLocked) {
            return;
        }
        // If the slide cannot end yet, the stand-up is queued and retried each frame in
        // updateState until canStandUp allows it.
        standUpQueued = true;
        // With a queued stand-up, updateState calls this method again each frame until canStandUp
        // passes, and only then switches back to running.
        if (!player.canStandUp()) {
            return;
        }
        standUpQueued = false;
        player.switchToRun();
    }

    /**
     * The back key toggles the pause dialog while the level is running and no revive offer is
     * open; it does nothing while input is locked. It returns false on every path.
     */
    @Override
    protected boolean childBackCall() {
        if(inputLocked)
            return false;
        if (!levelEnded) {
            if (reviveDialog.isShowed()) {
                return false;
            } else {
                if (pauseDialog.isShowed()) {
                    pauseDialog.hide();
                } else {
                    pauseDialog.show();
                }
            }
        }
        return false;
    }

    /**
     * Builds every in-game UI element under uiGroup: pause, jump and slide buttons, power item
     * button, score and distance HUD, penguin slots, power bar, item buttons, buff icons and all
     * dialogs.
     */
    private void initDebugUi(){
        addActor(uiGroup);
        uiGroup.setTransform(false);

        Image speedSubBtn = U.image("debug/speed_sub.png");
        uiGroup.addActor(speedSubBtn);
        speedSubBtn.setPosition(getWidth() - 10, getHeight() - 150, Align.topRight);
        speedSubBtn.addListener(new ColorChangeBtnListener(new CallBackObj() {
            @Override
            public void call(Object param) {
                baseSpeed -= 10;
                U.showMsg("CurrentSpeed:" + baseSpeed, 3);
            }
        }));

        Image spdAddBtn = U.image("debug/speed_add.png");
        uiGroup.addActor(spdAddBtn);
        spdAddBtn.setPosition(speedSubBtn.getX(), speedSubBtn.getY() - 15, Align.topLeft);
        spdAddBtn.addListener(new ColorChangeBtnListener(new CallBackObj() {
            @Override
            public void call(Object param) {
                baseSpeed += 10;
                U.showMsg("CurrentSpeed:" + baseSpeed, 3);
            }
        }));

        Image box2dBtn = U.image("debug/box2d_render.png");
        uiGroup.addActor(box2dBtn);
        box2dBtn.setPosition(speedSubBtn.getX(), spdAddBtn.getY() - 15, Align.topLeft);
        box2dBtn.addListener(new ColorChangeBtnListener(new CallBackObj() {
            @Override
            public void call(Object param) {
                if (GameConfig.box2dDebugRender) {
                    GameConfig.box2dDebugRender = false;
                } else {
                    GameConfig.box2dDebugRender = true;
                }
            }
        }));
        spdAddBtn.remove();
        speedSubBtn.remove();
        box2dBtn.remove();

        final Image pauseButton = U.image(ResourcePaths.bPauseButton);
        uiGroup.addActor(pauseButton);
        pauseButton.setPosition(getWidth() - 20, getHeight() - 20, Align.topRight);

        // Ignored while paused, so a second press cannot show the dialog again over itself.
        pauseButton.addListener(new ColorChangeBtnListener(new CallBackObj() {
            @Override
            public void call(Object param) {
                if (!paused) {
                    pauseDialog.show();
                }
            }
        }));

        final Image jumpButton = U.image(ResourcePaths.bJumpButton);
        uiGroup.addActor(jumpButton);
        jumpButton.setPosition(getWidth() - 20, 20, Align.bottomRight);

        // touchDown returns true so this listener also receives the matching touchUp, which
        // restores the button's alpha.
        jumpButton.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                doJump();

                jumpButton.getColor().a = 0.5f;

                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                jumpButton.getColor().a = 1f;
            }

        });
        jumpButton.setOrigin(Align.bottomRight);

        final Image slideButton = U.image(ResourcePaths.bSlideButton);
        uiGroup.addActor(slideButton);
        slideButton.setPosition(20, 20);
        // Same press and release path as the DOWN key, so touch and keyboard share the queued
        // stand-up logic.
        slideButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                pressSlide();
                slideHeld = true;

                slideButton.getColor().a = 0.5f;
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                releaseSlide();
                slideHeld = false;

                slideButton.getColor().a = 1f;
            }

        });
        slideButton.setOrigin(Align.bottomLeft);

        // Hidden until showPowerItem runs; a click uses the power item unless input is locked or
        // the player is dying.
        powerItemGroup = new Group();
        powerItemGroup.setTransform(false);
        uiGroup.addActor(powerItemGroup);
        final Image powerItemBg = U.image(ResourcePaths.bpSkillPowerBg1);
        powerItemGroup.addActor(powerItemBg);
        powerItemGroup.setSize(powerItemBg.getWidth(), powerItemBg.getHeight());
        powerItemGroup.setPosition(jumpButton.getX(), jumpButton.getY() + jumpButton.getHeight() + 15);
        powerItemGroup.addListener(new ColorChangeBtnListener(new CallBackObj() {
            @Override
            public void call(Object param) {
                if(!inputLocked && !player.isDying()) {
                    usePowerItem();
                }
            }
        }));
        powerItemGroup.setVisible(false);

        hudGroup = new Group();
        hudGroup.setTransform(false);
        uiGroup.addActor(hudGroup);
        // The HUD is display only and does not take touches.
        U.disTouch(hudGroup);
        hudGroup.setSize(150, 70);
        hudGroup.setPosition(0, getHeight(), Align.topLeft);

        Image bgData1 = U.image(ResourcePaths.bpDataBg);
        Image bgData2 = U.image(ResourcePaths.bpDataBg);
        hudGroup.addActor(bgData1);
        hudGroup.addActor(bgData2);
        bgData1.setPosition(13, hudGroup.getHeight() - 13, Align.topLeft);
        bgData2.setPosition(bgData1.getX(), bgData1.getY() - 10, Align.topLeft);

        Image numIcon1 = U.image(ResourcePaths.fenshuIcon);
        hudGroup.addActor(numIcon1);
        numIcon1.setPosition(bgData1.getX() + 5, bgData1.getY() + bgData1.getHeight() / 2, Align.left);
        Image numIcon2 = U.image(ResourcePaths.bpRunDistanceIcon);
        hudGroup.addActor(numIcon2);
        numIcon2.setPosition(bgData2.getX() + 5, bgData2.getY() + bgData2.getHeight() / 2, Align.left);
        // distance display
        final PicString distanceText = UiFactory.createSlashFont();
        distanceText.setText("0");
        distanceText.setAlignment(Align.left);
        hudGroup.addActor(distanceText);
        distanceText.setPosition(numIcon2.getX() + numIcon2.getWidth() + 5, numIcon2.getY() + numIcon2.getHeight() / 2, Align.left);
        // Track run distance in meters
        distanceText.addAction(new Action() {
            int shownDistance;
            private float startX = player.getX();
            @Override
            public boolean act(float delta) {
                if(!flyMode && !levelEnded && !player.isDying()){
                    // startX is the player's x when this action was built, after any map start
                    // point was applied. The distance is measured from the player's right edge in
                    // meters: x 6900, width 100, start 500 gives 6500 / 64 = 101.5, shown as 101.
                    // It stops updating in fly mode, after the level ends and while dying.
                    int distance = (int)((player.getX() + player.getWidth() - startX) * 0.015625f);
                    if (shownDistance != distance) {
                        shownDistance = distance;
                        // distanceData is the value updateScene compares with finishPosition, so
                        // the finish check follows this action and not the raw player x.
                        LevelScoring.distanceData.setValue(shownDistance);
                        distanceText.setText(StringUtil.format("%d", shownDistance));
                    }
                }
                return false;
            }
        });

        // score display
        final PicString scoreText = UiFactory.createSlashFont();
        scoreText.setText("0");
        scoreText.setAlignment(Align.left);
        hudGroup.addActor(scoreText);
        scoreText.setPosition(numIcon1.getX() + numIcon1.getWidth() + 5, numIcon1.getY() + numIcon1.getHeight() / 2, Align.left);
        scoreText.addAction(new Action() {
            private int shownScore;
            @Override
            public boolean act(float delta) {
                // Polls the shared score each frame and redraws the text only when the value
                // changed.
                int score = LevelScoring.scoreData.getIntValue();

                if(shownScore!=score){
                    shownScore = score;
                    scoreText.setText(String.valueOf(shownScore));
                }
                return false;
            }
        });

        // number of penguin slots comes from the level's save-penguin target
        int slotCount = 0;
        // Takes the target count of the first reward entry whose target type is SavePenguinCount.
        for(int[] targetRewards : levelConfig.getStarCoinReward()){
            LevelTargetConfig targetConfig = CM.config(LevelTargetConfig.class, targetRewards[0]);
            if(targetConfig.getTargetType() == LevelTargetType.SavePenguinCount){
                slotCount = targetConfig.getTarget()[0];
                break;
            }
        }
        if(slotCount <= 0)
            slotCount = 3;

        if(slotCount>0){
            penguinSlots = new SwitchButton[slotCount];
            for(int i = 0; i<penguinSlots.length; i++){
                Image btn2 = U.image(ResourcePaths.bpCharacter1Image);
                Image btn1 = U.image(ResourcePaths.bpCharacter2Image);
                SwitchButton sb = new SwitchButton(btn2, btn1);
                hudGroup.addActor(sb);
                U.disTouch(sb);
                // Slots sit in a row right of the distance box, each slot width plus 5 px apart,
                // centred between the two data boxes.
                sb.setPosition(bgData2.getX() + bgData2.getWidth() + 10 + (sb.getWidth() +5 ) * i,
                        bgData2.getY() + (bgData1.getHeight() + bgData1.getY() - bgData2.getY())/2, Align.left);
                sb.setStatus(false);
                penguinSlots[i] = sb;
            }
        }

        powerBarGroup = new Group();
        powerBarGroup.setTransform(false);
        uiGroup.addActor(powerBarGroup);
        Image energyBg = U.image(ResourcePaths.bpEnergyBg);
        powerBarGroup.addActor(energyBg);


        powerBarGroup.setSize(energyBg.getWidth(), energyBg.getHeight());
        powerBarGroup.setPosition(getWidth() / 2, 50, Align.center);
        Image energyIcon = U.image(ResourcePaths.bpEnergyIcon);
        powerBarGroup.addActor(energyIcon);
        energyIcon.setPosition(energyBg.getX() + 8, energyBg.getHeight() / 2 + 3, Align.left);
        final HpBar powerBar = new HpBar(U.region(ResourcePaths.bpEnergyBar), HpBar.BarType.Horizon);
        powerBarGroup.addActor(powerBar);
        powerBar.setAnimationDelay(0.2f);
        powerBar.setMaxValue(100f, false);
        powerBar.setCurrentValue(0f, true);
        // Fixed offset that places the bar inside the energy background image.
        powerBar.moveBy(69f, 24.5f);


        Image skillBg = U.image(ResourcePaths.bpSkillBg1);
        powerItemIcon = U.image(ResourcePaths.bpSkillBg2);
        powerBarGroup.addActor(skillBg);

        powerBarGroup.addActor(powerItemIcon);

        skillBg.setPosition(energyBg.getX() + energyBg.getWidth(), energyBg.getY() + energyBg.getHeight()/2, Align.center);
        powerItemIcon.setPosition(skillBg.getX(), skillBg.getY());
        // The bar shows the last configured power item; shopIcons is indexed by item id - 1.
        int powerItemId = levelConfig.getPowerItem()[levelConfig.getPowerItem().length-1];
        final Image barItemIcon = U.image(ResourcePaths.shopIcons[powerItemId -1]);
        powerBarGroup.addActor(barItemIcon);
        U.disTouch(barItemIcon);
        barItemIcon.setSize(skillBg.getWidth() - 10, skillBg.getHeight() - 10);
        barItemIcon.setPosition(skillBg.getX()  + skillBg.getWidth()/2, skillBg.getY() + skillBg.getHeight()/2, Align.center);

        powerItemIcon.setVisible(false);
        // follow the power value and offer the power item when full
        energyBg.addAction(new Action() {
            private int shownPower;

            @Override
            public boolean act(float delta) {
                int power = LevelScoring.powerData.getIntValue();

                if(power != shownPower){
                    shownPower = power;
                    powerBar.setCurrentValue(shownPower);
                    // Runs only when the power value changes, and shows the item button only once
                    // the value reaches 100.
                    if(power>=100) {
                        showPowerItem();
                    }
                }
                return false;
            }
        });

        itemGroup = new Group();
        itemGroup.setTransform(false);
        uiGroup.addActor(itemGroup);

        itemGroup.setSize(100, 300);
        itemGroup.setPosition(10, getHeight()/2 - 20 + 100, Align.left);


        addActor(U.createActorCall(new CallAction() {

            @Override
            public void call() {
                refreshItemButtons();
            }

        }));

        buffIconGroup = new Group();
        buffIconGroup.setTransform(false);
        uiGroup.addActor(buffIconGroup);
        buffIconGroup.setSize(260, 80);
        buffIconGroup.setPosition(500, getHeight() - 5, Align.topLeft);

        // Places the buff icon row 20 px right of the last penguin slot.
        if(penguinSlots!=null){
            buffIconGroup.setX(penguinSlots[penguinSlots.length-1].getX() + penguinSlots[penguinSlots.length-1].getWidth() + 20);
        }

        winDialog = new WinDialog();
        uiGroup.addActor(winDialog);
        winDialog.hide();


        loseDialog = new LoseDialog();
        uiGroup.addActor(loseDialog);
        loseDialog.hide();
        pauseDialog = new PauseDialog();
        uiGroup.addActor(pauseDialog);
        pauseDialog.hide();
        pauseDialog.act(5f);
        // Showing the pause dialog pauses the game and locks input; hiding it clears both.
        // childBackCall and the pause button rely on this pair.
        pauseDialog.setShowCallBack(new CallBackObj() {
            @Override
            public void call(Object param) {
                paused = true;
                inputLocked = true;
            }
        });
        pauseDialog.setHideCallBack(new CallBackObj() {
            @Override
            public void call(Object param) {
                paused = false;
                inputLocked = false;
            }
        });
        pauseDialog.getMessageLabel().setText(LevelStartDialog.describeLevel(LevelScoring.levelId));

        rateDialog = new RateDialog();
        uiGroup.addActor(rateDialog);
        rateDialog.hide();
        // Accepting the rating saves the rated flag and opens the win dialog; closing the rate
        // dialog any other way opens the win dialog too.
        rateDialog.callback = new CallBack() {
            @Override
            public void call() {
                rateDialog.setVisible(false);
                SaveManager.getData().putRecordString("isRated", "true");
                winDialog.show();
            }
        };
        rateDialog.setHideCallBack(new CallBackObj() {
            @Override
            public void call(Object param) {
                winDialog.show();
            }
        });

        reviveDialog = new ReviveDialog();
        uiGroup.addActor(reviveDialog);
        reviveDialog.hide();


        // Closing the revive dialog without reviving ends the level as a loss.
        reviveDialog.setHideCallBack(new CallBackObj() {
            @Override
            public void call(Object param) {
                showLoseDialog();
            }
        });
        // Ignored once the level has ended. Otherwise it unpauses and respawns, and respawn pauses
        // again for its countdown.
        reviveDialog.reviveCallBack = new CallBack() {
            @Override
            public void call() {
                if(levelEnded)
                    return;
                reviveDialog.setVisible(false);
                paused = false;
                respawn();
            }
        };

        debugLabel = UiFactory.createLabel("DEBUG LABEL");
        debugLabel.setPosition(20, getHeight() - 50 - 80);
        debugLabel.setAlignment(Align.topLeft);
        uiGroup.addActor(debugLabel);
        debugLabel.remove();

    }

    /**
     * Rebuilds the item column from scratch on each call, so it runs after every item use to
     * refresh counts and cooldowns. Item ids from 3 up to the config count are checked. An item is
     * skipped if it cannot be used in play, if its advanced version is owned, or if none is owned.
     */
    protected void refreshItemButtons() {
        itemGroup.clear();

        Map<Integer, ItemConfig> items = CM.configMap(ItemConfig.class);
        int buttonIndex = 0;
        for (int i = 3; i <= items.size(); i++) {
            ItemConfig ic = items.get(i);
            if(!ic.isUseItem())
                continue;
            if(ic.getAdvItem()>0 && SaveManager.getData().getItem(ic.getAdvItem()).getIntValue() > 0){
                continue;
            }
            int ownedCount = SaveManager.getData().getItem(i).getIntValue();
            if(ownedCount <=0)
                continue;
            final Image button = U.image(ResourcePaths.bpPurchaseItemBg);
            itemGroup.addActor(button);
            // Buttons fill columns of three from the bottom: index 4 gives column 4 / 3 = 1 and
            // row 4 % 3 = 1.
            button.setPosition(buttonIndex / 3 * button.getWidth(), buttonIndex % 3 * button.getHeight());

            final Image icon = U.image(ResourcePaths.shopIcons[i -1]);
            itemGroup.addActor(icon);
            icon.setSize(button.getWidth() - 10, button.getHeight() - 10);
            icon.setPosition(button.getX() + button.getWidth()/2, button.getY() + button.getHeight()/2, Align.center);
            U.disTouch(icon);
            buttonIndex++;

            //item count
            Image labelBg = U.image(ResourcePaths.ksQuantityBg);
            itemGroup.addActor(labelBg);
            labelBg.setPosition(button.getX() + button.getWidth(), button.getY() + button.getHeight(), Align.topRight);
            U.disTouch(labelBg);
            PicString countLabel = UiFactory.createSlashFont();
            countLabel.setText(String.valueOf(ownedCount));
            itemGroup.addActor(countLabel);
            countLabel.setAlignment(Align.center);
            countLabel.setOrigin(Align.center);
            countLabel.setPosition(labelBg.getX() + labelBg.getWidth()/2, labelBg.getY() + labelBg.getHeight()/2, Align.center);
            countLabel.setScale(0.5f);
            button.setUserObject(ic);
            button.addListener(new ColorChangeBtnListener(new CallBackObj() {
                @Override
                public void call(Object param) {
                    if(inputLocked)
                        return;
                    // The item is read back from the clicked actor's user object, so every button
                    // keeps its own config.
                    Actor clicked = (Actor)param;
                    if(player.isDying())
                        return;
                    useItem((ItemConfig)clicked.getUserObject());
                }

            }));
            // cooldown overlay
            if(LevelScoring.getFloatValue(ic.getId())> 0){
                // The remaining cooldown is stored in LevelScoring and not in this overlay, so a
                // rebuild in the middle of a cooldown draws a new overlay that resumes from the
                // stored time.
                final Image cooldownMask = new Image(button.getDrawable());
                cooldownMask.setSize(button.getWidth(), button.getHeight());
                itemGroup.addActor(cooldownMask);
                cooldownMask.setPosition(button.getX(), button.getY());
                cooldownMask.setColor(Color.BLACK);
                final Label cooldownLabel = UiFactory.createLabel("99.9s");
                itemGroup.addActor(cooldownLabel);
                cooldownLabel.setFontScale(0.7f);
                cooldownLabel.setAlignment(Align.center);
                cooldownLabel.setPosition(cooldownMask.getX() + cooldownMask.getWidth()/2, cooldownMask.getY() + cooldownMask.getHeight()/2, Align.center);
                cooldownMask.getColor().a = 0.5f;

                final float cooldown = LevelScoring.getFloatValue(ic.getId());
                final int itemId = ic.getId();
                cooldownLabel.setText(StringUtil.format("%.1fs", cooldown));
                cooldownLabel.addAction(new Action() {
                    @Override
                    public boolean act(float delta) {
                        // Each frame takes delta off the stored time. Reaching zero writes 0,
                        // fades the mask and hides the label; returning true then removes this
                        // action.
                        float val = LevelScoring.getFloatValue(itemId) - delta;
                        if(val > 0) {
                            cooldownLabel.setText(StringUtil.format("%.1fs", val));
                            LevelScoring.floatValueMap.put(itemId, val);
                            return false;
                        }
                        LevelScoring.floatValueMap.put(itemId, 0f);
                        cooldownMask.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.visible(false)));
                        cooldownLabel.setVisible(false);

                        return true;
                    }

                });

            }
        }

    }



    /**
     * Does nothing while dying, after the level end, or when none of the item is owned. Otherwise
     * it takes one from the save, applies the item's buff, adds the role's item power bonus,
     * starts the cooldown and counts the use.
     */
    protected void useItem(ItemConfig item) {
        if(player.isDying())
            return;
        if(levelEnded)
            return;
        int useableItemCount = SaveManager.getData().getItem(item.getId()).getIntValue();
        if(useableItemCount>0){
            // The owned count comes from the save data, so using an item in a level spends it from
            // the player's stock.
            SaveManager.getData().getItem(item.getId()).decreaseValue(1f);

            ItemBuffConfig ibc = CM.config(ItemBuffConfig.class, item.getBuffId());
            Buff buff = new Buff();
            buff.id = ibc.getId();
            buff.timeLeft = ibc.getBuffTime();
            buff.level = ibc.getSkillLevel();
            buff.value = ibc.getBuffValue();
            buff.type = ibc.getBuffType();
            player.addBuff(buff);
            // Role skill UseItemAddPower: each use adds its value to the power.
            LevelScoring.powerData.increaseValue(player.getItemPowerBonus());

            // The cooldown is set before refreshItemButtons, so the rebuilt button already shows
            // the overlay.
            LevelScoring.floatValueMap.put(item.getId(), item.getColdTime());
            LevelScoring.useItemCounts.put(item.getId(), LevelScoring.getUseItemCount(item.getId()) + 1);
            refreshItemButtons();
            Helper.gameRecordUseItem(item.getId());

        }
    }

    /**
     * Loads or reuses a parsed map, places it after the last segment, records its checkpoints,
     * spawns its elements and wires bonus callbacks. Ids at or below 0 become 1; a missing map
     * file returns null and adds nothing.
     */
    private TileStage loadMapSegment(int thisId) {

        if(thisId<=0)
            thisId = 1;
        TiledMapData mapData;
        if (!mapDataCache.containsKey(thisId)) {
            String mapPath = StringUtil.format( "level/level_" + 1 + "_%d.tmx", thisId);
            if(!RM.getFile(mapPath).exists()){
                return null;
            }
            TiledMap map = mapLoader.load(mapPath);
            mapData = new TiledMapData(map);
            mapDataCache.put(thisId, mapData);
        } else {
            mapData = mapDataCache.get(thisId);
        }

        TileStage newSeg = new TileStage(mapData, batch,world);

        // A new segment starts at the right edge of the last one; the first starts at x 0. For
        // example segments 3000 and 2500 px wide put the third at x 5500.
        float mapLen = 0f;
        if (mapSegments.size > 0) {
            TileStage lastSegment = mapSegments.get(mapSegments.size - 1);
            mapLen = lastSegment.getX() + lastSegment.getWidth();
        }
        newSeg.setPosition(mapLen, 0);
        // With no reborn points the branch only prints a message. Otherwise each point is shifted
        // by the segment's x, so checkpoints are in world pixels.
        if(mapData.getRebornPoints().size <=0){
            System.out.println("\u8b66\u544a\uff01\u5730\u56fe[ID:"+ thisId +"]\u672a\u914d\u7f6e\u590d\u6d3b\u70b9\uff01");
        }else{
            for (Vector2 vector2 : mapData.getRebornPoints()) {
                checkpoints.add(new Vector2(vector2.x + mapLen, vector2.y));
            }
        }

        //spawn elements
        mapData.spawnElements(world, newSeg.getActors(), worldGroup, newSeg.getX(), newSeg.getY());
        mapSegments.add(newSeg);

        mapGroup.addActor(newSeg);

        // Bodies are built after the segment is placed and added to mapGroup; act(0) then updates
        // its actors once before the first frame draws them.
        newSeg.buildBodies();
        newSeg.act(0);
        // hook up enemies and bonus callbacks
        for(final PhysicsGroup actor : newSeg.getActors()){
            // Bullet enemies aim at the player.
            if(actor instanceof BulletEnemy){
                ((BulletEnemy) actor).setTarget(player);
            }else if(actor instanceof BonusItem){
                BonusItem bonusItem = (BonusItem)actor;
                switch (bonusItem.config.getElemType()) {
                    case Coin:
                        // Coins with a config id above 26 use the big coin callback and stay in
                        // place when triggered; lower ids use the normal coin callback.
                        if(bonusItem.config.getId() > 26){
                            bonusItem.onTrigger = bigCoinCallback;
                            bonusItem.removeOnTrigger = false;
                        }else {
                            bonusItem.onTrigger = coinCallback;
                        }
                        break;
                    case Power:
                        bonusItem.onTrigger = powerCallback;
                        break;
                    case Fly:
                    case Shield:
                    case PowerBuff:
                    case SpeedUp:
                    case Magnet:
                    case CoinBuff:
                        // Buff bonuses share the power item's bubble effect and sound.
                        bonusItem.onTrigger = powerCallback;
                        break;
                    case Balloon:
                        bonusItem.onTrigger = balloonCallback;
                        break;
                    // Penguin boxes lose their default children and show a looping shake
                    // animation, centred on the box; transform is enabled so the box's own
                    // transform applies to it.
                    case PenguinBox:{
                        bonusItem.onTrigger = penguinBoxCallback;
                        bonusItem.clearChildren();
                        bonusItem.setTransform(true);
                        SpineActor shakeAnimation = new SpineActor(SkeletonCache.loadSkeleton(ResourcePaths.muxiangShakeAnimation));
                        bonusItem.addActor(shakeAnimation);
                        shakeAnimation.setPosition(bonusItem.getWidth()/2, bonusItem.getHeight()/2, Align.bottom);
                        shakeAnimation.getAnimationState().setAnimation(0, ResourcePaths.helpKey, true);
                    }
                        break;
                    default:
                        break;
                }
            }
        }
        System.out.println("ADD Map::>" + thisId + "  >>{" + newSeg.getX() + ", LEN:" + newSeg.getWidth() + "}");

        return newSeg;
    }

    CallBackObj<BonusItem> coinCallback = new CoinCallback(this);

    CallBackObj<BonusItem> bigCoinCallback = new BigCoinCallback(this);

    /**
     * Plays a one-shot bubble animation, 6x5 frames at 0.07 s each, at the item's centre. It is
     * added to the player's parent so it scrolls with the world.
     */
    CallBackObj<BonusItem> powerCallback = new CallBackObj<BonusItem>() {
        @Override
        public void call(BonusItem item) {
            FrameAnimationActor bubble = GameEffects.createFrameAnimation(ResourcePaths.bpBubbleEffect, 6, 5, 0.07f);
            player.getParent().addActor(bubble);

            bubble.setPosition(item.getX() + item.getWidth() / 2f, item.getY() + item.getHeight() / 2f, Align.center);
            bubble.setLoop(false);
            bubble.setIsRemoveEndPlay(true);
            SM.playAssetSound(ResourcePaths.seGetItem);
        }
    };

    CallBackObj<BonusItem> balloonCallback = new BalloonCallback(this);

    /**
     * Rescues a penguin. A rising penguin image, a breaking-box animation and a burst effect play
     * at the item, the next HUD slot is marked, and both the level count and the role's saved
     * rescue count go up by one.
     */
    CallBackObj<BonusItem> penguinBoxCallback = new CallBackObj<BonusItem>() {
        @Override
        public void call(BonusItem item) {
            SM.playAssetSound(ResourcePaths.seGetItem);
            final Image rescuedPenguin = U.image( ResourcePaths.bpRescuedPenguin);

            rescuedPenguin.setOrigin(Align.bottom);
            rescuedPenguin.setScale(0.1f);
            item.getParent().addActor(rescuedPenguin);

            rescuedPenguin.setPosition(item.getX() + item.getWidth() / 2f, item.getY(), Align.bottom);
            rescuedPenguin.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.4f), Actions.moveBy(0, 1000, 1f), Actions.removeActor()));

            // mark the next penguin slot as saved
            if(penguinSlots != null  && LevelScoring.penguinSaveCount < penguinSlots.length){
                SwitchButton b = penguinSlots[LevelScoring.penguinSaveCount];
                b.setStatus(true);
                Image checkImg = U.image(ResourcePaths.jsCheckIcon);
                checkImg.setSize(30, 30);
                b.addActor(checkImg);
                checkImg.setPosition(b.getWidth(), 0, Align.bottomRight);
            }
            LevelScoring.penguinSaveCount++;
            SaveManager.getData().setPenguinSaveCount(LevelScoring.selectedRoleId,
                    SaveManager.getData().getPenguinSaveCount(LevelScoring.selectedRoleId) + 1);


            Group g1 = new Group();
            final SpineActor posuiSpineAnimation = new SpineActor(SkeletonCache.loadSkeleton(ResourcePaths.muxiangPosuiAnimation));
            item.getParent().addActor(g1);
            g1.addActor(posuiSpineAnimation);
            g1.setPosition(item.getX() + item.getWidth() / 2f, item.getY(), Align.bottom);

            posuiSpineAnimation.getAnimationState().setAnimation(0, ResourcePaths.newAnimationKey, false);
            g1.addAction(Actions.sequence(Actions.delay(0.3f), Actions.fadeOut(0.2f), Actions.removeActor()));
            FrameAnimationActor fa = GameEffects.createFrameAnimation(ResourcePaths.xiangziPosuiEffect, 5, 1, 0, 4, 0.07f);
            item.getParent().addActor(fa);
            fa.setPosition(item.getX() + item.getWidth() / 2f, item.getY() + item.getHeight() / 2f, Align.center);
            fa.setLoop(false);
            fa.setIsRemoveEndPlay(true);
        }
    };



    /**
     * Runs when the player dies. It counts the death in the save, records where it happened for
     * respawn, then either respawns at once while revive charges remain or pauses behind the
     * revive dialog.
     */
    private CallBack deathCallback = new CallBack() {
        @Override
        public void call() {

            long deathCount = SaveManager.getData().getPenguinDeadCount(LevelScoring.selectedRoleId);

            SaveManager.getData().setPenguinDeadCount(LevelScoring.selectedRoleId, deathCount + 1);

            // In fly mode the player's running actions are cleared so they do not keep moving it
            // after death.
            if(flyMode)
                player.clearActions();

            deathX = player.getX();
            deathY = player.getY();

            // Charges come from the Revive role skill; respawn spends one.
            if (player.getReviveCount() > 0) {
                respawn();
                return;
            }
            // No revives left: offer the revive dialog
            reviveDialog.show();
            paused = true;
        }
    };




    /**
     * Removes the global input listener and releases the world, the batch, every cached level and
     * sky map, and the debug renderer.
     */
    @Override
    public void dispose() {
        if(GM.stage != null)
            GM.stage.removeListener(inputListener);
        world.dispose();
        batch.dispose();
        if (mapDataCache.size() > 0) {
            for (TiledMapData mapData : mapDataCache.values()) {
                mapData.getTiledMap().dispose();
            }
            mapDataCache.clear();
        }
        for (TiledMapData mapData : skyCache.values()) {
            mapData.getTiledMap().dispose();
        }
        skyCache.clear();
        debugRenderer.dispose();
        System.out.println("GameLayer Disposed.");
    }

    // Dispatches box2d contacts to the registered listeners
    private ContactListener contactListener = new ContactListener() {

        @Override
        public void preSolve(Contact contact, Manifold oldManifold) {
            // Fixtures without a ContactInfo are ignored in every callback below.
            ContactInfo aInfo = (ContactInfo)contact.getFixtureA().getUserData();
            ContactInfo bInfo = (ContactInfo)contact.getFixtureB().getUserData();
            if(aInfo == null || bInfo == null){
                return;
            }

            // Handlers read the current contact and manifold from the ContactInfo, so these are
            // written before any dispatch.
            aInfo.contact = contact;
            bInfo.contact = contact;
            aInfo.manifold = oldManifold;
            bInfo.manifold = oldManifold;
            // Box2D turns a contact back on every step, so a pair listed in ignored has to
            // be turned off again here on each preSolve to stay non-colliding.
            if (aInfo.ignored.contains(bInfo, true) || bInfo.ignored.contains(aInfo, true)) {
                contact.setEnabled(false);
                return;
            }
            for(ContactHandler listener : preSolveListeners){
                listener.dispatch(aInfo, bInfo);
            }
        }

        @Override
        public void postSolve(Contact contact, ContactImpulse impulse) {
            ContactInfo aInfo = (ContactInfo)contact.getFixtureA().getUserData();
            ContactInfo bInfo = (ContactInfo)contact.getFixtureB().getUserData();
            if(aInfo == null || bInfo == null){
                return;
            }

            aInfo.contact = contact;
            bInfo.contact = contact;
            // Impulse is stored on both infos before the postSolve handlers run.
            aInfo.impulse = impulse;
            bInfo.impulse = impulse;
            for(ContactHandler listener : postSolveListeners){
                listener.dispatch(aInfo, bInfo);
            }
        }

        @Override
        public void endContact(Contact contact) {
            ContactInfo aInfo = (ContactInfo)contact.getFixtureA().getUserData();
            ContactInfo bInfo = (ContactInfo)contact.getFixtureB().getUserData();
            if(aInfo == null || bInfo == null){
                return;
            }
            aInfo.contact = contact;
            bInfo.contact = contact;
            // Removing both directions keeps each touching list in step with the other side.
            aInfo.touching.removeValue(bInfo, true);
            bInfo.touching.removeValue(aInfo, true);
            for(ContactHandler listener : endListeners){
                listener.dispatch(aInfo, bInfo);
            }
            // The ignored pair is cleared only after the end handlers run, so they still see it;
            // the next contact between the two collides normally.
            if(aInfo.ignored.contains(bInfo, true) || bInfo.ignored.contains(aInfo, true)){
                aInfo.ignored.removeValue(bInfo, true);
                bInfo.ignored.removeValue(aInfo, true);
            }
        }

        @Override
        public void beginContact(Contact contact) {

            ContactInfo aInfo = (ContactInfo) contact.getFixtureA().getUserData();
            ContactInfo bInfo = (ContactInfo) contact.getFixtureB().getUserData();

            if(aInfo == null || bInfo == null){
                return;
            }

            aInfo.contact = contact;
            bInfo.contact = contact;
            // The contains checks keep a fixture from being listed twice in a touching list.
            if(!aInfo.touching.contains(bInfo, true)){
                aInfo.touching.add(bInfo);
            }

            if(!bInfo.touching.contains(aInfo, true)){
                bInfo.touching.add(aInfo);
            }

            for(ContactHandler listener : beginListeners){
                listener.dispatch(aInfo, bInfo);
            }
        }
    };

    @Override
    public void act(float delta) {
        float realDelta = delta * timeScale;
        if (paused) {
            // While paused only the UI acts, so dialogs and the respawn countdown animate while
            // the world and the map loading stay frozen.
            uiGroup.act(realDelta);
            return;
        }
        super.act(realDelta);
        if(!flyMode) {
            // append the next map segment (or the finish flag) before the end scrolls into view
            TileStage latestMap = mapSegments.get(mapSegments.size - 1);
            float latestMapX = latestMap.getX();
            // Appends once the last segment's right edge, in camera space, is no more than two
            // camera widths away. With a 1600 px camera, worldGroup x -4000 and a segment from
            // 6000 to 9000 px: -4000 + 9000 - 1600 = 3400 is not <= 1600, so nothing loads yet.
            if (worldGroup.getX() + latestMapX + latestMap.getWidth() - cameraGroup.getWidth() <= cameraGroup.getWidth()) {
                if (!mapSequence.hasNext()) {
                    if (finishPosition < 0) {
                        TileStage cMap = mapSegments.get(mapSegments.size - 1);
                        // Finish distance in meters at the end of the last segment minus
                        // playerOffsetX: an end at 20000 px gives 19500 / 64 ≈ 304.7 m. The boat
                        // is placed 100 px past that end.
                        finishPosition = (cMap.getX() + cMap.getWidth() - playerOffsetX) * 0.015625f;

                        finishFlag = U.image(ResourcePaths.bpBoat1);
                        player.getParent().addActor(finishFlag);

                        finishFlag.setPosition(cMap.getX() + cMap.getWidth() + 100, 0);
                    }
                } else {
                    loadMapSegment(mapSequence.next());
                }
            }

        }
        // A fixed 1/60 s step times timeScale, no matter how long the frame took.
        world.step(timeScale * 0.016666668f, 4, 2);
        world.step(0, 4, 2);

        // Copies body positions into actors after the step, so the camera code below sees this
        // frame's positions.
        updateActorTree(this);
        updateScene(realDelta);

        // inputLocked is replaced here on every frame that is not paused: locked while rushing or
        // dying; while paused the flag is left as it is.
        if (player.isFlying() || player.isDying()) {
            inputLocked = true;
        }else{
            inputLocked = false;
        }



    }

    /**
     * Moves the view vertically, then horizontally, then advances the marker and checks whether it
     * caught the player, updates player state, moves the debug camera and the tile cameras, and
     * tests the finish. While dying it only locks input.
     */
    private void updateScene(float delta) {
        if(player.isDying()) {
            if(!inputLocked) {
                inputLocked = true;
            }
            return;
        }
        // Keeps the marker drawn above the other world children.
        cameraMarker.setZIndex(worldGroup.getChildren().size + 1);

        // Only used for the fly-mode view offset below.
        float yLead = player.getJumpController().isFalling() ? 20 : (-20);

        final float viewHeight = cameraGroup.getHeight();
        float mapMoveY;
        if (player.isFlying()) {
            // While flying the view centres the player vertically. When it is more than 10 px off
            // it moves 10% of the gap per frame; within 10 px it snaps.
            mapMoveY = -(player.getY() - viewHeight / 2);

            float gap = mapMoveY - worldGroup.getY();
            if (gap < -10) {
                //smooth
                mapMoveY = worldGroup.getY() + gap * 0.1f;
            } else if (gap > 10) {
                mapMoveY = worldGroup.getY() + gap * 0.1f;
            }
        } else {
            // Falling below a quarter of the view or rising above three quarters clamps the view
            // to that line, so the player never leaves the middle half.
            if (player.getJumpController().isFalling() && player.getY() + worldGroup.getY() < viewHeight / 4) {
                mapMoveY = -player.getY() + viewHeight / 4;
            } else if (player.getJumpController().isRising() && player.getY() + worldGroup.getY() > viewHeight / 4 * 3) {
                mapMoveY = -player.getY() + viewHeight / 4 * 3;
            } else {
                if (player.getJumpController().isGrounded()) {
                    if (player.getBody() != null) {
                        // On the ground the view eases toward the player sitting at a quarter
                        // height: 10% of the gap per frame while the gap is under half the view,
                        // 50% when it is larger.
                        mapMoveY = -(player.getY() - viewHeight / 4) - worldGroup.getY();
                        if (mapMoveY < viewHeight / 2) {
                            mapMoveY = worldGroup.getY() + mapMoveY * 0.1f;
                        } else {
                            mapMoveY = worldGroup.getY() + mapMoveY * 0.5f;
                        }

                    } else {
                        mapMoveY = worldGroup.getY();
                    }
                } else {
                    mapMoveY = worldGroup.getY();
                }
            }
        }
        // The view never shows below world y 0.
        if (mapMoveY > 0)
            mapMoveY = 0;
        worldGroup.setY(mapMoveY);
        if (!levelEnded) {
            if (flyMode) {
                // In fly mode the player is centred vertically with the yLead offset; while
                // descending the view is fixed at -skyHeight.
                float flyViewY = -(player.getY() - cameraGroup.getHeight() / 2 - yLead);
                if (flyDescend) {
                    flyViewY = -skyHeight;
                }
                worldGroup.setY(flyViewY);

            }

            // Scrolls so the player sits at min(gap to marker, playerOffsetX) from the left.
            // Player 3000 with marker 2700 gives -3000 + 300 = -2700, so the player is drawn 300
            // px in. With marker 2400 the gap is 600, capped at 500.
            float camMoveX = -player.getX() + Math.min(player.getX() - cameraMarker.getX(), playerOffsetX);
            worldGroup.setX(camMoveX);
        }
        if(!flyMode){
            // advance the screen edge marker; the player dies when it catches up
            float moveX = (baseSpeed / 60f * timeScale);
            // When the player is ahead of the target gap, the marker jumps forward to close it to
            // exactly playerOffsetX in one frame.
            if (player.getX() - cameraMarker.getX() > playerOffsetX) {
                moveX = (player.getX() - cameraMarker.getX()) - playerOffsetX;
            }
            // The marker stops while its right edge is past the camera's width, so it cannot run
            // ahead of the view.
            if(cameraMarker.getX() + cameraMarker.getWidth() + worldGroup.getX() > cameraGroup.getWidth()){
                moveX = 0;
            }
            // Also stops while the player is hidden or running actions, such as the level-end
            // jump.
            if((!player.isVisible() || player.hasActions()))
                moveX = 0;
            // Stops once the marker's right edge is within 250 px of the finish in pixels (meters
            // * 64).
            if(finishPosition>0 && cameraMarker.getX()+cameraMarker.getWidth() - 250 >= finishPosition / 0.015625f){
                moveX = 0;
            }

            cameraMarker.moveBy(moveX, 0);
            // Catching up kills the player only before the level ends and only when not flying.
            boolean caughtByScreen = !levelEnded && cameraMarker.getX() >= player.getX();

            if (caughtByScreen && !player.isFlying()) {
                SM.stopMusic();
                SM.playAssetSound(ResourcePaths.seDeadByScreen);

                player.die();
            }
        }else{
            // Leaves the sky: the player returns 100 px behind where it entered, at twice the
            // camera height, and the marker and scroll are placed playerOffsetX behind it.
            if(flyDescend){
                if(player.getY() < skyHeight){
                    flyMode = false;
                    flashGroup.addAction(Actions.sequence(Actions.fadeOut(0.3f), Actions.visible(false)));
                    player.setX(skyStartX-100);
                    player.setY(cameraGroup.getHeight()*2);
                    player.syncToBody();
                    cameraMarker.setX(player.getX() - playerOffsetX);
                    worldGroup.setX(-player.getX() + playerOffsetX);

                }
            }
        }

        updateState(delta);

        // Centre of the visible world converted from pixels to meters, so the debug draw lines up
        // with the sprites.
        camera.position.set((-worldGroup.getX() + cameraGroup.getWidth() / 2f) * 0.015625f, (-worldGroup.getY() + cameraGroup.getHeight() / 2f) * 0.015625f, 0);
        camera.update();

        updateMapSegments();

        if(!paused) {
            // distanceData and finishPosition are both in meters; finishPosition stays -1 until the
            // boat is placed, so this cannot fire earlier.
            if (finishPosition > 0 && LevelScoring.distanceData.getValue() >= finishPosition) {
                triggerLevelEnd();
            }
        }
    }

    /**
     * Runs the win once: it computes rewards, saves run length, coins and stars, freezes the
     * player's physics and buffs, then jumps the player onto the boat and finally runs
     * LevelEndCallAction.
     */
    private void triggerLevelEnd() {
        if (levelEnded) return;
        LevelScoring.computeLevelReward();
        levelEnded = true;
        long runLength = SaveManager.getData().getPenguinRunLength(LevelScoring.selectedRoleId);
        long newRunLength = runLength + LevelScoring.distanceData.getIntValue();

        SaveManager.getData().setPenguinRunLength(LevelScoring.selectedRoleId, newRunLength);
        SaveManager.getCoinData().increaseValue(LevelScoring.totalCoinReward);
        SaveManager.getData().updateLevelStars(LevelScoring.levelId, LevelScoring.achievedTargetCount);
        SaveManager.save();
        SM.stopMusic();
        SM.playAssetSound(ResourcePaths.seGameWin);
        player.switchToRun();
        player.setFinished(true);
        player.setSpeedScale(1f);

        buffIconGroup.clear();

        player.resetBuffs(true);
        player.getShadow().remove();

        player.setPhysicsEnabled(false);

        // Drawn above every other world child during the boat jump.
        player.setZIndex(worldGroup.getChildren().size + 1);
        // jump onto the boat and swap in the cleared boat image
        player.addAction(Actions.sequence(
                Actions.moveTo(finishFlag.getX() + 65, finishFlag.getY() + 120 + 300, 0.25f)
                , new CallAction() {
                    @Override
                    public void call() {
                clearFlag = U.image(ResourcePaths.bpBoat2);
                   finishFlag.getParent().addActor(clearFlag);
                   clearFlag.setPosition(finishFlag.getX(), finishFlag.getY());

                   }
               }
                , Actions.moveTo(finishFlag.getX() + 130, finishFlag.getY() + 120, 0.25f)
                , new LevelEndCallAction(GameLayer.this))
        );
    }

    /**
     * Passes each segment its on-screen offset. In fly mode the saved sky-entry scroll replaces
     * the live x scroll.
     */
    private void updateMapSegments() {

        for (Actor actor : mapGroup.getChildren()) {
            if (actor instanceof TileStage) {
                if (flyMode) {
                    ((TileStage) actor).updateCamera(actor.getX() + skyStartWorldX, actor.getY() + worldGroup.getY());
                } else {
                    ((TileStage) actor).updateCamera(actor.getX() + worldGroup.getX(), actor.getY() + worldGroup.getY());
                }
            }
        }
    }

    /**
     * Recursion stops at a PhysicsGroup, so physics actors nested inside another physics actor are
     * not synced here.
     */
    private void updateActorTree(Actor actor) {
        if (actor instanceof PhysicsGroup) {
            ((PhysicsGroup) actor).syncFromBody();
            return;
        } else if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                updateActorTree(child);
            }

        }

    }

    /**
     * Sign of the player's gap to the marker compared with playerOffsetX: -1 behind the target
     * gap, 1 ahead, 0 exactly on it.
     */
    private int compareToMarker() {
        if (player.getX() - cameraMarker.getX() < playerOffsetX) {
            return -1;
        } else if (player.getX() - cameraMarker.getX() > playerOffsetX) {
            return 1;
        }
        return 0;
    }

    /**
     * Keeps one BuffIcon per player buff. Icons already in the group are adopted, icons whose
     * parent is gone are dropped, new buffs get an icon, and all icons are then laid out left to
     * right with 5 px gaps along the top of the group.
     */
    private void updateBuffIcons(){
        for (Actor actor : buffIconGroup.getChildren()) {
            if(actor instanceof BuffIcon){
                if(!buffIcons.contains((BuffIcon)actor, true)){
                    buffIcons.add((BuffIcon)actor);
                }
            }
        }
        for(int i = 0; i < buffIcons.size;i++){
            if(buffIcons.get(i).getParent() == null){
                // Steps back after a removal so the element moved into this index is checked too.
                buffIcons.removeIndex(i);
                i--;
            }
        }


        for(Buff playerBuff : player.getBuffs()){
            BuffIcon icon = null;
            for(BuffIcon bi : buffIcons)
                if(bi.getBuff() == playerBuff){
                    icon = bi;
                    break;
                }
            if(icon == null){
                icon = new BuffIcon(playerBuff);
                buffIconGroup.addActor(icon);
                buffIcons.add(icon);
            }
        }

        for(int ii = 0;ii < buffIcons.size; ii++){
            BuffIcon icon = buffIcons.get(ii);
            icon.setPosition(ii * (icon.getWidth() + 5), buffIconGroup.getHeight(), Align.topLeft);
        }
    }

    /**
     * Updates the current segment, slide retries, fall death, flying speed and effects, the
     * landing fly-over and running speed, then buff icons. Everything after the segment lookup is
     * skipped while dying.
     */
    private void updateState(float delta) {
        for (TileStage c : mapSegments) {
            // The first segment whose x range contains the player's x wins.
            if (player.getX() >= c.getX() && player.getX() <= c.getX() + c.getWidth()) {
                currentSegment = c;
                break;
            }
        }
        if(player.isDying()){
            return;
        }
        if (player.isSliding() && standUpQueued) {
            if(player.canStandUp()) {
                releaseSlide();
            }
        }
        if(!player.isSliding() && slideHeld) {
            pressSlide();
        }
        // Falling more than one player height below y 0 counts as death.
        if (player.getY() < -player.getHeight()) {
            // fell off the map
            SM.stopMusic();
            SM.playAssetSound(ResourcePaths.seDeadByTrap);
            player.die();

            return;
        }


        if(player.isFlying()){
            player.setBaseSpeed(flySpeed);
            // keep the rushing player near the vertical middle
            float centerY = player.getY() + player.getHeight() / 2;
            if(centerY < cameraGroup.getHeight() / 2 - 20){
                // Pushes the flying player toward the view centre at 3.125 m/s (200 px/s) with a
                // 20 px dead band; horizontal velocity is kept.
                player.getBody().setLinearVelocity(player.getBody().getLinearVelocity().x, 3.125f);
            }else if(centerY > cameraGroup.getHeight() / 2 + 20){
                player.getBody().setLinearVelocity(player.getBody().getLinearVelocity().x, -3.125f);
            }else{
                player.getBody().setLinearVelocity(player.getBody().getLinearVelocity().x, 0f);
            }
            player.getRunActor().getAnimationState().setTimeScale(4f);

            // Adds a boost trail image every 0.1 s, which scales in, flashes and removes itself.
            if(fxTimer <= 0) {
                final Image im = U.image(ResourcePaths.bpRepeatBoostEffect);
                player.getParent().addActor(im);
                im.setPosition(player.getX() + player.getWidth() + 10, player.getY() + player.getHeight() / 2, Align.left);
                im.setOrigin(Align.center);
                im.setScale(0.2f);
                im.getColor().a = 0f;
                im.addAction(Actions.sequence(Actions.parallel(
                        Actions.scaleTo(1, 1, 0.1f)
                        , Actions.sequence(Actions.fadeIn(0.05f), Actions.fadeOut(0.2f))
                ), Actions.removeActor()));

                fxTimer = 0.1f;
            }else{
                fxTimer -= delta;
            }
        }else{
            // After a landing, looks for the next landing point ahead in the current segment and
            // then in later ones, and adds a Fly buff whose value is the distance in meters: a
            // point 640 px ahead gives 10.
            if(player.isLanded()) {
                // fly over the gap to the next landing point
                int currentMapIndex = mapSegments.indexOf(currentSegment, true);
                TileStage segment = currentSegment;
                if(segment !=  null && currentMapIndex >= 0){
                    Float nextPoint = segment.nextPointAfter(player.getX());
                    while (nextPoint == null && currentMapIndex < mapSegments.size){
                        currentMapIndex++;
                        if(currentMapIndex >= mapSegments.size)
                            break;
                        nextPoint = mapSegments.get(currentMapIndex).nextPointAfter(player.getX());
                    }
                    if(nextPoint != null){
                        Buff buff = new Buff();
                        buff.level = 1;
                        buff.timeLeft = 1f;
                        buff.value = (nextPoint - player.getX()) * 0.015625f;
                        buff.type = PlayerBuffType.Fly;
                        player.addBuff(buff);
                        player.markFlyBlocked(true);
                    }
                }
            }


            // Normal speed
            if (compareToMarker() < 0) {
                player.setBaseSpeed(baseSpeed+50);
                player.getRunActor().getAnimationState().setTimeScale(2.4f);
            } else {
                if(flyMode)
                player.setBaseSpeed(baseSpeed+50);
                else
                    player.setBaseSpeed(baseSpeed);
                player.getRunActor().getAnimationState().setTimeScale(1.6f);
            }
        }
        updateBuffIcons();

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The Box2D debug renderer uses its own rendering, so the batch is ended around it and
        // begun again for the following draws.
        super.draw(batch, parentAlpha);

        if (GameConfig.box2dDebugRender) {
            batch.end();
            debugRenderer.render(world, camera.combined);
            batch.begin();
        }
    }

    /**
     * Does nothing while locked or sliding. When the jump count is above 0 and below the maximum,
     * the jump is an extra air jump and gets a boost effect under the player.
     */
    void doJump() {
        if (!inputLocked && !player.isSliding()) {
            if (player.getJumpController().getJumpCount() > 0 && player.getJumpController().getJumpCount() < player.getJumpController().getMaxJumps()) {
                FrameAnimationActor jumpBoost = GameEffects.createFrameAnimation(ResourcePaths.erduanEffect, 6, 1, 0, 5, 0.025f);
                worldGroup.addActor(jumpBoost);
                jumpBoost.setPosition(player.getX() + player.getWidth() / 2, player.getY(), Align.center);
                jumpBoost.setLoop(false);
                jumpBoost.setIsRemoveEndPlay(true);
            }
            player.jump();
        }
    }

    /**
     * Starts fly mode and builds the level's sky map above the world at skyHeight, starting
     * playerOffsetX behind the player. The scroll values at entry are saved for the return. If the
     * sky map file is missing, fly mode is on but no segment is built.
     */
    void enterSky() {
        flyMode = true;
        flyDescend = false;
        skyStartX = player.getX();
        skyStartWorldX = worldGroup.getX();
        // Old sky segments are reset and dropped before the new section is built.
        for (TileStage segment : skySegments) {
            segment.reset();
        }
        skySegments.clear();
        String skyPath = StringUtil.format("level/sky_%d.tmx", levelConfig.getSkyId());
        TiledMapData mapData;
        // Cached by path, so entering the sky again reuses the parsed map.
        if (!skyCache.containsKey(skyPath)) {
            if (!RM.getFile(skyPath).exists()) {
                return;
            }
            TiledMap map = mapLoader.load(skyPath);
            mapData = new TiledMapData(map);
            skyCache.put(skyPath, mapData);
        } else {
            mapData = skyCache.get(skyPath);
        }
        TileStage newSeg = new TileStage(mapData, batch, world);
        if (skySegments.size > 0) {
            TileStage last = skySegments.get(skySegments.size - 1);
            newSeg.setPosition(last.getX() + last.getWidth(), last.getY());
        } else {
            newSeg.setPosition(player.getX() - playerOffsetX, skyHeight);
        }
        mapData.spawnElements(world, newSeg.getActors(), worldGroup, newSeg.getX(), newSeg.getY());
        skySegments.add(newSeg);
        mapGroup.addActor(newSeg);
        newSeg.buildBodies();
        newSeg.act(0);
        // Same bonus wiring as loadMapSegment, except that bullet enemies are not given a target
        // here.
        for (PhysicsGroup actor : newSeg.getActors()) {
            if (actor instanceof BonusItem) {
                BonusItem bonusItem = (BonusItem) actor;
                switch (bonusItem.config.getElemType()) {
                    case Coin:
                        if (bonusItem.config.getId() > 26) {
                            bonusItem.onTrigger = bigCoinCallback;
                            bonusItem.removeOnTrigger = false;
                        } else {
                            bonusItem.onTrigger = coinCallback;
                        }
                        break;
                    case Power:
                        bonusItem.onTrigger = powerCallback;
                        break;
                    case Fly:
                    case Shield:
                    case PowerBuff:
                    case SpeedUp:
                    case Magnet:
                    case CoinBuff:
                        bonusItem.onTrigger = powerCallback;
                        break;
                    case Balloon:
                        bonusItem.onTrigger = balloonCallback;
                        break;
                    case PenguinBox: {
                        bonusItem.onTrigger = penguinBoxCallback;
                        bonusItem.clearChildren();
                        bonusItem.setTransform(true);
                        SpineActor shakeAnimation = new SpineActor(SkeletonCache.loadSkeleton(ResourcePaths.muxiangShakeAnimation));
                        bonusItem.addActor(shakeAnimation);
                        shakeAnimation.setPosition(bonusItem.getWidth() / 2, bonusItem.getHeight() / 2, Align.bottom);
                        shakeAnimation.getAnimationState().setAnimation(0, ResourcePaths.helpKey, true);
                    }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    // puts the player back at the nearest checkpoint behind the death position and counts down
    void respawn() {
        // Spends one revive charge when any are left; a revive from the dialog costs none.
        if (player.getReviveCount() > 0) {
            player.setReviveCount(player.getReviveCount() - 1);
        }
        // levelMusic holds the track picked at level start, so the same music comes back after a
        // revive.
        if (LevelScoring.levelMusic != null && !LevelScoring.levelMusic.isEmpty()) {
            SM.playMusic(LevelScoring.levelMusic);
        }
        // Picks the checkpoint at or behind the death x that is nearest in straight-line distance.
        // Dying at (5000, 300) with points at (4000, 300) and (4800, 900): distances 1000 and
        // about 632, so (4800, 900) wins.
        Vector2 bestPoint = null;
        float bestDistance = -1;
        for (int i = 0; i < checkpoints.size; i++) {
            Vector2 vector2 = checkpoints.get(i);
            if (vector2.x > deathX) {
                continue;
            }
            float distance = Vector2.len(vector2.x - deathX, vector2.y - deathY);
            if (bestDistance < 0 || distance < bestDistance) {
                bestPoint = vector2;
                bestDistance = distance;
            }
        }
        if (bestPoint != null) {
            spawnPosition.set(bestPoint);
            // the used checkpoint and all behind it are consumed
            for (int i = 0; i < checkpoints.size; i++) {
                if (!(checkpoints.get(i).x > bestPoint.x)) {
                    checkpoints.removeIndex(i);
                    i--;
                }
            }
        }
        // With no checkpoint behind the death point the player goes back to the last
        // spawnPosition.
        player.setPosition(spawnPosition.x, spawnPosition.y);
        buffIconGroup.clear();
        player.revive();
        player.reset();
        player.getJumpController().setAirborne(false);
        // Puts the marker playerOffsetX plus its width behind the player, giving a slightly larger
        // gap than the target.
        cameraMarker.setX(player.getX() - playerOffsetX - cameraMarker.getWidth());
        // Paused and locked, so act only runs uiGroup while the countdown plays.
        paused = true;
        inputLocked = true;
        updateActorTree(player);
        player.getShadow().setVisible(false);
        // Five updateScene calls with a delta of 1 let the smoothed vertical scroll settle on the
        // new position before the frozen frame is shown.
        for (int i = 0; i < 5; i++) {
            updateScene(1f);
        }
        Actor countdownActor = new Actor();
        uiGroup.addActor(countdownActor);
        // Shows 3, 2 and 1 a second apart, then RestartCallAction; the holder actor removes itself
        // at the end.
        countdownActor.addAction(Actions.sequence(
                new CountdownThreeAction(this)
                , Actions.delay(1f)
                , new CountdownTwoAction(this)
                , Actions.delay(1f)
                , new CountdownOneAction(this)
                , Actions.delay(1f)
                , new RestartCallAction(this)
                , Actions.removeActor()));
    }

    void showCountdown(int number) {
        // The image path is built from the number, and the image waits 0.5 s and then stretches
        // and fades out over 0.15 s.
        Image image = U.image(StringUtil.format(ResourcePaths.djsFormat, Integer.valueOf(number)));
        uiGroup.addActor(image);
        image.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        image.setOrigin(Align.center);
        image.addAction(Actions.sequence(Actions.delay(0.5f),
                Actions.parallel(Actions.scaleTo(5f, 0.5f, 0.15f, Interpolation.pow3Out),
                        Actions.fadeOut(0.15f, Interpolation.pow3Out)), Actions.removeActor()));
    }

    // spends 100 power for the second power item, or 50 for the first
    void usePowerItem() {
        int index;
        // At 100 or more the value is set back to 100 and 100 * (1 - discount) is spent for the
        // second item: a 0.2 discount spends 80 and leaves 20. Between 50 and 99 the first item
        // costs 50 * (1 - discount); below 50 nothing happens.
        if (LevelScoring.powerData.getIntValue() >= 100) {
            LevelScoring.powerData.setValue(100f);
            LevelScoring.powerData.decreaseValue((1f - player.getPowerDiscount()) * 100f);
            index = 1;
        } else {
            if (LevelScoring.powerData.getIntValue() < 50) {
                return;
            }
            LevelScoring.powerData.decreaseValue((1f - player.getPowerDiscount()) * 50f);
            index = 0;
        }
        SM.playAssetSound(ResourcePaths.seUsePowerItem);
        LevelScoring.powerItemUseCount++;
        // The power item ids come from the level config; index 1 is the full-bar item and index 0
        // the half-bar item.
        ItemBuffConfig config = CM.config(ItemBuffConfig.class,
                CM.config(ItemConfig.class, levelConfig.getPowerItem()[index]).getBuffId());
        Buff buff = new Buff();
        buff.timeLeft = config.getBuffTime();
        buff.id = config.getId();
        buff.level = config.getSkillLevel();
        buff.value = config.getBuffValue();
        buff.type = config.getBuffType();
        player.addBuff(buff);
        powerItemGroup.setVisible(false);
        powerItemIcon.setVisible(false);
    }

    /**
     * Picks the same item index as usePowerItem from the current power and shows it on the power
     * button. Below 50 it does nothing.
     */
    void showPowerItem() {
        int index;
        if (LevelScoring.powerData.getIntValue() >= 100) {
            index = 1;
        } else {
            if (LevelScoring.powerData.getIntValue() < 50) {
                return;
            }
            index = 0;
        }
        powerItemGroup.setVisible(true);
        // The icon is named so the next call can find and replace it.
        Actor oldItem = powerItemGroup.findActor("ITEM");
        if (oldItem != null) {
            oldItem.remove();
        }
        Image itemImage = U.image(ResourcePaths.shopIcons[levelConfig.getPowerItem()[index] - 1]);
        powerItemGroup.addActor(itemImage);
        itemImage.setSize(66, 66);
        itemImage.setOrigin(Align.center);
        itemImage.setPosition(powerItemGroup.getWidth() / 2, powerItemGroup.getHeight() / 2, Align.center);
        U.disTouch(itemImage);
        itemImage.setName("ITEM");
        powerItemIcon.setVisible(true);
    }

    /**
     * Ends the level as a loss once: it computes rewards, shows the lose dialog and adds this
     * run's distance to the role's saved run length.
     */
    void showLoseDialog() {
        if (!levelEnded) {
            LevelScoring.computeLevelReward();
            levelEnded = true;
            loseDialog.show();
            long distance = SaveManager.getData().getPenguinRunLength(LevelScoring.selectedRoleId)
                    + LevelScoring.distanceData.getIntValue();
            SaveManager.getData().setPenguinRunLength(LevelScoring.selectedRoleId, distance);
        }
    }
}
