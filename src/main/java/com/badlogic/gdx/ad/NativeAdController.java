/*
 * Keeps one native ad slot filled on top of the game layout. It asks AdMob's AdLoader for an
 * app-install or a content native ad, fills the matching inflated view and places it in a private
 * container. When a load or fill fails, it shows a house ad image instead, decoded from a file the
 * AdAdapter names and added to the outer layout beside the container. The loading and isLoaded
 * flags tie the steps together: a request is skipped while one is pending or while a loaded ad
 * waits to be shown, and showing a loaded ad clears isLoaded so a later show requests a fresh one.
 * View changes made by the public methods are posted with runOnUiThread.
 */
package com.badlogic.gdx.ad;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.badlogic.gdx.MaskImageView;
import com.badlogic.gdx.activity.CooYoGameActivity;
import com.badlogic.gdx.gdpr.GDPR;
import com.badlogic.gdx.gdpr.GDPRConsentState;
import com.cooyostudio.sp.penguin.run.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

/**
 * Shows one native ad in adNativeViewLayout: an AdMob app-install or content ad, or a house ad
 * image (houseAdView) as the fallback. The house view is added straight to layout with the same params
 * as the container, not inside it.
 */
public class NativeAdController {
    /**
     * Last decoded house ad image, kept so it can be recycled when a new one replaces it and in
     * destroy.
     */
    private Bitmap bitmap;
    private MaskImageView imageView;
    private CooYoGameActivity activity;
    /**
     * Package of the house ad on screen; it starts empty, so clickAd ignores taps until
     * loadHouseNative has decoded an image.
     */
    private String houseAdPkg = "";
    /**
     * The container and the house view both use these params, so they occupy the same screen spot
     * chosen by the adapter.
     */
    private RelativeLayout.LayoutParams getAdParams() {
        return adAdapter.getNativeAdParams();
    }

    private void clickAd() {
        // houseAdPkg stays empty until a house image has been decoded, so taps before then do
        // nothing.
        if(houseAdPkg != null && houseAdPkg.length() > 0)
        {
            // The click is reported to the adapter, with a fixed position tag, before the store
            // page for that package opens.
            adAdapter.clickNativeAd(houseAdPkg, "NoAdPos");
            activity.openStore(houseAdPkg);
        }
    }
    //ad native
    /**
     * The {@link NativeAppInstallAd} that is being shown via the activity.
     */
    private NativeAppInstallAd nativeAppInstallAd;
    private NativeAppInstallAdView adAppInstallView;

    private NativeContentAdView adContentView;
    /**
     * The {@link NativeContentAd} that is being shown via the activity.
     */
    private NativeContentAd nativeContentAd;

    private AdAdapter adAdapter;


