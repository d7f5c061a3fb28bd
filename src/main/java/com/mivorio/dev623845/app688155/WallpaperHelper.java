package com.mivorio.dev623845.app688155;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * The ways other apps can set a wallpaper on this platform.
 */
public final class WallpaperHelper {

    private WallpaperHelper() {
    }

    /**
     * @return {@code true} when the platform offers the ATTACH_DATA chooser (API 9 and later).
     */
    public static boolean canUseChooser() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * @return {@code true} when some app takes {@link Intent#ACTION_SET_WALLPAPER}.
     */
    public static boolean showsChooserFallback() {
        return !MivorioApplication.getInstance().getPackageManager()
                .queryIntentActivities(new Intent(Intent.ACTION_SET_WALLPAPER), 0).isEmpty();
    }

    public static void showChooserFallback(Activity activity) {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title)));
    }
}
