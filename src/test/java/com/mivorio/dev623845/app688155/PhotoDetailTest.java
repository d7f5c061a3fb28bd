/*
 * Robolectric tests of the photo detail screen Gallery212485_Content. The screen opens on the
 * index passed as index_position and shows three pages with Glide-loaded photos. Captions toggle
 * across live, later and recreated pages. The shown photo is shared or set as wallpaper from both
 * the options menu and its long-press menu, and the wallpaper waits for the storage permission.
 * When no app takes the request the screen sets the wallpaper itself, and the wallpaper item is
 * hidden where the device forbids wallpapers. Storage, idling and chooser helpers come from
 * PhotoIndexTest.
 */
package com.mivorio.dev623845.app688155;

import static com.mivorio.dev623845.app688155.PhotoIndexTest.FOLDER;
import static com.mivorio.dev623845.app688155.PhotoIndexTest.PROVIDER;
import static com.mivorio.dev623845.app688155.PhotoIndexTest.answerStorageRequest;
import static com.mivorio.dev623845.app688155.PhotoIndexTest.assertAttachChooser;
import static com.mivorio.dev623845.app688155.PhotoIndexTest.grantStorage;
import static com.mivorio.dev623845.app688155.PhotoIndexTest.idleUntil;
import static com.mivorio.dev623845.app688155.PhotoIndexTest.wallpaperFolder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PhotoDetailTest {

    /**
     * Builds and sets up the screen on page index; without the extra it opens on page 0, as the
     * first test shows.
     */
    private ActivityController<Gallery212485_Content> controller(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery212485_Content.class)
                .putExtra("index_position", index);
        return Robolectric.buildActivity(Gallery212485_Content.class, intent).setup();
    }

    /**
     * Reaches a page's view through the pager adapter's fragmentRefs, so only pages the pager has
     * created can be inspected.
     */
    private View page(Gallery212485_Content activity, int position) {
        return activity.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    /**
     * Title and caption must share one visibility, which is returned.
     */
    private int captionVisibility(Gallery212485_Content activity, int position) {
        assertEquals(page(activity, position).findViewById(R.id.title).getVisibility(),
                page(activity, position).findViewById(R.id.caption).getVisibility());
        return page(activity, position).findViewById(R.id.caption).getVisibility();
    }

    /**
     * Inflates the options menu into a PopupMenu's Menu, selects itemId and returns whether the
     * screen handled it.
     */
    private boolean choose(Gallery212485_Content activity, int itemId) {
        Menu menu = new PopupMenu(activity, null).getMenu();
        activity.onCreateOptionsMenu(menu);
        return activity.onOptionsItemSelected(menu.findItem(itemId));
    }

    /**
     * Long-pressing the shown photo opens its context menu, which the test reads as the latest
     * AlertDialog and clicks at list position item.
     */
    private void pickContextItem(Gallery212485_Content activity, int item) {
        page(activity, activity.pager.getCurrentItem()).findViewById(R.id.photo).performLongClick();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(list).performItemClick(item);
    }

    @Test
    public void opensOnTheChosenPhotoLoadedByGlide() throws Exception {
        Gallery212485_Content activity = controller(1).get();
        assertEquals(1, activity.pager.getCurrentItem());
        assertEquals(3, activity.pager.getAdapter().getCount());
        // The pager keeps a 16 px margin between pages.
        assertEquals(16, activity.pager.getPageMargin());
        assertEquals("Deep Red", ((TextView) page(activity, 1).findViewById(R.id.title)).getText().toString());
        assertEquals("A warm red that saves power on AMOLED.",
                ((TextView) page(activity, 1).findViewById(R.id.caption)).getText().toString());

        ImageView photo = (ImageView) page(activity, 1).findViewById(R.id.photo);
        // Glide decodes off the main thread, so the test idles until the drawable is set.
        idleUntil(() -> photo.getDrawable() != null);
        Bitmap bitmap = ((GlideBitmapDrawable) photo.getDrawable()).getBitmap();
        assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());

        activity.pager.setCurrentItem(2);
        assertEquals("Forest Green", ((TextView) page(activity, 2).findViewById(R.id.title)).getText().toString());
        // Without index_position the pager starts at 0.
        Gallery212485_Content plain = Robolectric.buildActivity(Gallery212485_Content.class).setup().get();
        assertEquals(0, plain.pager.getCurrentItem());
    }

    @Test
    public void captionsToggleOnLivePagesScrolledPagesAndRecreation() {
        ActivityController<Gallery212485_Content> controller = controller(0);
        Gallery212485_Content activity = controller.get();
        assertEquals(View.VISIBLE, captionVisibility(activity, 0));
        // Hiding the captions reaches both the shown page 0 and the neighbour page 1 already built
        // beside it.
        assertTrue(choose(activity, R.id.captions));
        assertEquals(View.INVISIBLE, captionVisibility(activity, 0));
        assertEquals(View.INVISIBLE, captionVisibility(activity, 1));

        activity.pager.setCurrentItem(2);
        // A page first reached after the toggle starts hidden too.
        assertEquals(View.INVISIBLE, captionVisibility(activity, 2));

        // recreate destroys and rebuilds the activity, and the hidden state survives it.
        activity = controller.recreate().get();
        assertEquals(View.INVISIBLE, captionVisibility(activity, activity.pager.getCurrentItem()));
        choose(activity, R.id.captions);
        // Toggling again shows the captions.
        assertEquals(View.VISIBLE, captionVisibility(activity, activity.pager.getCurrentItem()));
    }

    @Test
    public void shareFromTheMenuAndTheContextMenuNamesTheShownPhoto() {
        Gallery212485_Content activity = controller(2).get();
        // The shared stream is the provider URI of page 2's asset, forest_green.jpg.
        Uri expected = Uri.parse(PROVIDER + FOLDER + "forest_green.jpg");
        assertTrue(choose(activity, R.id.share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));

        // Context item 1 shares and item 0 sets the wallpaper, as these tests use them.
        pickContextItem(activity, 1);
        chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(expected, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void wallpaperFromTheMenuAndTheContextMenu() {
        // grantStorage lets the wallpaper file be written without a permission prompt.
        grantStorage();
        Gallery212485_Content activity = controller(0).get();
        assertTrue(choose(activity, R.id.set_as_wallpaper));
        // The first wallpaper is saved as wallpaper.jpg; the next one, written while that file
        // exists, is saved as wallpaper1.jpg.
        assertTrue(new File(wallpaperFolder(), "wallpaper.jpg").exists());
        assertAttachChooser(shadowOf(activity).getNextStartedActivity());

        pickContextItem(activity, 0);
        assertTrue(new File(wallpaperFolder(), "wallpaper1.jpg").exists());
        assertAttachChooser(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void wallpaperWaitsForThePermissionResult() {
        Gallery212485_Content activity = controller(1).get();
        // Storage is not granted here, so choosing the item leaves a permission request, which
        // answerStorageRequest then answers.
        choose(activity, R.id.set_as_wallpaper);
        answerStorageRequest(activity);
    }

    @Test
    public void withoutAnyWallpaperAppTheScreenSetsItAndConfirmsOnce() {
        grantStorage();
        // With checkActivities on, starting an intent that no activity resolves fails, so the
        // screen must set the wallpaper through WallpaperManager itself.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Gallery212485_Content activity = controller(2).get();
        choose(activity, R.id.set_as_wallpaper);
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // Two wallpaper-changed broadcasts must still show only one confirming toast.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, org.robolectric.shadows.ShadowToast.shownToastCount());
    }

    @Test
    public void wearsThePinnedDetailTheme() {
        // The detail screen wears the pinned theme, not MivorioActivity's unpinned default.
        assertEquals(R.style.DetailOverrides_PinnedNoImage, controller(0).get().getThemeResId());
    }

    @Test
    public void noWallpaperItemWhereWallpapersCannotBeSet() {
        // isSetWallpaperAllowed now answers false, which ShareIntents.isWallpaperDisabled reads on
        // API N and later.
        shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).setIsSetWallpaperAllowed(false);
        Gallery212485_Content activity = controller(0).get();
        Menu menu = new PopupMenu(activity, null).getMenu();
        activity.onCreateOptionsMenu(menu);
        // The wallpaper item is removed, while the captions item stays.
        assertNull(menu.findItem(R.id.set_as_wallpaper));
        assertNotNull(menu.findItem(R.id.captions));
    }
}
