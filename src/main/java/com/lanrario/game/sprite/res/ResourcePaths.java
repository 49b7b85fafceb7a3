/*
 * Gathers the game's asset references as public static strings and string arrays: image paths
 * under dialog/ and xpic/, animation paths under animate/, sound files under sound/, and values
 * fetched by key from a DialogImageMap. Every value is set during class initialization, in textual
 * order, and nothing is computed afterwards. No field but dialogImages is private and none is
 * final, so callers read them directly and could also reassign them. For the arrays, the order of
 * entries fixes which path each index gives.
 */
package com.lanrario.game.sprite.res;

import com.lanrario.game.spr.dialogres.DialogImageMap;

/**
 * Declared final, so it cannot be subclassed; it declares no constructor, so Java supplies a
 * public no-argument one even though every member is static.
 */
public final class ResourcePaths {
    /**
     * Must stay the first field, because every lookup below runs during static initialization and
     * would find dialogImages still null otherwise.
     */
    private static DialogImageMap dialogImages = new DialogImageMap();

    /**
     * Holds 11 entries, so valid indexes run 0 to 10: indexes 0 and 1 are empty strings, 2 and 3
     * both get the value for txtFlyItemName, and 4 to 10 each get their own key.
     */
    public static String itemNames[] = {
            "",
            "",
            dialogImages.lookup("txtFlyItemName"),
            dialogImages.lookup("txtFlyItemName"),
            dialogImages.lookup("txtCoinItemName"),
            dialogImages.lookup("txtCoinItemx2Name"),
            dialogImages.lookup("txtPowerItemName"),
            dialogImages.lookup("txtPowerItemx2Name"),
            dialogImages.lookup("txtMagnetItemName"),
            dialogImages.lookup("txtShieldItemName"),
            dialogImages.lookup("txtSpeedUpItemName")};
    /**
     * These three sit under xpic/ while most image paths are under dialog/; each path has no
     * leading slash and must be kept exactly as written, letter case included.
     */
    public static String pauseBgTile = "xpic/ZT-diban.png";
    public static String losePanelBg = "xpic/SB-diban.png";
    public static String winPanelBg = "xpic/SL-diban.png";
    /**
     * Fields assigned from dialogImages.lookup keep the String that call returned during class
     * initialization; a later change inside dialogImages does not reach them.
     */
    public static String rewardText = dialogImages.lookup("reward");
    public static String rateText = dialogImages.lookup("rate");
    public static String reviveText = dialogImages.lookup("revive");
    public static String shopTitle = "dialog/SC-shop-zi.png";
    public static String txtWinText = dialogImages.lookup("txtWin");
    public static String txtLoseText = dialogImages.lookup("txtLose");
    public static String levelLvIcon = "dialog/Lv.png";

    public static String shopProductInfoBg = "dialog/SC-shangpinxinxi.png";
    public static String shopBackgroundPhoto = "xpic/SC-beijing.jpg";
    public static String dtBackgroundPhoto = "xpic/DT-beijing.jpg";
    
    public static String heartIcon = "dialog/CJ-xinxinshu.png";

    public static String dataBarBackground = "dialog/CJ-shuju-ditiao.png";

    public static String mapNameBackground = "dialog/DT-dituming-di.png";

    public static String levelSelectCircleBg = "dialog/DT-xuanzeqiu-di.png";
    public static String levelSelectCircle = "dialog/DT-xuanzeqiu.png";

    public static String shopProductBg = "dialog/SC-shangping-di.png";
    public static String shopProductDetailBg = "dialog/SC-shangpingxiangqing-di.png";
    public static String shopPageButton = "dialog/SC-fanye.png";

    public static String shopHotIcon = "dialog/SC-hot-icon.png";

    public static String shopBuyButton = "dialog/SC-goumaianniu.png";

