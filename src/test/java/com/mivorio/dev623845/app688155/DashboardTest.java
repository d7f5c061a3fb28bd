/*
 * Robolectric tests of the launcher dashboard and of the interstitial's action timing. They drive
 * MainActivity through setup, click its tile, check the grid's column count in portrait and
 * landscape, pick its share item and detach its list. FakeInterstitial fixes the timing and load
 * state that InterstitialHelperBase asks for, so showAndRun can be checked without the ad network
 * by counting how often its action runs after each success or failure callback.
 */
package com.mivorio.dev623845.app688155;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * setup takes the activity through create, start, postCreate, resume and visible, so the grid
     * is laid out before a test inspects it.
     */
    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void tileOpensTheGalleryOnceBehindTheInterstitial() {
        MainActivity activity = start();
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        // A single child means the activity class list holds one entry.
        assertEquals(1, recycler.getChildCount());
        TextView tile = (TextView) recycler.getChildAt(0);
        assertEquals("Photo Gallery", tile.getText().toString());
        // The ad network's stand-in shows nothing in the content ad slot.
        assertEquals(View.GONE, activity.findViewById(R.id.contentAdLayout).getVisibility());

        tile.performClick();
        // getNextStartedActivity removes each intent it returns, so the null that follows proves
        // the click started the gallery only once.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery212485.class.getName(), started.getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void portraitKeepsTheMinimumColumns() {
        RecyclerView recycler = (RecyclerView) start().findViewById(R.id.recycler);
        // In portrait the requested two columns are kept.
        assertEquals(2, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
    }

    @Test
    @Config(qualifiers = "w1280dp-h720dp-land")
    public void landscapeWidensTheGridAfterTheFirstLayout() {
        RecyclerView recycler = (RecyclerView) start().findViewById(R.id.recycler);
        // 1280 px for a 1280 dp wide screen shows a density factor of 1 in this configuration.
        assertEquals(1280, recycler.getWidth());
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        // Reattaching recomputes from the requested two columns, not from the widened four.
        ViewGroup parent = (ViewGroup) recycler.getParent();
        parent.removeView(recycler);
        parent.addView(recycler);
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
    }

    @Test
    @Config(qualifiers = "w1280dp-h720dp-land")
    public void spanCountSearch() {
        // Setting recyclerViewRef directly lets computeSpanCount measure a view that is never
        // attached to a window.
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(RuntimeEnvironment.getApplication(), 2);
        RecyclerView view = new RecyclerView(RuntimeEnvironment.getApplication());
        manager.recyclerViewRef = new WeakReference<>(view);
        // No width yet: the minimum.
        assertEquals(2, manager.computeSpanCount(2));
        // Upright column width 720 / 2 = 360: 1280 px stops at the first local minimum, 4.
        view.layout(0, 0, 1280, 100);
        assertEquals(4, manager.computeSpanCount(2));
        // A view so wide that every try improves stops after 9 tries.
        view.layout(0, 0, 100000, 100);
        assertEquals(10, manager.computeSpanCount(2));
    }

    @Test
    public void shareItemStartsTheAppShareChooser() {
        MainActivity activity = start();
        // PopupMenu supplies a real Menu to inflate into without showing anything on screen.
        Menu menu = new PopupMenu(activity, null).getMenu();
        activity.onCreateOptionsMenu(menu);
        // true means the activity consumed the share item.
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.share)));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the wrapped send intent as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The text holds the app name and the package name, as AdsHelper.createShareIntent builds
        // it.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Photo Wallpapers"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getPackageName()));
        // Other items pass through the ad network and the superclass.
        assertFalse(activity.onOptionsItemSelected(menu.add(0, 12345, 0, "other")));
    }

    @Test
    public void listDropsItsAdapterWhenLeavingTheWindow() {
        RecyclerView recycler = (RecyclerView) start().findViewById(R.id.recycler);
        ((ViewGroup) recycler.getParent()).removeView(recycler);
        // After detaching from the window, the list must hold no adapter.
        assertNull(recycler.getAdapter());
    }

    /**
     * An interstitial whose timing and load state the test chooses.
     */
    static final class FakeInterstitial extends InterstitialHelperBase {
        /**
         * One of the ActionTiming values, returned from getState.
         */
        final int state;
        /**
         * Answers both isLoaded and isReady.
         */
        final boolean loaded;
        /**
         * Gets one entry per run of the action, so its size counts the runs.
         */
        final List<String> runs = new ArrayList<>();

        FakeInterstitial(int state, boolean loaded) {
            this.state = state;
            this.loaded = loaded;
        }

        boolean show() {
            return showAndRun(() -> runs.add("run"));
        }

        /**
         * Every check passes except loading, which the test controls; load does nothing, so no
         * real ad is requested.
         */
        @Override protected boolean canShowOn(android.app.Activity activity) { return true; }
        @Override protected int getState() { return state; }
        @Override protected boolean isExpired() { return false; }
        @Override protected boolean isLoaded() { return loaded; }
        @Override protected boolean isReady() { return loaded; }
        @Override protected void load() { }
    }

    @Test
    public void showAndRunFollowsTheActionTiming() {
        for (int state : new int[]{ActionTiming.RUN_BEFORE_AD, ActionTiming.RUN_WITH_AD,
                ActionTiming.RUN_AFTER_AD, ActionTiming.RUN_ON_FAILURE}) {
            // An ad that never loads runs the action at once, whatever the timing.
            FakeInterstitial unloaded = new FakeInterstitial(state, false);
            // false means no ad was shown.
            assertFalse(unloaded.show());
            unloaded.handleFailure();
            // For each of the four timings, the action has run exactly once by this point.
            assertEquals(1, unloaded.runs.size());
        }

        // RUN_BEFORE_AD with a loaded ad: show reports an ad shown, and after the success callback
        // the action has run once.
        FakeInterstitial before = new FakeInterstitial(ActionTiming.RUN_BEFORE_AD, true);
        assertTrue(before.show());
        before.handleSuccess();
        assertEquals(1, before.runs.size());

        FakeInterstitial with = new FakeInterstitial(ActionTiming.RUN_WITH_AD, true);
        with.show();
        // RUN_WITH_AD runs the action during show itself, with no callback needed.
        assertEquals(1, with.runs.size());

        FakeInterstitial after = new FakeInterstitial(ActionTiming.RUN_AFTER_AD, true);
        after.show();
        // RUN_AFTER_AD has not run the action when show returns; once the success and failure
        // callbacks have both come, it has run once.
        assertEquals(0, after.runs.size());
        after.handleSuccess();
        after.handleFailure();
        assertEquals(1, after.runs.size());

        FakeInterstitial onFailure = new FakeInterstitial(ActionTiming.RUN_ON_FAILURE, true);
        onFailure.show();
        onFailure.handleSuccess();
        // RUN_ON_FAILURE ignores success and runs the action only on the failure callback.
        assertEquals(0, onFailure.runs.size());
        onFailure.handleFailure();
        assertEquals(1, onFailure.runs.size());
    }
}
