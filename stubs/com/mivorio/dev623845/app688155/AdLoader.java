// Stand-in for the ad network: it requests and shows no ad.
package com.mivorio.dev623845.app688155;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {

    private AdLoader() {
    }

    public static void loadBanner(Activity activity, LinearLayout adLayout, AdConfig.Placement placement) {
        AdManager.setUpAds(activity, adLayout);
    }

    public static void onInterstitialDone() {
    }
}
