/*
 * onCreate points the shared statics (CooYoGameParam, Helper) at this activity, puts the game view
 * full size in the RelativeLayout, then loads the stored consent, builds the three ad controllers
 * and opens the consent dialog while no choice is stored. Pause, resume and destroy are forwarded
 * to every controller. A show request parks the game's callback in a field. The controller later
 * reports back through closeInterstitalAd or closeRewardedVideoAd, which take the field, clear it
 * and run it, so each parked callback runs at most once. Purchase and rating flags live in the
 * "platform" SharedPreferences.
 */
package com.badlogic.gdx.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ad.AdAdapter;
import com.badlogic.gdx.ad.InterstitialAdsController;
import com.badlogic.gdx.ad.NativeAdController;
import com.badlogic.gdx.ad.RewardedVideoAdController;
import com.badlogic.gdx.api.AppHelper;
import com.badlogic.gdx.api.Helper;
import com.badlogic.gdx.apis.CallBack;
import com.badlogic.gdx.apis.CallBackObj;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.gdpr.GDPR;
import com.badlogic.gdx.gdpr.GDPRDialog;
import com.badlogic.gdx.gdpr.GDPRLocation;
import com.badlogic.gdx.gdpr.GDPRSetup;
import com.badlogic.gdx.oldad.AdImageLoader;
import com.badlogic.gdx.oldad.AdLoader;
import com.badlogic.gdx.oldad.AdType;
import com.badlogic.gdx.oldad.AdUtil;
import com.badlogic.gdx.oldad.CooYoGameParam;
import com.badlogic.gdx.oldad.IAction;
import com.lanrario.g.spr.SprGame;

import java.util.HashMap;
import java.util.Map;

import billing.BillingStandIn;

/**
 * The app's start: the libGDX view in a RelativeLayout that the native ad shares, and the bridge
 * between the game (AppHelper, IAction) and the ad controllers (AdAdapter). Game calls come on the
 * GL thread; SDK work goes to the UI thread and results come back through Gdx.app.postRunnable.
 */
public class CooYoGameActivity extends AndroidApplication implements AppHelper, IAction, AdAdapter {
    // AdMob's published sample ad units.
    public static String admob_inter_id = "ca-app-pub-3940256099942544/1033173712";
    public static String admob_vedio_id = "ca-app-pub-3940256099942544/5224354917";
    public static String admob_native_id = "ca-app-pub-3940256099942544/2247696110";

    /**
     * Indexed by shopItemId - 1 for the five diamond packs; the last entry is the role full-level
     * purchase.
     */
    private static final String[] SKUS = {"diamonds_1", "diamonds_2", "diamonds_3", "diamonds_4",
            "diamonds_5", "role_full_level"};
    /**
     * Set true when any purchase reports a non-null sku, diamond packs included; nothing here ever
     * clears it.
     */
    private static final String KEY_BUYER = "buyer";
    /**
     * Set by openRate before the store opens, whether or not the user goes on to rate.
     */
    private static final String KEY_RATED = "rated";

