/*
 * Abstract base for the dashboard screens, built on MivorioRecyclerActivity, where each subclass
 * decides whether the action bar is hidden and whether a content ad is shown. onCreate either
 * hides the action bar or finds this class's position in getActivityClasses. It then loads the
 * optional content ad and makes sure AdManager is initialized. The options menu combines the
 * dashboard menu resource with a share item added in code. Selections are tried against share,
 * then ContentIdProvider, then the superclass.
 */
package com.mivorio.dev623845.app688155;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity
        extends MivorioRecyclerActivity {

    private ImageView backgroundImage;

    /**
     * -1 means the index has not yet been looked up in getActivityClasses.
     */
    int activityIndex
            = -1;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    protected abstract boolean isActionBarHidden();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isActionBarHidden()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        } else if (activityIndex == -1) {
            String[] keys = getActivityClasses();
            String selfName = getClass().getName();
            // Entries of getActivityClasses are class names relative to the package, so the prefix
            // turns each into a full name for comparison with this class.
            String actPrefix = getPackageName()
                    + ".";
            for (int i = 0, keysLength = keys.length; i < keysLength; i++) {
                String key = keys[i];
                // For example, with package "com.a" and entry "Main", the compared name is
                // "com.a.Main".
                String actClassName = actPrefix + key;
                if (selfName.equals(actClassName)) {
                    activityIndex = i;
                    break;
                }
            }
        }

        if (showsContentAd()) {
            // The cast assumes contentAdLayout in the current content view is a LinearLayout.
            LinearLayout layout = (LinearLayout) findViewById(R.id.contentAdLayout);
            AdManager.loadContentAd(this, layout);
        }

        AdManager.ensureInitialized();
    }

    /**
     * @return {@code true} if a content ad should be displayed;
     * {@code false} otherwise.
     */
    protected abstract boolean showsContentAd();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        // The share item is added in code with id R.id.share, the id onOptionsItemSelected checks
        // first.
        MenuItem share = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (share != null) {
            share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            share.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching both drawables lets the view drop its images when the activity is destroyed;
        // the guard covers a field that is still null.
        if (backgroundImage != null) {
            backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Each handler that returns true ends the chain, so share takes precedence over
        // ContentIdProvider and the superclass.
        if (id == R.id.share) {
            startActivity(AdsHelper.createShareIntent(this));
            return true;
        }

        if (ContentIdProvider.handleOptionsItem(this, item)) {
            return true;
        }

        if (super.onOptionsItemSelected(item)) {
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
