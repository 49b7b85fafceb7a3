/*
 * Static front for the platform bridge and the ad flow. instance() lazily creates a default
 * AppHelper until setAppHelper supplies one. The default reports video ads and purchases as
 * successful at once, reports achievement setup as connected, and returns false for network,
 * full-screen ads and payer status. The check methods combine network, payer and load state to
 * decide whether ads may be shown. The show paths hide banner and native ads first and bring them
 * back in the close callback, using the two isShowed flags.
 */
package com.badlogic.gdx.api;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.action.CallAction;
import com.badlogic.gdx.ad.FullAdDialog;
import com.badlogic.gdx.apis.CallBack;
import com.badlogic.gdx.apis.CallBackObj;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.layer.Dialog;
import com.badlogic.gdx.listener.TimeUpdateListener;
import com.badlogic.gdx.manager.GM;
import com.badlogic.gdx.manager.LayerM;
import com.badlogic.gdx.oldad.AdLoader;
import com.badlogic.gdx.oldad.AdUtil;
import com.badlogic.gdx.oldad.CooYoGameParam;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.util.StringUtil;
import com.badlogic.gdx.util.U;
import com.badlogic.gdx.utils.Align;

/**
 * 辅助类
 */
public class Helper {
    /**
     * 是否显示了banner广告 当游戏中有功能需要掩盖banner时 掩盖前使用静态变量记录当前是否显示了广告 重新恢复时 使用此记录尝试再次显示广告
     */
    public static boolean isShowedBannerAd = false;
    /**
     * 是否显示了native广告
     */
    public static boolean isShowedNativeAd = false;
    /**
     * Null until setAppHelper is called or instance() builds the default.
     */
    private static AppHelper _instance;

    /**
     * The default is built only when no helper is set. A later setAppHelper replaces it for future
     * calls, but callers that kept the old reference still hold it.
     */
    public static AppHelper instance() {
        if (_instance == null) {
            _instance = new AppHelper() {

                @Override
                public int achievementGetValue(String achievementKey) {
                    return 0;
                }

                @Override
                public void achievementSetValue(String achievementKey, int numsteps,
                        int newSteps) {


                }

                @Override
                public void achievementUnlock(String achievementKey) {


                }

                @Override
                public void buy(String sku, CallBackObj<String> result) {
                    // The default treats every purchase as completed and passes the sku straight
                    // back.
                    result.call(sku);


                }

                @Override
                public void gameRecord(String key, String message) {


                }

                @Override
                public String[] getSKUS() {
                    // Default SKU list: the strings "1" through "22", 22 entries in order.
                    return new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22"};
                }

                @Override
                public void initAchievementAPIClient(CallBackObj<Boolean> resultCallBack) {
                    // The default reports the client as connected, even though
                    // isAchievementAPIClientEnable still returns false.
                    resultCallBack.call(true);

                }

                @Override
                public boolean isAchievementAPIClientEnable() {
                    return false;
                }

                @Override
                public boolean isHasFullScreenAD() {
                    return false;
                }

                @Override
                public boolean isNetworkAvailable() {
                    // With the default returning false here, every check method below returns
                    // false, so banner and native ads are never requested.
                    return false;
                }

                @Override
                public boolean isPayUserAndNoAd() {
                    return false;
                }

                @Override
                public boolean isRated() {
                    return false;
                }

                @Override
                public boolean isVideoAdLoaded() {
                    // Because network is false, checkAllIsShouldShowVideoAdClickOn stays false.
                    // openGiftShowAds checks only this method, though, so it still takes the video
                    // path and its reward runs at once.
                    return true;
                }

                @Override
                public void leaderboardSubmit(String leaderboardKey, int score) {


                }

                @Override
                public void loadAdResources() {


                }

                @Override
                public void openRate() {


                }

                @Override
                public void openStore(String storeAPK) {


                }

                @Override
                public void openSystemRateDialog() {


                }

                @Override
                public void openStoreDeveloper() {
                    // Opens the moreUrl address through Gdx.net.openURI.
                    Gdx.net.openURI(CooYoGameParam.moreUrl);
                }

                @Override
                public void showAchievementDialog() {


                }

                @Override
                public void showFullScreenAD(String position, CallBack adCloseCall) {

                }

                @Override
                public void showLeaderBoardDialog() {


                }

                @Override
                public void showVideoAD(String position, CallBackObj<Boolean> result) {
                    result.call(true);


                }
            };
        }
        return _instance;
    }

