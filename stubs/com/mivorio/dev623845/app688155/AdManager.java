// Stand-in for the ad network: it requests and shows no ad.
package com.mivorio.dev623845.app688155;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdManager {

    private AdManager() {
    }

    /**
     * Takes the screen's ad slot; with no ad to show, the slot stays hidden.
     */
    public static void setUpAds(Activity activity, LinearLayout adLayout) {
        if (adLayout != null) {
            adLayout.setVisibility(View.GONE);
        }
    }

    public static void loadContentAd(Activity activity, LinearLayout adLayout) {
        setUpAds(activity, adLayout);
    }

    /**
     * The stand-in has no ad SDK to start.
     */
    public static void ensureInitialized() {
    }
}
