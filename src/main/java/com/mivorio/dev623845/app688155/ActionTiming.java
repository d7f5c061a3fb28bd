package com.mivorio.dev623845.app688155;

/**
 * When an interstitial's pending action runs, as returned by InterstitialHelperBase.getState.
 */
public final class ActionTiming {
    public static final int RUN_BEFORE_AD = 0;
    public static final int RUN_WITH_AD = 1;
    public static final int RUN_AFTER_AD = 2;
    public static final int RUN_ON_FAILURE = 3;

    private ActionTiming() {
    }
}