    /**
     * Passing null makes the next instance() call build the default again.
     */
    public static void setAppHelper(AppHelper helper) {
        _instance = helper;
    }

    /**
     * 视频广告是否准备好了
     */
    public static boolean isVideoAdLoaded() {
        return instance().isVideoAdLoaded();
    }

    /**
     * 显示全屏广告
     */
    public static void showFullScreenAD(String position, CallBack adCloseCall) {
        instance().showFullScreenAD(position, adCloseCall);
    }

    /**
     * 检测是否需要展示全屏广告
     */
    public static boolean checkAllIsShouldShowAllTypeFullScreenAd() {
        // Example: network on, not a payer, no platform full-screen ad, but in-game full ads
        // allowed gives true, and showAllTypeFullScreenAds will then open a FullAdDialog.
        return isNetworkAvailable() && !isPayUserAndNoAd() && (isHasFullScreenAD() || isShowInGameFullAd());
    }

    /**
     * 检测是否需要展示谷歌全屏广告
     */
    public static boolean checkAllIsShouldShowGoogleFullScreenAd() {
        // Unlike the all-type check, in-game full ads do not count here.
        return isNetworkAvailable() && isHasFullScreenAD() && !isPayUserAndNoAd();
    }

    /**
     * 检测是否需要展示视频广告
     */
    public static boolean checkAllIsShouldShowVideoAdClickOn() {
        // Payer status is not checked, so paying users are still offered rewarded video.
        return isNetworkAvailable() && isVideoAdLoaded();
    }

    /**
     * 检测是否需要展示banner广告
     */
    public static boolean checkAllIsShouldShowBannerAd() {
        // No load check here, unlike the native-ad check; the banner is requested whenever network
        // is up and the user has not paid.
        return isNetworkAvailable() && !isPayUserAndNoAd();
    }

    /**
     * 谷歌全屏广告是否准备好了
     */
    public static boolean isHasFullScreenAD() {
        return instance().isHasFullScreenAD();
    }

    /**
     * 是否为付费免广告用户
     */
    public static boolean isPayUserAndNoAd() {
        return instance().isPayUserAndNoAd();
    }

    /**
     * 加载广告资源
     */
    public static void loadAdResources() {
        instance().loadAdResources();
    }

    /**
     * 展示视频广告
     */
    public static void showVideoAD(String position, CallBackObj<Boolean> result) {
        instance().showVideoAD(position, result);
    }

    /**
     * 初始化成就排行榜系统 resultCallBack 返回当前用户是否已连接到成就排行榜系统
     */
    public static void initAchievementAPIClient(CallBackObj<Boolean> resultCallBack) {
        instance().initAchievementAPIClient(resultCallBack);
    }

    /**
     * 检测排行榜系统是否已连接
     */
    public static boolean isAchievementAPIClientEnable() {
        return instance().isAchievementAPIClientEnable();
    }

    /**
     * 显示排行榜
     */
    public static void showLeaderBoardDialog() {
        instance().showLeaderBoardDialog();
    }

    /**
     * 显示成就
     */
    public static void showAchievementDialog() {
        instance().showAchievementDialog();
    }

    /**
     * 提交排行榜分数
     */
    public static void leaderboardSubmit(String leaderboardKey, int score) {
        instance().leaderboardSubmit(leaderboardKey, score);
    }

    /**
     * 解锁成就
     */
    public static void achievementUnlock(String achievementKey) {
        instance().achievementUnlock(achievementKey);
    }

    /**
     * 设置成就进度
     */
    public static void achievementSetValue(String achievementKey, int numsteps,
                                           int newSteps) {
        instance().achievementSetValue(achievementKey, numsteps, newSteps);
    }