    /**
     * Populates a {@link NativeAppInstallAdView} object with data from a given ad.
     *
     * @param nativeAppInstallAd the object containing the ad's assets
     * @param adView             the view to be populated
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {
        // The controller is fetched even for ads without video; hasVideoContent below chooses
        // between the MediaView and the static image.
        VideoController vc = nativeAppInstallAd.getVideoController();

        // Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
        // VideoController will call methods on this object when events occur in the video
        // lifecycle.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        // Each asset view is registered with the ad view so the SDK can track it and take clicks
        // on it; the IDs come from the ad_app_install layout inflated by the load callback.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(
                nativeAppInstallAd.getIcon().getDrawable());
        MediaView mediaView = adView.findViewById(R.id.appinstall_media);
        ImageView mainImageView = adView.findViewById(R.id.appinstall_image);

        // Only one of MediaView and ImageView stays visible: video ads use the MediaView, and
        // other ads show the first image. An empty image list makes get(0) throw, and the caller's
        // catch then falls back to the house ad.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);

            List<NativeAd.Image> images = nativeAppInstallAd.getImages();
            mainImageView.setImageDrawable(images.get(0).getDrawable());
        }

        // Price, store and rating are optional; INVISIBLE rather than GONE keeps their space in
        // the layout when a value is missing.
        if (nativeAppInstallAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }

        if (nativeAppInstallAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAppInstallAd.getStore());
        }

        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAppInstallAd.getStarRating().floatValue());
            // The rating arrives as a Double and is passed to the RatingBar as a float.
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Populates a {@link NativeContentAdView} object with data from a given ad.
     *
     * @param nativeContentAd the object containing the ad's assets
     * @param adView          the view to be populated
     */
    private void populateContentAdView(NativeContentAd nativeContentAd,
                                       NativeContentAdView adView) {
        // Content ads register headline, image, body, call to action, logo and advertiser views
        // from the ad_content layout; there is no video branch here.
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

        List<NativeAd.Image> images = nativeContentAd.getImages();

        // With no images, the image view keeps whatever the freshly inflated layout holds.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // The logo may be missing and is checked.
        NativeAd.Image logoImage = nativeContentAd.getLogo();

        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeContentAd);
    }

    /**
     * Holds the network ad views; it is a child of layout, and it is what showNativeAdView and
     * hideNativeAdView toggle.
     */
    private RelativeLayout adNativeViewLayout;
    /**
     * Outer game layout; the house ad view is added to it and removed from it directly, not
     * through the container.
     */
    private RelativeLayout layout;
    private View houseAdView;
    /**
     * The house view is built once and reused. The container is added with the adapter's params,
     * then its width is set to 280 dp in pixels, for example 280 × 2.0 density = 560 px, while the
     * height stays as the params give it. The first request starts at once.
     */
    public NativeAdController(final CooYoGameActivity cooYoGameActivity, RelativeLayout layout, AdAdapter nativeAdAdapter){
        this.activity = cooYoGameActivity;
        this.layout = layout;
        this.adAdapter = nativeAdAdapter;
        if(this.adAdapter == null)
        {
            // Fails at once because later steps read params and house ad data from the adapter.
            throw new IllegalStateException("NativeAdController AdAdapter is NULL.");
        }
        // Inflated with no parent, so it gets layout params only when loadHouseNative adds it with
        // getAdParams.
        houseAdView = LayoutInflater.from(cooYoGameActivity).inflate(R.layout.cooyo_native1,null);
        imageView = houseAdView.findViewById(R.id.cooyo_adImageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAd();
            }
        });

        adNativeViewLayout = new RelativeLayout(cooYoGameActivity);
        layout.addView(adNativeViewLayout,getAdParams());
        AdSize adSize = new AdSize(280,250);
        adNativeViewLayout.getLayoutParams().width = adSize.getWidthInPixels(cooYoGameActivity);
        requestNewNativeAd();
    }

    /**
     * loading is true from a request until its load or fail callback; isLoaded is true from a
     * successful load until showedNativeAd or a failed populate clears it.
     */
    private boolean loading = false;
    private boolean isLoaded =false;
    public boolean isLoaded(){
        return isLoaded;
    }
    /**
     * Marks the loaded ad as used, so the next requestNewNativeAd is no longer blocked by
     * isLoaded.
     */
    public void showedNativeAd(){
        isLoaded = false;
    }
    public void requestNewNativeAd(){
        // Blocks overlapping requests and keeps a loaded but not yet shown ad from being replaced.
        if(loading || isLoaded())return;
        isLoaded = false;
        loading = true;
        log("requestNewNativeAd");
        // The previous ad objects stay, as they may still be on screen, until a load callback
        // replaces them.
        AdLoader.Builder builder = new AdLoader.Builder(activity, CooYoGameActivity.admob_native_id);
        // Order on load: hide the house ad, set the flags, free the old ad and view, inflate and
        // fill a new view, and only then swap it into the container.
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener(){
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                log("onAppInstallAdLoaded");
                removeHouseNative();
                isLoaded = true;
                loading = false;
                if (nativeAppInstallAd != null) {
                    nativeAppInstallAd.destroy();
                }
                nativeAppInstallAd = ad;
                if(adAppInstallView != null)
                {
                    adAppInstallView.setMediaView(null);
                    adAppInstallView.destroy();
                }
                adAppInstallView = (NativeAppInstallAdView) activity.getLayoutInflater().inflate(R.layout.ad_app_install, null);
                // A fill failure resets both flags so a later request can run, then shows a house
                // ad. The new ad object stays in nativeAppInstallAd and is freed on the next load
                // or in destroy.
                try{
                    populateAppInstallAdView(ad, adAppInstallView);
                }catch (Exception e)
                {
                    loading = false;
                    isLoaded = false;
                    log("populateAppInstallAdView Fail");
                    loadHouseNative();
                    return;
                }

                adNativeViewLayout.removeAllViews();
                adNativeViewLayout.addView(adAppInstallView);
            }
        });
        // Content ads follow the same replace-and-show order, using the ad_content layout.
        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener(){
            @Override
            public void onContentAdLoaded(NativeContentAd ad) {
                log("onContentAdLoaded");
                removeHouseNative();
                isLoaded = true;
                loading = false;
                if (nativeContentAd != null) {
                    nativeContentAd.destroy();
                }
                nativeContentAd = ad;
                if(adContentView != null)
                {
                    adContentView.setMediaView(null);
                    adContentView.destroy();
                }
                adContentView = (NativeContentAdView) activity.getLayoutInflater().inflate(R.layout.ad_content, null);
                populateContentAdView(ad, adContentView);

                adNativeViewLayout.removeAllViews();
                adNativeViewLayout.addView(adContentView);
            }
        });

        // Video creatives start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        // Assign your NativeAdOptions to the AdLoader builder.
        builder.withNativeAdOptions(adOptions);

        // Any load failure ends the request and falls back to the house ad; the error code is only
        // logged.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                loading = false;
                isLoaded = false;
                log("onAdFailedToLoad" + errorCode);
                // Fall back to the house native ad.
                loadHouseNative();
            }
        }).build();

        // Consent is read on every request, so a changed consent applies to the next ad.
        GDPRConsentState consentState = GDPR.getInstance().getConsentState();


        Bundle admobMetaDataBundle = new Bundle();
        // Request non-personalized ads when there is no personal consent.
        if (!consentState.getConsent().isPersonalConsent()) {
            admobMetaDataBundle.putString("npa", "1");
        }

        // Start loading ads here...
        adLoader.loadAd(new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, admobMetaDataBundle)

                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build());

    }
    /**
     * Posted to the UI thread because the load callbacks call it.
     */
    private void removeHouseNative(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                houseAdView.setVisibility(View.GONE);
                layout.removeView(houseAdView);
            }
        });
    }

    /**
     * Acts only when the container is not already visible, so repeated calls start no extra
     * requests. With no loaded ad, it shows the house ad at once and asks for a network ad, which
     * replaces the house ad when it arrives. With a loaded ad, it just marks the ad as shown, so
     * the next show after a hide triggers a new request.
     */
    public void showNativeAdView(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(adNativeViewLayout != null && adNativeViewLayout.getVisibility() != View.VISIBLE)
                {
                    adNativeViewLayout.setVisibility(View.VISIBLE);
                    // The house view is made visible even if it is not attached yet;
                    // loadHouseNative copies the container's visibility onto it anyway.
                    houseAdView.setVisibility(View.VISIBLE);

                    if(!isLoaded())
                    {
                        loadHouseNative();
                        requestNewNativeAd();
                    }else{
                        showedNativeAd();
                    }
                }
            }
        });

    }
    /**
     * Both views are hidden because the house view is a sibling of the container in layout, not a
     * child of it.
     */
    public void hideNativeAdView(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(adNativeViewLayout != null && adNativeViewLayout.getVisibility() != View.GONE)
                {
                    adNativeViewLayout.setVisibility(View.GONE);
                    houseAdView.setVisibility(View.GONE);

                }
            }
        });
    }
    /**
     * Either view counts as visible, since the house view sits outside the container.
     */
    public boolean isNativeAdViewVisable(){
        if(adNativeViewLayout != null && adNativeViewLayout.getVisibility() == View.VISIBLE)
        {
            return true;
        }
        if(houseAdView != null && houseAdView.getVisibility() == View.VISIBLE)
        {
            return true;
        }
        return false;
    }
    public void pause(){

    }
    public void resume(){

    }
    /**
     * Frees both ad objects, both ad views and the last house bitmap; the fields keep their
     * references afterwards.
     */
    public void destroy(){
        if (nativeContentAd != null) {
            nativeContentAd.destroy();
        }
        if (nativeAppInstallAd != null) {
            nativeAppInstallAd.destroy();
        }
        if (adContentView != null) {
            adContentView.destroy();
        }
        if (adAppInstallView != null) {
            adAppInstallView.destroy();
        }
        if (bitmap != null) {
            bitmap.recycle();
        }
    }
    /**
     * Always clears the container and detaches the house view first, so a stale network ad or an
     * old house ad disappears even when nothing new is shown. The house view copies the
     * container's visibility so it stays hidden while the slot is hidden. When isBuyer is true or
     * the network is unavailable, it stops there.
     */
    public void loadHouseNative(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adNativeViewLayout.removeAllViews();
                layout.removeView(houseAdView);
                houseAdView.setVisibility(adNativeViewLayout.getVisibility());
                if(activity.isBuyer() || !activity.isNetworkAvailable())return;

                String[] nativeAds = adAdapter.getNativeAds();
                if(nativeAds == null || nativeAds.length == 0)
                {
                    return;
                }
                // The adapter picks the package and gives the path to its image. A null decode,
                // from a missing or unreadable file, leaves houseAdPkg and the old bitmap
                // untouched.
                String adPkg = adAdapter.getNativeAd(true);
                Bitmap b = BitmapFactory.decodeFile(adAdapter.getNativeAdImagePath(adPkg));
                if(b == null)
                {
                    log("loadHouseNative " + adPkg + " fail bitmap is null");
                    return;
                }
                // The new bitmap goes onto the image view before the old one is recycled, so the
                // view never draws a recycled bitmap.
                houseAdPkg = adPkg;
                imageView.setImageBitmap(b);
                if(bitmap != null && bitmap.isRecycled() == false)
                {
                    bitmap.recycle();
                }
                bitmap = b;
                // Added to the outer layout with the container's params, so it covers the same
                // spot.
                layout.addView(houseAdView, getAdParams());
                log("loadHouseNative " + houseAdPkg + " okay");
            }
        });
    }
    /**
     * When false, log prints nothing.
     */
    private boolean openLog = true;
    private void log(String str){
        if(openLog)
        {
            System.out.println("nativeAd:" + str);
        }
    }
}