    public static String jsHeroAvatarBg = "dialog/JS-yingxiongtouxiang-di.png";
    public static String jsDataBg = "dialog/JS-shuju-di.png";
    public static String jsRoleDisplayBg = "dialog/JS-jiaosexianshi-di.png";
    public static String jsCharacterInfoBg = "dialog/JS-jiaosexinxi-di.png";
    public static String jsCharacterLevelBg = "dialog/JS-jiaosedengji-di.png";

    public static String szMusicButton = "dialog/SZ-yinyue.png";
    public static String szSoundButton = "dialog/SZ-yinxiao.png";
    public static String szCloseButton = "dialog/SZ-guanbi.png";

    public static String bpDataBg = "dialog/BP-shuju-di.png";

    public static String bpCharacter1Image = "dialog/BP-qierenwu1.png";
    public static String bpCharacter2Image = "dialog/BP-qierenwu2.png";
    public static String bpPurchaseItemBg = "dialog/BP-goumaidaoju-di.png";

    public static String bpItemCountdown = "dialog/BP-daojudaojishi.png";
    public static String bpRunDistanceIcon = "dialog/BP-benpaojuli-icon.png";

    public static String bpSkillBg1 = "dialog/BP-jineng-di1.png";
    public static String bpSkillBg2 = "dialog/BP-jineng-di2.png";
    public static String bpSkillPowerBg1 = "dialog/BP-jinengshifang-di1.png";

    public static String bJumpButton = "dialog/B-shangtiao-anniu.png";
    public static String bSlideButton = "dialog/B-xiacan-anniu.png";
    public static String bPauseButton = "dialog/B-zhanting-anniu.png";
    public static String bpEnergyBg = "dialog/BP-nengliang-di.png";
    public static String bpEnergyBar = "dialog/Bp-nengliangtiao.png";
    public static String bpRescuedPenguin = "dialog/BP-jiejiuxiaoqie.png";
    public static String bpRescuedPenguin2 = "dialog/BP-jiejiuxiaoqie2.png";
    public static String bpBoat1 = "dialog/BP-chuan1.png";
    public static String bpBoat2 = "dialog/BP-chuan2.png";

    public static String citieEffect = "dialog/citie-texiao.png";
    public static String citieEffect2 = "dialog/citie-texiao2.png";

    public static String slNextLevelButton = "dialog/SL-xiayiguan-anniu.png";
    public static String slSnowIcon = "dialog/SL-xuehua-icon.png";
    public static String fenshuIcon = "dialog/fenshu-icon.png";

    /**
     * tyLinxia and tyDiamond are also copied into shopIcons at indexes 0 and 1 when that array is
     * built.
     */
    public static String tyCloseButton = "dialog/TY-guanbi-annniu.png";
    public static String tyLinxia = "dialog/TY-linxia.png";
    public static String tyDiamond = "dialog/TY-zuanshi.png";

    public static String ztRetryButton = "dialog/ZT-chongshi-anniu.png";
    public static String ztBackButton = "dialog/ZT-fanhui-anniu.png";
    public static String ztContinueButton = "dialog/ZT-jixu-anniu.png";

    public static String cjDataBg = "dialog/CJ-shuju-di.png";
    public static String cjProgressBar = "dialog/CJ-jindu.png";
    public static String cjGetCoinButton = "dialog/CJ-huoquanniu.png";
    public static String cjBackButton = "dialog/CJ-fanhui-anniu.png";
    public static String cjBuyButton = "dialog/CJ-goumai-anniu.png";
    public static String cjLevelButton1 = "dialog/CJ-guanka-anniu1.png";
    public static String cjLevelButton3 = "dialog/CJ-guanka-anniu3.png";
    public static String cjLevelButton2 = "dialog/CJ-guanka-anniu2.png";

    /**
     * Four frames, with index i naming file number i + 1: index 2 gives SC-linxia3.png.
     */
    public static String[] scLinxiaFrames = {"dialog/SC-linxia1.png", "dialog/SC-linxia2.png", "dialog/SC-linxia3.png", "dialog/SC-linxia4.png"};
    public static String scLinxiaIcon = "dialog/SC-linxia-icon.png";

