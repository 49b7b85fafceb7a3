/*
 * Defines the platform bridge for ads, in-game event records, achievements and leaderboards,
 * purchases, and store and rating pages. Helper holds one implementation and forwards each of its
 * static calls to it. Video ads, purchases and achievement setup report back later through
 * callbacks. Ad load state, network state and payer status are read synchronously.
 */
package com.badlogic.gdx.api;

import com.badlogic.gdx.apis.CallBack;
import com.badlogic.gdx.apis.CallBackObj;

public interface AppHelper {
    /**
     * @param key     key
     * @param message message
     * 游戏内记录数据
     */
    void gameRecord(String key, String message);

    /**
     * 显示视频广告 结果通过回调返回
     */
    void showVideoAD(String position, CallBackObj<Boolean> result);

    /**
     * 视频广告是否准备好
     */
    boolean isVideoAdLoaded();

    /**
     * 加载广告资源
     */
    void loadAdResources();

    boolean isNetworkAvailable();

    /**
     * 初始化成就排行榜系统
     * resultCallBack 返回当前用户是否已连接到成就排行榜系统
     */
    void initAchievementAPIClient(CallBackObj<Boolean> resultCallBack);

    boolean isAchievementAPIClientEnable();

    void leaderboardSubmit(String leaderboardKey, int score);

    void achievementUnlock(String achievementKey);

    /**
     * numsteps and newSteps are passed through unchanged; the default implementation in Helper
     * ignores both.
     */
    void achievementSetValue(String achievementKey, int numsteps, int newSteps);

    int achievementGetValue(String achievementKey);

    void showLeaderBoardDialog();

    void showAchievementDialog();

    /**
     * 检测全屏广告是否加载完成
     */
    boolean isHasFullScreenAD();

    /**
     * adCloseCall is the only completion signal. Helper restores banner and native ads and
     * continues the caller's flow from it, so an implementation that never calls it leaves those
     * ads hidden.
     */
    void showFullScreenAD(String position, CallBack adCloseCall);

    /**
     * 购买
     *
     * @param sku    skuId
     * @param result buy data
     */
    void buy(String sku, CallBackObj<String> result);

    void openRate();

    void openStore(String storeAPK);

    void openSystemRateDialog();

    void openStoreDeveloper();

    boolean isPayUserAndNoAd();

    boolean isRated();

    String[] getSKUS();
}
