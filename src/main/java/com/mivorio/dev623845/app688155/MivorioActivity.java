package com.mivorio.dev623845.app688155;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of every screen: theme, access check, content layout, action bar title and ads, each
 * through a hook that the screens override.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super so the window is built with it.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        if (!isAccessAllowed()) {
            finish();
            return;
        }
        setContentLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isAdsEnabled() && !isAdsDisabled()) {
            refreshAds();
        }
    }

    protected void setContentLayout() {
        initLayout();
    }

    protected void initLayout() {
    }

    protected void initActivity() {
        initActionBar();
    }

    protected void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            String title = getActivityTitle();
            actionBar.setTitle(title != null ? title : getTitleText());
        }
    }

    public void refreshAds() {
        loadAds();
    }

    public void loadAds() {
    }

    protected boolean isDetailActivity() {
        return false;
    }

    // Public, as the platform's hidden ContextThemeWrapper.getThemeResId that it overrides.
    public int getThemeResId() {
        return isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
    }

    protected boolean isAccessAllowed() {
        return true;
    }

    protected boolean isAdsEnabled() {
        return true;
    }

    protected boolean isAdsDisabled() {
        return false;
    }

    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * @return the activity's label from the manifest.
     */
    protected String getActivityTitle() {
        CharSequence label = getTitle();
        return label != null ? label.toString() : null;
    }

    protected String getTitleText() {
        return null;
    }

    /**
     * Decides whether a screen locked behind a purchase key may be shown.
     */
    static class AccessChecker {

        /**
         * @return {@code true} for the key "none", which locks nothing, or when the purchase of
         * {@code key} itself was made.
         */
        boolean isAllowed(Context context, String key) {
            return "none".equals(key) || ItemVisibilityHelper.isPurchased(context, key);
        }
    }
}
