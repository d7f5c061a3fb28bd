/*
 * Opens a screen from inside an interstitial's showAndRun action, so the moment the activity
 * starts follows that interstitial's action timing rather than the tap itself.
 */
package com.mivorio.dev623845.app688155;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens screens behind the ad network's interstitial.
 */
public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    public static void launch(final Activity activity, final Intent intent) {
        new InterstitialHelper().showAndRun(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
