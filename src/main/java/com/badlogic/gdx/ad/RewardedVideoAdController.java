/*
 * Drives the Google Mobile Ads rewarded video instance for the game. Each request carries Vungle
 * placement extras, Unity Ads GDPR metadata and an AdMob non-personalized flag, all taken from the
 * current GDPR consent. The ad is shown behind a loading dialog, and the AdAdapter learns on close
 * whether the reward was earned. isReward is reset on each show, set by onRewarded and read in
 * onRewardedVideoAdClosed, and every close starts a new request. The loading flag stops
 * overlapping requests and is cleared on load or on failure.
 */
package com.badlogic.gdx.ad;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.LoadingDialog;
import com.badlogic.gdx.activity.CooYoGameActivity;
import com.badlogic.gdx.gdpr.GDPR;
import com.badlogic.gdx.gdpr.GDPRConsentState;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.unity3d.ads.metadata.MetaData;
import com.vungle.mediation.VungleAdapter;
import com.vungle.mediation.VungleExtrasBuilder;

public class RewardedVideoAdController implements RewardedVideoAdListener {
    /**
     * Static; set to the activity of the most recently built controller.
     */
    public static Activity lastActivity = null;
    private static final String TAG = "RewardedVideoAd";
    private boolean isReward = false;
    CooYoGameActivity activity;
    LoadingDialog loadingDialog;
    AdAdapter adAdapter;
    private RewardedVideoAd mRewardedVideoAd;
    public RewardedVideoAdController(final CooYoGameActivity cooYoGameActivity, AdAdapter adAdapter){
        this.activity = cooYoGameActivity;
        lastActivity = activity;
        this.adAdapter = adAdapter;
        if(this.adAdapter == null)
        {
            throw new IllegalStateException("RewardedVideoAdController AdAdapter is NULL.");
        }
        // Shown while the video opens and closed in onRewardedVideoAdClosed.
        loadingDialog = new LoadingDialog(activity,"loading...");
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
        // The listener is set before the first request, so the first load callbacks reach this
        // controller.
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        requestNewRewardedVideoAd();
    }
    /**
     * True only after onRewardedVideoAdLoaded and false again when a request starts;
     * showRewardedVideoAd checks the SDK's own isLoaded instead.
     */
    private boolean isLoaded = false;
    public boolean isLoaded(){
        return isLoaded;
    }
    public void showRewardedVideoAd(){
        activity.runOnUiThread(() -> {
            if(mRewardedVideoAd.isLoaded())
            {
                // Reset before each show, so a reward from an earlier video is not reported for
                // this one.
                isReward = false;
                loadingDialog.show();

                mRewardedVideoAd.show();
                loading = false;
            }else{
                // With nothing to show, a load starts instead; it does nothing if one is already
                // pending.
                requestNewRewardedVideoAd();
                Log.d(TAG, "No rewarded videoAd now.");
            }
        });
    }
    private boolean loading = false;
    public void requestNewRewardedVideoAd(){
        // Skipped while an ad waits to be shown or a request is pending.
        if(mRewardedVideoAd.isLoaded() || loading)return;
        System.out.println("Gads:loadRewardedVideoAd a new");
        loading = true;
        isLoaded = false;
            GDPRConsentState consentState = GDPR.getInstance().getConsentState();
            MetaData userGDPRConsentData = new MetaData(activity);
            // Consent for Unity Ads is written as metadata and committed before the request goes
            // out.
            userGDPRConsentData.set("gdpr.consent", consentState.getConsent().isPersonalConsent());
            userGDPRConsentData.commit();

            String INTERSTITIAL_PLACEMENT = "YOUR_INTERSTITIAL_PLACEMENT_ID";
            String REWARDED_PLACEMENT = "YOUR_REWARDED_PLACEMENT_ID";

            String[] allPlacements = new String[]{INTERSTITIAL_PLACEMENT,REWARDED_PLACEMENT};

            // The Vungle extras list every placement and name the one to play.
            Bundle vungleExtras = new VungleExtrasBuilder(allPlacements)
                    .setPlayingPlacement(REWARDED_PLACEMENT)
                    .build();

            Bundle admobMetaDataBundle = new Bundle();
            // Request non-personalized ads when there is no personal consent.
            if (!consentState.getConsent().isPersonalConsent()) {
                admobMetaDataBundle.putString("npa", "1");
            }

            AdRequest request = new AdRequest.Builder()
                    .addNetworkExtrasBundle(VungleAdapter.class, vungleExtras)
                    .addNetworkExtrasBundle(AdMobAdapter.class, admobMetaDataBundle)
                    .addTestDevice("YOUR_TEST_DEVICE_ID")  // Test device.
                    .build();

            mRewardedVideoAd.loadAd(CooYoGameActivity.admob_vedio_id, request);
    }
    /**
     * destroy, resume and pause pass the activity lifecycle on to the SDK.
     */
    public void destroy(){
        mRewardedVideoAd.destroy(activity);
    }
    public void resume(){
        mRewardedVideoAd.resume(activity);
    }
    public void pause(){
        mRewardedVideoAd.pause(activity);
    }


    @Override
    public void onRewardedVideoAdLoaded() {
        loading = false;
        isLoaded = true;
        System.out.println("onRewardedVideoAdLoaded");
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // The reward result reaches the game on the libGDX render thread through postRunnable,
        // while the dialog and the next request run on the Android UI thread.
        Gdx.app.postRunnable(()->{
            adAdapter.closeRewardedVideoAd(isReward);
        });
        activity.runOnUiThread(() -> {
            loadingDialog.close();
            requestNewRewardedVideoAd();
        });
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Only sets the flag; the game hears about it when the ad closes.
        isReward = true;
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
            // Clears loading so a later show or close can request again; no retry starts from
            // here.
            loading = false;
        System.out.println("onRewardedVideoAdFailedToLoad" + errorCode);
    }

    @Override
    public void onRewardedVideoCompleted() {

    }

}
