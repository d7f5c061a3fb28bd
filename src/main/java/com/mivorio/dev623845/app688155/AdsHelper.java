package com.mivorio.dev623845.app688155;

import android.content.Context;
import android.content.Intent;

public final class AdsHelper {

    private AdsHelper() {
    }

    /**
     * @return a chooser for sharing the app's name and its store page as text.
     */
    public static Intent createShareIntent(Context context) {
        String appName = context.getString(R.string.app_name);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, appName);
        send.putExtra(Intent.EXTRA_TEXT,
                appName + " https://play.google.com/store/apps/details?id=" + context.getPackageName());
        return Intent.createChooser(send, context.getString(R.string.share_using));
    }
}
