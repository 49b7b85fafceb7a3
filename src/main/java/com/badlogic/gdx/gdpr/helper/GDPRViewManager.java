/*
 * init fills the network list and attaches one listener to each of the two buttons. Both go
 * through choose, which stores a state built from the chosen consent and the location given at
 * construction, then calls onFinish. The view must contain gdpr_networks, gdpr_agree and
 * gdpr_non_personal; if one is missing, findViewById returns null and init throws.
 */
package com.badlogic.gdx.gdpr.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.badlogic.gdx.gdpr.GDPR;
import com.badlogic.gdx.gdpr.GDPRConsent;
import com.badlogic.gdx.gdpr.GDPRConsentState;
import com.badlogic.gdx.gdpr.GDPRLocation;
import com.badlogic.gdx.gdpr.GDPRSetup;
import com.cooyostudio.sp.penguin.run.R;

/**
 * Wires the gdpr_dialog view: lists the ad networks, and on either button stores the choice and
 * reports that the user is done.
 */
public class GDPRViewManager {
    /**
     * Called after the choice has been stored, once for each button press.
     */
    public interface IOnFinishView {
        void onFinishView();
    }

    private final GDPRSetup setup;
    private final GDPRLocation location;

    public GDPRViewManager(GDPRSetup setup, GDPRLocation location) {
        this.setup = setup;
        this.location = location;
    }

    public void init(Activity activity, View view, final IOnFinishView onFinish) {
        TextView networks = view.findViewById(R.id.gdpr_networks);
        // With the activity's setup this reads "AdMob, Unity Ads, Vungle".
        networks.setText(TextUtils.join(", ", setup.getNetworks()));
        view.findViewById(R.id.gdpr_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(GDPRConsent.PERSONAL_CONSENT, onFinish);
            }
        });
        view.findViewById(R.id.gdpr_non_personal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(GDPRConsent.NON_PERSONAL_CONSENT_ONLY, onFinish);
            }
        });
    }

    /**
     * Stores first, so whatever onFinish does already sees the new consent.
     */
    private void choose(GDPRConsent consent, IOnFinishView onFinish) {
        GDPR.getInstance().setConsent(new GDPRConsentState(consent, location));
        onFinish.onFinishView();
    }
}