    public static String dtLock = "dialog/DT-suo.png";
    public static String shopLockBadge = "dialog/SC-suo-biaozhi.png";

    /**
     * Sits at the asset root, with no dialog/ or xpic/ folder in its path.
     */
    public static String brandLogo = "brand-logo.png";

    public static String zjmLogo = "dialog/ZJM-logo.png";
    public static String zjmPhoto = "xpic/ZJm.jpg";
    public static String zjmCharacterImage = "dialog/ZJM-jiaose.png";
    public static String zjmPlayButton = "dialog/ZJM-play-anniu.png";

    public static String sjDividerLine = "dialog/SJ-xiantiao.png";
    public static String worldLevelComingSoon = dialogImages.lookup("worldLevelCommingSoon");

    /**
     * Indexed by character. Entry n here matches entry n in jsPlainPortraits, jsPortraits,
     * dPenguinAnimations, dSlideAnimations and shopCharacterAnimations, going by the name at each
     * position. All six arrays hold four entries, so adding a character means extending each one
     * at the same index.
     */
    public static String chongciEffects[] = {
            "dialog/chongci-texiao.png",
            "dialog/shengdanchongcitexiao.png",
            "dialog/chushichongcitexiao.png",
            "dialog/jiankechongcitexiao.png"
    };

    /**
     * A single path, not indexed like chongciEffects, so one value serves whatever index those
     * arrays are read at.
     */
    public static String erduanEffect = "dialog/erduantiao-texiao.png";

    public static String xiangziPosuiEffect = "dialog/xiangziposui-texiao.png";

    public static String bpCoinEffect = "dialog/BP-jinbi-texiao.png";
    public static String bpRepeatBoostEffect = "dialog/BP-chongci-jiatexiao.png";

    public static String bpShieldEffect = "dialog/BP-fanghuzhao-texiao.png";
    public static String bpBubbleEffect = "dialog/BP-qipao-texiao.png";
    public static String bpIcePosuiEffect = "dialog/BP-bingkuaiposui-texiao.png";

    /**
     * Six frames, index i naming bingkuai-(i + 1).png; the trailing comma after the last entry
     * adds no element.
     */
    public static String bingkuaiFrames[] = {
            "dialog/bingkuai-1.png",
            "dialog/bingkuai-2.png",
            "dialog/bingkuai-3.png",
            "dialog/bingkuai-4.png",
            "dialog/bingkuai-5.png",
            "dialog/bingkuai-6.png",
    };

    /**
     * Three frames: index 0 has no number suffix, and indexes 1 and 2 end in 2 and 3.
     */
    public static String slSuibinFrames[] = {
            "dialog/SL-suibin.png",
            "dialog/Sl-suibin2.png",
            "dialog/Sl-suibin3.png"
    };

    public static String zadanEffect = "dialog/zadan-texiao2.png";
    public static String jiguangHintLine = "dialog/jiguang-tishixian.png";

    public static String daodanEffect = "dialog/daodantexiao.png";
    public static String pangxieAction = "dialog/pangxie-dongzuo.png";

    public static String scSeatBg = "dialog/SC-dizuo.png";

    public static String touyingImage = "dialog/touying.png";
    public static String bpEnergyIcon = "dialog/BP-nengliang-icon.png";


    public static String shopHeroIcon = "dialog/SC-yingxiong-icon.png";
    public static String shopDiamondIcon = "dialog/SC-zuanshi-icon.png";
    /**
     * Seven entries, so indexes 0 to 6 are valid; indexes 4, 5 and 6 all name SC-zuanshi4.png, so
     * those three give the same image.
     */
    public static String[] shopDiamondFrames = {
            "dialog/SC-zuanshi0.png",
            "dialog/SC-zuanshi1.png",
            "dialog/SC-zuanshi2.png",
            "dialog/SC-zuanshi3.png",
            "dialog/SC-zuanshi4.png",
            "dialog/SC-zuanshi4.png",
            "dialog/SC-zuanshi4.png"
    };
    public static String shopItemIcon = "dialog/SC-daoju-icon.png";