    /**
     * 获取成就进度
     */
    public static int achievementGetValue(String achievementKey) {
        return instance().achievementGetValue(achievementKey);
    }

    /**
     * 获取商店skus
     */
    public static String[] getSKUS() {
        return instance().getSKUS();
    }

    /**
     * 是否有可用的网络
     */
    public static boolean isNetworkAvailable() {
        return instance().isNetworkAvailable();
    }

    /**
     * @param key     key
     * @param message message 游戏内过程记录
     */
    public static void gameRecord(String key, String message) {
        instance().gameRecord(key, message);
    }

    public static void videoAd(String position, CallBackObj<Boolean> result) {
        instance().showVideoAD(position, result);
    }

    /**
     * @param sku    skuId
     * @param result 购买信息
     */
    public static void buy(String sku, CallBackObj<String> result) {
        instance().buy(sku, result);
    }

    /**
     * @param key 点击视频广告图标进入的地方的记录
     */
    public static void gameRecordClickVideoAdBtn(String key) {
        gameRecord(key, "clickVideoBtn");
    }

    /**
     * @param key 观看了整个视频广告
     */
    public static void gameRecordWatchVideoDone(String key) {
        gameRecord(key, "watchVideoDone");
    }

    /**
     * 记录通过了第几关
     */
    public static void gameRecordPassedLevel(int level) {
        // Recorded under the fixed key "GameLayer", with the level number formatted into the
        // message.
        gameRecord("GameLayer", StringUtil.format("passLevel%d", level));
    }

    /**
     * 记录重玩了第几关
     */
    public static void gameRecordRetryLevel(int level) {
        gameRecord("GameLayer", StringUtil.format("retryLevel%d", level));
    }

    /**
     * 记录使用道具
     */
    public static void gameRecordUseItem(int item) {
        gameRecord("GameLayer", StringUtil.format("useItem%d", item));
    }

    /**
     * 点击充值按钮
     */
    public static void gameRecordClickChargeBtn(String key, int type) {
        gameRecord(key, StringUtil.format("clickChargeButtonId%d", type));
    }


    /**
     * 充值完成
     */
    public static void gameRecordChargeDone(String key, int type) {
        gameRecord(key, StringUtil.format("chargeDoneId%d", type));
    }

    /**
     * 隐藏banner和native广告
     */
    public static void hideNativeAndBanner() {
        // The shown flags stay, so recoverNativeAndBanner shows again what was shown.
        CooYoGameParam.adAction.hideBannerAdView();
        CooYoGameParam.adAction.hideNativeAdView();
    }

    /**
     * 恢复banner和native广告
     */
    public static void recoverNativeAndBanner() {
        // Only ads whose flags say they were shown are requested again, and each goes through its
        // check again. A banner that is no longer allowed, for example after losing network, stays
        // hidden.
        if (isShowedBannerAd) {
            showBannerAd();
        }
        if (isShowedNativeAd) {
            showNativeAd();
        }
    }

    /**
     * 是否需要展示礼品广告 有视频广告 或者 任意类型的全屏广告 之一 为true 时 则展示广告按钮 否则不显示
     */
    public static boolean isNeedShowGiftAd() {
        return checkAllIsShouldShowVideoAdClickOn() || checkAllIsShouldShowAllTypeFullScreenAd();
    }

    /**
     * 打开礼物广告
     */
    public static void openGiftShowAds(final CallBack callBack) {
        // Rewarded video is preferred. Without a loaded video, it falls back to
        // showAllTypeFullScreenAds, where callBack runs when the ad closes, or at once if there is
        // no ad.
        if (isVideoAdLoaded()) {
            hideNativeAndBanner();
            Helper.showVideoAD("GiftClick", new CallBackObj<Boolean>() {
                @Override
                public void call(Boolean obj) {
                    // Ads come back whether or not the video finished; only a non-null true result
                    // grants the reward and records completion.
                    recoverNativeAndBanner();
                    if (obj != null && obj) {
                        if (callBack != null) {
                            callBack.call();
                        }
                        gameRecordWatchVideoDone("GiftClick");
                    }
                }
            });
            // The click is recorded after the request, so with the default helper it lands after
            // the reward has already run.
            gameRecordClickVideoAdBtn("GiftClick");
        } else {
            showAllTypeFullScreenAds("GiftClick", callBack);
        }
    }

