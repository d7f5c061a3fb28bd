package com.mivorio.dev623845.app688155;

/**
 * The launcher: the dashboard with its action bar and a content ad.
 */
public class MainActivity extends DashboardActivity {

    @Override
    protected boolean isActionBarHidden() {
        return false;
    }

    @Override
    protected boolean showsContentAd() {
        return true;
    }
}
