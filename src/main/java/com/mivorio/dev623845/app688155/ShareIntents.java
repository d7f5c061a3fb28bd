package com.mivorio.dev623845.app688155;

import android.app.WallpaperManager;
import android.os.Build;

public final class ShareIntents {

    private ShareIntents() {
    }

    /**
     * @return {@code true} when this device lets no app set the wallpaper.
     */
    public static boolean isWallpaperDisabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && !WallpaperManager.getInstance(MivorioApplication.getInstance()).isSetWallpaperAllowed();
    }
}
