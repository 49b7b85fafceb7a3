/*
 * Wraps one AdMob interstitial for the game activity. The constructor wires a listener and starts
 * the first load. showAd shows the ad on the UI thread when it is loaded, or requests a new one
 * otherwise. Closing an ad starts a reload and notifies the game's AdAdapter on the libGDX render
 * thread. The loading flag prevents overlapping requests, isLoaded mirrors listener callbacks for
 * polling, and each request carries the user's GDPR consent choice to the mediation networks.
 */
package com.badlogic.gdx.ad;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.activity.CooYoGameActivity;
import com.badlogic.gdx.gdpr.GDPR;
import com.badlogic.gdx.gdpr.GDPRConsentState;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.metadata.MetaData;
import com.vungle.mediation.VungleExtrasBuilder;
import com.vungle.mediation.VungleInterstitialAdapter;

public class InterstitialAdsController {

	private String TAG = "AdsController";
	private CooYoGameActivity activity;
	private boolean isLoaded = false;
	private boolean loading = false;
	private AdAdapter adAdapter;
	private InterstitialAd admobInterstitial;
	/**
	 * Static and overwritten by each new controller, so it holds the most recently constructed
	 * one's activity.
	 */
	public static Activity lastActivity;

	public InterstitialAdsController(final CooYoGameActivity activity,
			AdAdapter adAdapter) {
		this.activity = activity;
		lastActivity = activity;
		this.adAdapter = adAdapter;
		// The check runs after the fields are assigned, so a null adapter still sets lastActivity
		// before the throw.
		if (adAdapter == null) {
			throw new IllegalStateException(
					"InterstitialAdsController AdAdapter is NULL.");
		}

		admobInterstitial = new InterstitialAd(activity);
		admobInterstitial
				.setAdUnitId(CooYoGameActivity.admob_inter_id);
		admobInterstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Reload right away so that the next showAd call finds an ad ready.
				requestNewInterstitial();
				// Listener callbacks arrive on the Android UI thread; postRunnable moves the
				// adapter call onto the game's render thread.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						InterstitialAdsController.this.adAdapter.closeInterstitalAd();
					}
				});
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				loading = false;
				isLoaded = false;
				System.out.println("InterstitialAdsController~onAdFailedToLoad~"
						+ errorCode);
			}

			@Override
			public void onAdOpened() {
				// An opened ad is spent; onAdClosed requests the next one.
				isLoaded = false;
			}

			@Override
			public void onAdLoaded() {
				isLoaded = true;
				loading = false;
				System.out.println("InterstitialAdsController~onAdLoaded");
			}
		});

		requestNewInterstitial();
	}

	public void showAd() {
		Log.e(TAG, "Loading AdMob");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (admobInterstitial.isLoaded()) {
					System.out.println("InterstitialAdsController~showAd");
					admobInterstitial.show();
					loading = false;
				}
				else {
					requestNewInterstitial();
				}
			}
		});
	}

	public boolean isLoadedAd() {
		return isLoaded;
	}

	public void requestNewInterstitial() {

		// Skips when an ad is already loaded or a request is in flight; onAdLoaded and
		// onAdFailedToLoad clear loading, so a failed load can be retried by the next call.
		if (!admobInterstitial.isLoaded() && !loading) {
			System.out.println("InterstitialAdsController~requestNewInterstitial");
			loading = true;
			isLoaded = false;
			
			GDPRConsentState gdprConsentState = GDPR.getInstance().getConsentState();
			final MetaData gdprMetaData = new MetaData(activity);
			// Writes the personal-consent flag into the mediation metadata before any request goes
			// out.
			gdprMetaData.set("gdpr.consent", gdprConsentState.getConsent().isPersonalConsent());
			gdprMetaData.commit();
			String[] placements = new String[] {"INTERAD63363", "REWARDA71840"};
			// Pass pairs of placement=id array map to vungle network adapter's extra args.
			Bundle vungleExtras = new VungleExtrasBuilder(placements).setPlayingPlacement(placements[0]).build();
			
			Bundle bundle = new Bundle();
			if (!gdprConsentState.getConsent().isPersonalConsent()) {
				// if non-personalized advertising, limit data collection.
			  bundle.putString("npa", "1");
			}
			
			// The request bundles per-network extras: placement ids for the Vungle adapter and the
			// consent bundle for AdMob.
			AdRequest request = new AdRequest.Builder()
			.addNetworkExtrasBundle(VungleInterstitialAdapter.class, vungleExtras)
			.addNetworkExtrasBundle(AdMobAdapter.class, bundle)
			.addTestDevice("771F4BC30CDFF471B673CC7315DCA148")
			.build();
			
			admobInterstitial.loadAd(request);
		}
	}

	/**
	 * Lifecycle hooks are empty; pausing, resuming or destroying the activity does not change the
	 * controller's state.
	 */
	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
