/*
 * Robolectric tests of the photo grid activity and its context menu. Helpers start the activity,
 * long-press a thumbnail and answer the storage permission request with code 2, and the tests read
 * what the activity started through Robolectric shadows. Tests cover thumbnail layout, async
 * loading through ImageLoader and ImageLoadTask, sharing through the file provider, and the
 * wallpaper flow. That flow copies a photo, or asks for permission first, then offers an attach
 * chooser or sets the wallpaper directly.
 */
package com.mivorio.dev623845.app688155;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {

    /**
     * Prefix joined to each photo name, both as the ImageLoader key and after PROVIDER in shared
     * URIs.
     */
    static final String FOLDER = "Gallery212485/gallery_688155_623845_212485/";
    static final String PROVIDER = "content://com.mivorio.dev623845.app688155.provider.FileAssetProvider/";

    /** Runs the main looper until {@code done} holds or five seconds pass. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Background loads hand results to the main looper, so each 50 ms pause is followed by
        // idle() to run what they posted.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test after the last try instead of letting it go on with an unloaded view.
        assertTrue(done.getAsBoolean());
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static File wallpaperFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Amoled Wallpaper");
    }

    /** Asserts that {@code started} is the ATTACH_DATA chooser for a MediaStore image. */
    static void assertAttachChooser(Intent started) {
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        Intent attach = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        assertTrue(attach.getData().toString().startsWith("content://media/external/images/media/"));
    }

    /** Answers the storage request of code 2: a denial drops the wallpaper, a grant applies it. */
    static void answerStorageRequest(Activity activity) {
        // The activity must have asked with request code 2, since that code is replayed below.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Clears earlier starts so the null check after the denial sees only what the denial
        // caused.
        shadowOf(activity).clearNextStartedActivities();
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Granting in the shadow first keeps its permission state in step with the granted result
        // delivered next.
        grantStorage();
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertAttachChooser(shadowOf(activity).getNextStartedActivity());
    }

    private Gallery212485 start() {
        // setup() drives create, start and resume, so the grid is laid out before the test reads
        // children.
        return Robolectric.buildActivity(Gallery212485.class).setup().get();
    }

    private RecyclerView grid(Gallery212485 activity) {
        return (RecyclerView) activity.findViewById(R.id.recycler);
    }

    /** Long-presses the thumbnail at {@code position} and picks item {@code item} of the context menu. */
    private void pickContextItem(Gallery212485 activity, int position, int item) {
        // Child index stands for adapter position, which holds only while every item is on screen
        // and unscrolled.
        grid(activity).getChildAt(position).performLongClick();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(list).performItemClick(item);
    }

    @Test
    public void thumbnailsLoadOffTheMainThreadIntoAGrid() throws Exception {
        Gallery212485 activity = start();
        RecyclerView grid = grid(activity);
        // The grid is expected to show three photos at once.
        assertEquals(3, grid.getChildCount());
        // The last child is bound last, so its drawable appearing means every thumbnail has
        // loaded.
        idleUntil(() -> ((ImageView) grid.getChildAt(2).findViewById(R.id.thumbnail)).getDrawable() != null);

        // Columns of the thumbnail size fill the display width.
        int columns = ((GridLayoutManager) grid.getLayoutManager()).getSpanCount();
        ImageView thumbnail = (ImageView) grid.getChildAt(0).findViewById(R.id.thumbnail);
        int size = thumbnail.getLayoutParams().width;
        assertEquals(size, thumbnail.getLayoutParams().height);
        // Integer division, so a 1080-pixel grid of 4 columns would expect a size of 270.
        assertEquals(grid.getWidth() / columns, size);
        Rect offsets = new Rect();
        grid.getItemDecorationAt(0).getItemOffsets(offsets, grid.getChildAt(0), grid, null);
        // The first decoration adds 2 pixels on every side of each cell.
        assertEquals(new Rect(2, 2, 2, 2), offsets);

        // A second bind of the same photo is a cache hit.
        ImageView other = new ImageView(activity);
        // The shared instance is the one the grid used, so its cache already holds the loaded
        // photos.
        ImageLoader loader = ImageLoader.getInstance(activity);
        // A non-null return is the cached drawable; an uncached path returns null and starts the
        // task.
        assertNotNull(loader.loadDrawable(FOLDER + "deep_red.jpg", new ImageLoadTask(other, FOLDER + "deep_red.jpg")));
    }

    @Test
    public void aViewReboundMeanwhileKeepsItsNewPhoto() throws Exception {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // A fresh loader, not the shared one, so its cache starts empty and the load must go
        // through the task.
        ImageLoader loader = new ImageLoader();
        ImageLoadTask task = new ImageLoadTask(view, FOLDER + "night_blue.jpg");
        // The tag names the photo the view is meant to show; the task checks it on completion.
        view.setTag(FOLDER + "night_blue.jpg");
        // Null because nothing is cached yet, so the task is queued.
        assertNull(loader.loadDrawable(FOLDER + "night_blue.jpg", task));
        // Retagging stands for the view being recycled to another photo while the load runs.
        view.setTag(FOLDER + "forest_green.jpg");
        idleUntil(() -> task.getStatus() == android.os.AsyncTask.Status.FINISHED);
        // The finished result is not applied because the tag no longer matches.
        assertNull(view.getDrawable());
        // The decoded photo still lands in the cache, so a later bind gets it at once.
        assertNotNull(loader.cache.get(FOLDER + "night_blue.jpg"));
    }

    @Test
    public void tapOpensTheDetailScreenAtThatPhoto() {
        Gallery212485 activity = start();
        grid(activity).getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery212485_Content.class.getName(), started.getComponent().getClassName());
        // -1 as default tells a missing extra apart from position 0.
        assertEquals(1, started.getIntExtra("index_position", -1));
    }

    @Test
    public void contextMenuSharesThePhotoThroughTheProvider() {
        Gallery212485 activity = start();
        // Menu item 1 is share, and the third thumbnail is forest_green.jpg.
        pickContextItem(activity, 2, 1);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse(PROVIDER + FOLDER + "forest_green.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void wallpaperWithPermissionCopiesThePhotoAndOffersIt() {
        // Granted before start, so the wallpaper action goes straight to copying with no request.
        grantStorage();
        Gallery212485 activity = start();
        pickContextItem(activity, 0, 0);
        assertTrue(new File(wallpaperFolder(), "wallpaper.jpg").exists());
        assertAttachChooser(shadowOf(activity).getNextStartedActivity());

        // The second copy gets the suffix 1 rather than overwriting wallpaper.jpg.
        pickContextItem(activity, 1, 0);
        assertTrue(new File(wallpaperFolder(), "wallpaper1.jpg").exists());
    }

    @Test
    public void wallpaperAsksForStoragePermission() {
        // No grant here, so picking the wallpaper item must trigger request code 2.
        Gallery212485 activity = start();
        pickContextItem(activity, 0, 0);
        answerStorageRequest(activity);
    }

    @Test
    public void rationaleDialogAsksOnOkOnly() {
        // With rationale on, the activity must show an explanation dialog before any request.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Gallery212485 activity = start();
        pickContextItem(activity, 0, 0);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling runs anything the click handler posted before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling the rationale must not request the permission.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        pickContextItem(activity, 0, 0);
        dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only OK leads to the request with code 2.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withoutAnyWallpaperAppTheWallpaperIsSetDirectly() {
        grantStorage();
        // With checks on, starting an intent no activity resolves throws, so the attach chooser
        // cannot open and the direct path is taken.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Gallery212485 activity = start();
        pickContextItem(activity, 0, 0);
        // The system wallpaper bitmap shows the photo was set through WallpaperManager.
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // Only the first change after the attempt is confirmed.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // The second broadcast adds no toast.
        assertEquals(1, ShadowToast.shownToastCount());

        // When some app sets wallpapers, its chooser is the fallback instead.
        ResolveInfo wallpaperApp = new ResolveInfo();
        wallpaperApp.activityInfo = new ActivityInfo();
        wallpaperApp.activityInfo.packageName = "other.wallpapers";
        wallpaperApp.activityInfo.name = "other.wallpapers.Picker";
        // Registers a resolver for ACTION_SET_WALLPAPER so the fallback has a target.
        shadowOf(activity.getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), wallpaperApp);
        assertTrue(WallpaperHelper.showsChooserFallback());
        // Checks are turned off so starting the chooser, which nothing resolves, is recorded
        // instead of throwing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        WallpaperHelper.showChooserFallback(activity);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SET_WALLPAPER,
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }
}
