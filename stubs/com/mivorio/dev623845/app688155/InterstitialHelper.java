// Stand-in for the ad network: its interstitial never loads, so showAndRun runs the action at once.
package com.mivorio.dev623845.app688155;

import android.app.Activity;

public class InterstitialHelper extends InterstitialHelperBase {

    @Override
    protected boolean canShowOn(Activity activity) {
        return false;
    }

    @Override
    protected int getState() {
        return ActionTiming.RUN_AFTER_AD;
    }

    @Override
    protected boolean isExpired() {
        return false;
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected boolean isReady() {
        return false;
    }

    @Override
    protected void load() {
    }
}