    /**
     * Four entries in the order of the numbers in their file names, indexes 0 to 3.
     */
    public static String[] shopDiscountImages = {
            "dialog/SC-youhui10.png",
            "dialog/SC-youhui15.png",
            "dialog/SC-youhui20.png",
            "dialog/SC-youhui30.png"
    };

    public static String qdUnclaimedBg = "dialog/QD-weiqiandao-diban.png";
    public static String qdUnclaimedBg2 = "dialog/QD-weiqiandao-diban2.png";
    public static String qdDay7ClaimedBg = "dialog/QD-day7-qiandaodi.png";
    public static String qdDay7UnclaimedBg = "dialog/QN-day7-weidiandaodiban.png";


    /**
     * bcBackgrounds and bcBackgrounds2 line up by index: position 0 names a BC- file in both and
     * position 1 a Green- file in both. The extension differs per entry (.jpg or .png), so each
     * path must be kept as written.
     */
    public static String[] bcBackgrounds = {"xpic/BC-beijing1.jpg", "xpic/Green-beijing1.png"};

    public static String[] bcBackgrounds2 = {"xpic/BC-beijing2.png", "xpic/Green-beijing2.png"};
    public static String bpHighPriceBg = "dialog/BP-beijing-jiagao.jpg";

    public static String tsBackground = "dialog/TS-diban.png";

    static {
        // return value is discarded
        dialogImages.lookup("prompt");
    }

    public static String sjProgressBarBg = "dialog/SJ-jindutiao-di.png";
    public static String sjProgressBar = "dialog/SJ-jindutiao.png";


    public static String signShopPageButton = "dialog/Sign_SC-fanye.png";


    public static String sjAttributeBg = "dialog/SJ-shuxing-di.png";

    /**
     * Looked up after the prompt call in the static block above, since static initializers and
     * field assignments run strictly in the order they appear here.
     */
    public static String levelTargetText = dialogImages.lookup("levelTarget");
    
    public static String roleSelectText = dialogImages.lookup("roleSelect");

    /**
     * Two entries, for keys world1 and world2, so indexes 0 and 1 are the only valid ones.
     */
    public static String worldNames[] = {
            dialogImages.lookup("world1"),
            dialogImages.lookup("world2")};
    
    /**
     * Eleven entries, numbered 0 to 10 in the trailing comments. Entries 0 and 1 copy tyLinxia and
     * tyDiamond, which are declared earlier and so already hold their paths; reassigning either
     * field later would not change these two entries.
     */
    public static String[] shopIcons = new String[] {
    		tyLinxia, //0
    		tyDiamond, //1
    		"dialog/SC-jiasu1.png", //2
    		"dialog/SC-jiasu2.png", //3
    		"dialog/SC-jinbishuangbei.png", //4
    		"dialog/SC-jinbisanbei.png", //5
    		"dialog/SC-nengliangshuangbei.png", //6
    		"dialog/SC-nengliangsanbei.png", //7
    		"dialog/SC-citie.png", //8
    		"dialog/SC-dunpai.png", //9
    		"dialog/SC-huaban.png", //10
    };
    
