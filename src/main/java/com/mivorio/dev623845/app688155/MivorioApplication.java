package com.mivorio.dev623845.app688155;

import android.app.Application;

/**
 * The application, reachable from static helpers and providers through getInstance once created.
 */
public class MivorioApplication extends Application {

    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