    /**
     * 展示所有类型的全屏广告
     */
    public static void showAllTypeFullScreenAds(String position, final CallBack adCloselCall) {
        // Order of choice: platform full-screen ad first, then the in-game FullAdDialog if
        // allowed, otherwise no ad.
        if (!instance().isHasFullScreenAD()) {
            if (isShowInGameFullAd()) {
                hideNativeAndBanner();
                final FullAdDialog dialog = new FullAdDialog(position);
                dialog.setHideCallBack(new CallBackObj<Dialog>() {

                    @Override
                    public void call(Dialog obj) {
                        recoverNativeAndBanner();
                        if (adCloselCall != null) {
                            adCloselCall.call();
                        }
                    }
                });
                // The dialog goes on the layer LayerM.getLastLayer returns; its hide callback
                // restores ads and runs adCloselCall.
                LayerM.getLastLayer().addActor(dialog);
                dialog.show();

                return;
            } else {
                // Even with no ad to show, the callback fires at once, so callers can always
                // continue from it.
                if (adCloselCall != null) {
                    adCloselCall.call();
                }
                return;
            }

        } else {
            hideNativeAndBanner();
            // Ads are restored only when the platform reports the close, so the close call is what
            // brings banner and native ads back.
            instance().showFullScreenAD(position, new CallBack() {

                @Override
                public void call() {
                    recoverNativeAndBanner();
                    if (adCloselCall != null) {
                        adCloselCall.call();
                    }
                }
            });
        }
    }

    /**
     * 延迟调用展示全屏广告
     *
     * @param delay        多久后展示广告
     * @param position     广告来源位置
     * @param adCloselCall 广告关闭的回调
     * @return 返回延时调用演员
     */
    public static Actor delayShowFullScreenAdActor(float delay, final String position, final CallBack adCloselCall) {
        // The returned actor runs nothing until it is added to a stage or group. After the delay
        // it shows the ads, then removes itself.
        Actor actor = new Actor();
        actor.addAction(Actions.sequence(
                Actions.delay(delay),
                new CallAction() {
                    @Override
                    public void call() {
                        showAllTypeFullScreenAds(position, adCloselCall);
                    }
                },
                Actions.removeActor()
        ));
        return actor;
    }

    /**
     * 加载本地和网络的广告配置
     */
    public static void loadCompanyAdRes() {
        AdLoader.loadConifgFromLocal();
        AdLoader.loadConifgFromNet();
    }

    /**
     * 打开评分
     */
    public static void openRate() {
        instance().openRate();
    }

    /**
     * 打开系统评分弹出框
     */
    public static void openSystemRateDialog() {
        instance().openSystemRateDialog();
    }

    /**
     * 打开市场链接
     *
     * @param storeAPK 包名
     */
    public static void openStoreApk(String storeAPK) {
        instance().openStore(storeAPK);
    }

    /**
     * 打开more game
     */
    public static void openMoreGame() {
        instance().openStoreDeveloper();
    }

    /**
     * 是否显示主页显示图标类型的广告
     */
    public static boolean isShowHomeIconAd() {
        return AdLoader.isShowHomeIconAd();
    }

    /**
     * 是否显示游戏内显示图标类型的广告
     */
    public static boolean isShowInGameIconAd() {
        return AdLoader.isShowInGameIconAd();
    }

    /**
     * 是否可以在主页显示全屏广告 在展示主页全屏广告检测
     */
    public static boolean isShowHomeFullAd() {
        return AdLoader.isShowHomeFullAd();
    }

    /**
     * 是否可以在游戏内展示全屏广告 在展示游戏内部全屏广告检测
     */
    public static boolean isShowInGameFullAd() {
        // Both the config switch and an in-game full ad being available are required; either one
        // false skips the dialog.
        return AdLoader.isShowInGameFullAd() && AdUtil.hasFullAd();
    }