    public static String goumaiBanner = "dialog/goumai-tanchuanniu.png";
    public static String fuhuoBg = "dialog/fuhuo-di.png";
    public static String guangaoTitle = "dialog/guangao-zi.png";
    public static String fuhuoButton = "dialog/fuhuo-anniu.png";
    public static String jingdutiaoBg = "dialog/jingdutiao-di.png";
    public static String jingdutiaoBar = "dialog/jindutiao.png";
    public static String shopGuangaoIcon = "dialog/SC-guangao.png";
    public static String freeTitle = "dialog/free-zi.png";
    /**
     * Holds a %d placeholder for an integer: formatted with String.format and 3 it gives
     * dialog/DJS-3.png.
     */
    public static String djsFormat = "dialog/DJS-%d.png";
    public static String djsGoIcon = "dialog/DJS-go.png";
    public static String jsCheckIcon = "dialog/JS-duihao.png";
    public static String jsCrossIcon = "dialog/JS-chahao.png";
    public static String jsSelectedFrame = "dialog/JS-xuanzhongkuang.png";
    public static String cjFengcePage = "dialog/CJ-fengceye.png";
    public static String cjLittleAnimal = "dialog/CJ-xiaodongwu.png";
    public static String cjSnowEffect1 = "dialog/CJ-xuehua1.png";
    public static String cjSnowEffect2 = "dialog/CJ-xuehua2.png";
    /**
     * Four scene paths, indexes 0 to 3, all under xpic/.
     */
    public static String[] cjSceneImages = new String[] {
    	"xpic/CJ-bingxuechangjing.jpg",
    	"xpic/CJ-ludi-ditu.jpg",
    	"xpic/map1_debug.jpg",
    	"xpic/map2_debug.jpg",
    };

    /**
     * comingSoonDialog and comingSoonImage are plain paths in different folders, separate from
     * worldLevelComingSoon, which comes from a lookup.
     */
    public static String comingSoonDialog = "dialog/coming-soon.png";
    public static String comingSoonImage = "xpic/comingsoon.png";
    public static String tishiBg = "dialog/tishi-di.png";
    
    public static String tkBackground = "dialog/TK-beijing.png";
    public static String tkCloudImage = "dialog/TK-yunduo.png";
    public static String tkSpeedLine = "dialog/TK-suduxian.png";
    /**
     * Matches jsPortraits at index 0, where both name the same file; at indexes 1 to 3 this
     * array's names end in 1 and those in jsPortraits end in 2.
     */
    public static String jsPlainPortraits[] = new String[] {
	"dialog/JS-putongqie-touxiang.png",
	"dialog/JS-shengdanqie-touxiang1.png",
	"dialog/JS-chushi-touxiang1.png",
	"dialog/JS-jianke-touxiang1.png"
    };
    public static String jsPortraits[] = new String[] {
	"dialog/JS-putongqie-touxiang.png",
	"dialog/JS-shengdanqie-touxiang2.png",
	"dialog/JS-chushi-touxiang2.png",
	"dialog/JS-jianke-touxiang2.png"
    };
    
    /**
     * Twelve entries, indexes 0 to 11. Several positions share a file: indexes 1 to 3 name the
     * same image, 5 and 6 another, and 7 to 11 a third.
     */
    public static String[] skillIcons = new String[] {
    	"dialog/Skill-fuhuo.png",
    	"dialog/Skill-nengliangshouji20.png",
    	"dialog/Skill-nengliangshouji20.png",
    	"dialog/Skill-nengliangshouji20.png",
    	"dialog/Skill-nengliangxiaohao20.png",
    	"dialog/Skill-nengliangxiaohao30.png",
    	"dialog/Skill-nengliangxiaohao30.png",
    	"dialog/Skill-hudun.png",
    	"dialog/Skill-hudun.png",
    	"dialog/Skill-hudun.png",
    	"dialog/Skill-hudun.png",
    	"dialog/Skill-hudun.png",
    };
    
    public static String skillDescBg = "dialog/Skill-jieshaokuang.png";
    
    /**
     * Paths here and in dSlideAnimations and shopCharacterAnimations carry no file extension,
     * unlike the image paths above.
     */
    public static String dPenguinAnimations[] = {"animate/Dpengun", "animate/shengdanqie", "animate/chushiqie", "animate/jiankeqie"};
    public static String dSlideAnimations[] = {"animate/Dxiachan", "animate/shengdan-xiachan", "animate/chushi-xiachan", "animate/jiankeqie-xiachan_1"};
    /**
     * Holds a single entry, so only index 0 is valid.
     */
    public static String dtIceSceneImages[] = {"dialog/DT-bingxuechangjing.png"};
    