    private RelativeLayout layout;
    private InterstitialAdsController interstitial;
    private RewardedVideoAdController rewardedVideo;
    private NativeAdController nativeAd;
    private SharedPreferences prefs;
    /**
     * Holds at most one pending callback; a second show before the close replaces it, and the
     * replaced callback never runs.
     */
    private volatile CallBackObj<Boolean> videoCallBack;
    /**
     * Same single-slot rule as videoCallBack: a second show before the close drops the first
     * callback.
     */
    private volatile CallBack fullScreenCallBack;
    private ImageView bannerView;
    /**
     * Kept so the previous banner bitmap can be recycled once a new one replaces it.
     */
    private Bitmap bannerBitmap;
    /**
     * Package of the banner now on screen. The click listener reads this field when clicked, so it
     * follows each new banner without a new view.
     */
    private String bannerAd = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences("platform", Context.MODE_PRIVATE);
        // appKey is the package name, and imei holds ANDROID_ID, with null turned into an empty
        // string.
        CooYoGameParam.appKey = getPackageName();
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        CooYoGameParam.imei = androidId == null ? "" : androidId;
        // Registered before the game view is built, so the game can reach this activity as soon as
        // it starts.
        Helper.setAppHelper(this);
        CooYoGameParam.adAction = this;

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // With these off, libGDX does not listen to the accelerometer or compass.
        config.useAccelerometer = false;
        config.useCompass = false;
        layout = new RelativeLayout(this);
        View gameView = initializeForView(new SprGame(), config);
        layout.addView(gameView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(layout);

        // Loaded before the controllers are built. Until init runs, GDPR reports UNKNOWN.
        GDPR.getInstance().init(this);
        interstitial = new InterstitialAdsController(this, this);
        rewardedVideo = new RewardedVideoAdController(this, this);
        // The native controller gets the same layout as the game view, so its views can be added
        // on top of the game.
        nativeAd = new NativeAdController(this, layout, this);
        // The dialog opens only while the stored consent is still UNKNOWN.
        if (GDPR.getInstance().isConsentNeeded()) {
            new GDPRDialog(this, new GDPRSetup("AdMob", "Unity Ads", "Vungle"), GDPRLocation.IN_EAA_OR_UNKNOWN).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every controller gets each lifecycle call, in the same order in all three methods.
        interstitial.pause();
        rewardedVideo.pause();
        nativeAd.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        interstitial.resume();
        rewardedVideo.resume();
        nativeAd.resume();
    }

    @Override
    protected void onDestroy() {
        // Controllers are released before the libGDX backend's own teardown in super.onDestroy.
        interstitial.destroy();
        rewardedVideo.destroy();
        nativeAd.destroy();
        super.onDestroy();
    }

    /**
     * Same answer as isPayUserAndNoAd: the stored buyer flag.
     */
    public boolean isBuyer() {
        return isPayUserAndNoAd();
    }

    /**
     * Tries the store app's market URI first; if no activity handles it, opens the web URL
     * instead. The second startActivity is not inside the try, so a missing browser throws to the
     * caller.
     */
    private void startStore(String uri, String webUri) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    // AppHelper

    @Override
    public void gameRecord(String key, String message) {
    }

    @Override
    public void showVideoAD(String position, final CallBackObj<Boolean> result) {
        // With no loaded ad, a new load starts on the UI thread and the game is answered false
        // without waiting for it.
        if (!rewardedVideo.isLoaded()) {
            // Nothing to show: the caller still gets its answer, as unrewarded.
            runOnUiThread(rewardedVideo::requestNewRewardedVideoAd);
            // Posted rather than called at once, so the answer reaches the GL thread on a later
            // frame, the same way the controller's close reports do.
            Gdx.app.postRunnable(() -> {
                if (result != null) {
                    result.call(false);
                }
            });
            return;
        }
        // Stored before the show starts, so a close reported during the show finds it.
        videoCallBack = result;
        rewardedVideo.showRewardedVideoAd();
    }

    @Override
    public boolean isVideoAdLoaded() {
        return rewardedVideo.isLoaded();
    }

    @Override
    public void loadAdResources() {
        // All three requests run in one runnable on the UI thread, in this order.
        runOnUiThread(() -> {
            interstitial.requestNewInterstitial();
            rewardedVideo.requestNewRewardedVideoAd();
            nativeAd.requestNewNativeAd();
        });
    }

    @Override
    public boolean isNetworkAvailable() {
        // A missing ConnectivityManager or no active network both give false.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Achievements are not backed here: the callback is answered false at once on the caller's
     * thread.
     */
    @Override
    public void initAchievementAPIClient(CallBackObj<Boolean> resultCallBack) {
        if (resultCallBack != null) {
            resultCallBack.call(false);
        }
    }

    @Override
    public boolean isAchievementAPIClientEnable() {
        return false;
    }

    /**
     * The leaderboard and achievement methods below do nothing, and achievementGetValue always
     * returns 0.
     */
    @Override
    public void leaderboardSubmit(String leaderboardKey, int score) {
    }

    @Override
    public void achievementUnlock(String achievementKey) {
    }

    @Override
    public void achievementSetValue(String achievementKey, int numsteps, int newSteps) {
    }

    @Override
    public int achievementGetValue(String achievementKey) {
        return 0;
    }

    @Override
    public void showLeaderBoardDialog() {
    }

    @Override
    public void showAchievementDialog() {
    }

    @Override
    public boolean isHasFullScreenAD() {
        return interstitial.isLoadedAd();
    }

    @Override
    public void showFullScreenAD(String position, CallBack adCloseCall) {
        if (!interstitial.isLoadedAd()) {
            // Nothing to show: the game's flow continues at once.
            runOnUiThread(interstitial::requestNewInterstitial);
            // Runs directly on the caller's thread, unlike the video path, which posts its answer.
            if (adCloseCall != null) {
                adCloseCall.call();
            }
            return;
        }
        // Stored before the show starts, so closeInterstitalAd finds it.
        fullScreenCallBack = adCloseCall;
        interstitial.showAd();
    }

    @Override
    public void buy(String sku, final CallBackObj<String> result) {
        // The purchase result is moved to the GL thread. A non-null sku sets the buyer flag, and
        // the game callback gets the sku either way, null included.
        BillingStandIn.purchase(sku, paidSku -> Gdx.app.postRunnable(() -> {
            if (paidSku != null) {
                prefs.edit().putBoolean(KEY_BUYER, true).apply();
            }
            if (result != null) {
                result.call(paidSku);
            }
        }));
    }

    @Override
    public void openRate() {
        // The flag is written first, so isRated is true even if the store fails to open.
        prefs.edit().putBoolean(KEY_RATED, true).apply();
        openStore(getPackageName());
    }

    @Override
    public void openStore(String storeAPK) {
        startStore("market://details?id=" + storeAPK, "https://play.google.com/store/apps/details?id=" + storeAPK);
    }

    @Override
    public void openSystemRateDialog() {
        // No in-app rating dialog: behaves exactly like openRate.
        openRate();
    }

    @Override
    public void openStoreDeveloper() {
        // Searches the store for this app's own package name.
        startStore("market://search?q=" + getPackageName(), "https://play.google.com/store/search?q=" + getPackageName());
    }

    @Override
    public boolean isPayUserAndNoAd() {
        return prefs.getBoolean(KEY_BUYER, false);
    }

    @Override
    public boolean isRated() {
        return prefs.getBoolean(KEY_RATED, false);
    }

    @Override
    public String[] getSKUS() {
        // Returns the shared static array itself, so a caller that changes it changes it for every
        // later call.
        return SKUS;
    }

    // IAction

    @Override
    public void showNativeAdView() {
        nativeAd.showNativeAdView();
    }

    @Override
    public void hideNativeAdView() {
        nativeAd.hideNativeAdView();
    }

    /**
     * A house banner at the bottom centre; there is no AdMob banner unit.
     */
    @Override
    public void showBannerAdView() {
        // With no name returned, nothing is shown, and a banner already on screen keeps its image.
        final String pkg = AdUtil.getBannerAd(true);
        if (pkg.length() == 0) {
            return;
        }
        runOnUiThread(() -> {
            // Decoded on the UI thread; a missing or unreadable file gives null, and the current
            // banner stays as it was.
            Bitmap b = BitmapFactory.decodeFile(AdImageLoader.getImagePath(pkg, AdType.bannerAd));
            if (b == null) {
                return;
            }
            // The view is made once and reused; later calls only swap the bitmap and the package
            // name.
            if (bannerView == null) {
                bannerView = new ImageView(this);
                bannerView.setOnClickListener(v -> {
                    AdUtil.clickAd(bannerAd, AdType.bannerAd, "NoAdPos");
                    openStore(bannerAd);
                });
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layout.addView(bannerView, params);
            }
            // The package is switched only after a bitmap decoded, so a click always matches the
            // image shown.
            bannerAd = pkg;
            bannerView.setImageBitmap(b);
            // The old bitmap is recycled only after the view holds the new one, so the view never
            // draws a recycled bitmap.
            if (bannerBitmap != null && !bannerBitmap.isRecycled()) {
                bannerBitmap.recycle();
            }
            bannerBitmap = b;
            bannerView.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public void hideBannerAdView() {
        runOnUiThread(() -> {
            if (bannerView != null) {
                // GONE takes the view out of layout but keeps it for the next show.
                bannerView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public Map<String, Boolean> getInstalledApps() {
        Map<String, Boolean> apps = new HashMap<String, Boolean>();
        // Every installed package maps to true; packages not installed are simply absent keys.
        for (PackageInfo info : getPackageManager().getInstalledPackages(0)) {
            apps.put(info.packageName, true);
        }
        return apps;
    }

    /**
     * An AdMob native ad not shown yet, or a house native ad to fall back on.
     */
    @Override
    public boolean isNativeAdLoaded() {
        return nativeAd.isLoaded() || AdUtil.getNativeAd(false).length() > 0;
    }

    // AdAdapter

    @Override
    public void closeInterstitalAd() {
        // Read and cleared before the call, so a second close report runs nothing.
        CallBack callBack = fullScreenCallBack;
        fullScreenCallBack = null;
        if (callBack != null) {
            callBack.call();
        }
    }

    @Override
    public void closeRewardedVideoAd(boolean rewarded) {
        // Same take-and-clear as the interstitial. rewarded goes to the game as given.
        CallBackObj<Boolean> callBack = videoCallBack;
        videoCallBack = null;
        if (callBack != null) {
            callBack.call(rewarded);
        }
    }

    /**
     * 280x250 dp at the right edge, vertically centred: dialogs move their content left to make
     * room for it.
     */
    @Override
    public RelativeLayout.LayoutParams getNativeAdParams() {
        // At density 2.0 this gives 560x500 px with a 40 px right margin; a new object is built on
        // every call.
        float density = getResources().getDisplayMetrics().density;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (280 * density), (int) (250 * density));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.rightMargin = (int) (20 * density);
        return params;
    }

    @Override
    public void clickNativeAd(String adPkg, String pos) {
        AdUtil.clickAd(adPkg, AdType.nativeAd, pos);
    }

    @Override
    public String[] getNativeAds() {
        // Returns AdLoader's shared array itself, not a copy.
        return AdLoader.nativeAds;
    }

    @Override
    public String getNativeAd(boolean countShow) {
        return AdUtil.getNativeAd(countShow);
    }

    @Override
    public String getNativeAdImagePath(String adPkg) {
        return AdImageLoader.getImagePath(adPkg, AdType.nativeAd);
    }
}