    /**
     * 显示banner广告
     *
     * @return 返回true表示已显示banner广告
     */
    public static boolean showBannerAd() {
        // The flag is set only when the banner is actually requested, so recoverNativeAndBanner
        // never revives a banner that was refused.
        if (checkAllIsShouldShowBannerAd()) {
            isShowedBannerAd = true;
            CooYoGameParam.adAction.showBannerAdView();
            return true;
        }
        return false;
    }

    /**
     * Follows the same rule as showBannerAd, but the gate also requires a loaded native ad.
     */
    public static boolean showNativeAd() {
        if (checkAllIsShouldShowNativeAdView()) {
            isShowedNativeAd = true;
            CooYoGameParam.adAction.showNativeAdView();
            return true;
        }
        return false;
    }

    /**
     * 检测是否需要展示native广告窗口
     */
    public static boolean checkAllIsShouldShowNativeAdView() {
        // Unlike the banner check, this also requires a native ad already loaded.
        return isNetworkAvailable() && CooYoGameParam.adAction.isNativeAdLoaded() && !isPayUserAndNoAd();
    }

    public static void hideBannerAd() {
        // Clearing the flag, unlike hideNativeAndBanner, keeps a later recoverNativeAndBanner from
        // showing the banner again.
        isShowedBannerAd = false;
        CooYoGameParam.adAction.hideBannerAdView();
    }

    public static void hideNativeAd() {
        // Clearing the flag keeps recoverNativeAndBanner from bringing this ad back.
        isShowedNativeAd = false;
        CooYoGameParam.adAction.hideNativeAdView();
    }

    public static void addTimeUpdateListener(TimeUpdateListener timeUpdateListener) {
        GM.timeUpdateListeners.add(timeUpdateListener);
    }

    public static boolean isRated() {
        return instance().isRated();
    }

    /**
     * 开启隐藏礼品
     */
    public static void addHiddenGift() {
        HiddenGift.addHiddenGift();
    }

    /**
     * 是否展示5星好评
     */
    public static boolean isShowStar5Rate() {
        return AdLoader.isShowStar5Rate();
    }

    /**
     * Called by HiddenGift when its gesture completes. It puts a group sized to the U.createMask
     * image on the stage, holding that image and a centered orange label. After 2 seconds the
     * group fades out over 0.3 seconds and removes itself.
     */
    protected static void showHiddenGift() {
        Group g = U.groupUntransform();
        Image mask = U.createMask();
        g.addActor(mask);
        g.setSize(mask.getWidth(), mask.getHeight());
        GM.stage.addActor(g);
        g.addAction(Actions.sequence(
                Actions.delay(2),
                Actions.fadeOut(0.3f),
                Actions.removeActor()
        ));

        U.enTouch(mask);
        // 每个字符按其下标偏移还原
        int[] ws = new int[]{68, 102, 120, 104, 112, 116, 118, 39, 106, 130, 68, 21, 88, 118, 131, 47, 90, 122, 115, 29, 95, 138, 111, 134, 141,
                        96, 123, 136, 129};
        StringBuilder sb = new StringBuilder();
        // The loop count must stay equal to the array length of 29, or the loop reads past the end
        // or drops characters.
        for (int i = 0; i < 29; i++) {
            sb.append((char) (ws[i] - i));
        }
        Label label = U.customLabel(sb.toString(), 40);
        // The int is read as RGBA8888, so 0xffa500ff is opaque orange.
        label.setColor(new Color(0xffa500ff));
        label.setAlignment(Align.center);
        g.addActor(label);
        U.centerBy(label, g);
    }

    /**
     * 缓存appInfoGetter
     *
     * @param info info
     */
    public static void setAppInfoGetter(AppInfoGetter info) {
        // Stored under the AppInfoGetter.class key, which getInfoGetter reads back with a cast.
        GM.cache(AppInfoGetter.class, info);
    }

    public static AppInfoGetter getInfoGetter() {
        return (AppInfoGetter) GM.getCache(AppInfoGetter.class);
    }
}