    public static String shopCharacterAnimations[] = {"animate/shop/yuanshiqie", "animate/shop/shengdanqie", "animate/shop/cookqie", "animate/shop/jiankeqie"};
    
    public static String tyDialogFrame = "xpic/TY-dikuang1.png";
    
    public static String ksBanner = "dialog/KS-zhantai.png";
    public static String ksQuantityBg = "dialog/KS-shuliangdi.png";
    public static String ksStartButton = "dialog/KS-kaishianniu.png";
    
    /**
     * Also given without an extension, like the other animate/ paths.
     */
    public static String muxiangShakeAnimation = "animate/muxiangtiaodong";
    public static String muxiangPosuiAnimation = "animate/muxiangposui";
    
    public static String levelStartShopText = dialogImages.lookup("levelStartSimpleShop");
    
    /**
     * newAnimationName and newAnimationKey hold equal strings but are separate fields, so
     * reassigning one leaves the other unchanged.
     */
    public static String newAnimationName = "newAnimation";
    
    public static String helpKey = "help";
    public static String newAnimationKey = "newAnimation";
    
    public static String qdTagIcon = "dialog/QD-jiaobiao.png";
    public static String qdFlagIcon = "dialog/QD-biaoqi.png";
    /**
     * Fills its %d with a day number: 7 gives dialog/QD-day7.png; qdDay7ClaimedBg and
     * qdDay7UnclaimedBg above are separate fields.
     */
    public static String qdDayFormat = "dialog/QD-day%d.png";

    // ================ 音效 ================
    /* ---------- bgm ---------- */
    public static String bgmTheme = "sound/bg_theme.mp3";
    public static String bgmShop = "sound/bg_shop.mp3";
    /**
     * Two tracks, so a chosen index must be 0 or 1; an index bounded by bgmRun.length stays valid
     * if tracks are added.
     */
    public static String[] bgmRun = new String[]{
        "sound/bg_run_1.mp3",
        "sound/bg_run_2.mp3"
    };
    
    /* ---------- 界面 ---------- */
    public static String seClick = "sound/se_click.mp3";
    public static String seClickClose = "sound/se_click_closeBtn.mp3";
    
    /* ---------- 游戏内 ---------- */
    public static String seCoin = "sound/se_coin.mp3";
    /**
     * Each sound field holds one .mp3 path under sound/ and none is grouped in an array, so
     * variants such as seJump1 and seJump2 or seCoin and seCoin2 are chosen by field name.
     */
    public static String seFly = "sound/se_fly.mp3";
    public static String seGameWin = "sound/se_gameWin.mp3";
    public static String seGetItem = "sound/se_get_item.mp3";
    public static String seJump1 = "sound/se_jump_1.mp3";
    public static String seJump2 = "sound/se_jump_2.mp3";
    public static String seLose = "sound/se_lose.mp3";
    public static String seMagnet = "sound/se_magnet.mp3";
    public static String seUnlockRole = "sound/se_unlock_role.mp3";
    public static String seWin = "sound/se_win.mp3";
    
    public static String seDeadByScreen = "sound/se_dead_by_screen.mp3";
    public static String seDeadByTrap = "sound/se_dead_by_trap.mp3";
    public static String seCoin2 = "sound/se_coin_2.mp3";
    public static String seBalloon = "sound/se_balloon.mp3";
    public static String seBullet = "sound/se_bullet.mp3";

    public static String seIceBlock = "sound/se_ice_block.mp3";
    public static String seShieldCreate = "sound/se_shield_create.mp3";
    public static String seStar = "sound/se_star.mp3";
    public static String seUsePowerItem = "sound/se_use_power_item.mp3";

}
