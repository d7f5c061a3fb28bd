/*
 * Shows a gallery of photos stored as app assets in a swipeable pager, one page per entry of the
 * photo file-name array resource. PhotoPagerAdapter builds a PhotoViewerFragment for each page and
 * keeps weak references to the pages it has created, so a caption toggle from the options menu can
 * reach every live page. The options and context menus toggle captions, share the current photo
 * through a chooser, or set it as wallpaper. Setting the wallpaper goes through
 * ensureStoragePermission, then onRequestPermissionsResult when a request is needed, and finally
 * setPhotoAsWallpaper. The wallpaperSetPending flag is shared with a receiver that is registered
 * in onCreate and unregistered in onDestroy. The caption on/off state survives recreation under
 * the "CaptionState" bundle key.
 */
package com.mivorio.dev623845.app688155;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery212485_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * The page count and page contents come from the same resource arrays that getPhotoPath reads,
     * so a pager position and a photo index are the same number throughout the activity.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Keyed by page position. Weak references keep the map from holding a fragment alive after
         * the pager drops it. Entries are cleared, never removed, so get() on a stored reference
         * may return null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The reference is cleared after the base class has removed the page, so the caption
            // loop in onOptionsItemSelected skips this position until the page is created again.
            WeakReference<Fragment> fragmentRef = fragmentRefs.get(Integer.valueOf(position));
            if (fragmentRef != null) {
                fragmentRef.clear();
            }
        }

        /**
         * The count is the length of the file-name array only. getItem indexes the title and
         * caption arrays with the same position, so those arrays must be at least as long.
         */
        public final int getCount() {
            Resources res = Gallery212485_Content.this.getResources();
            return res.getStringArray(R.array.Gallery212485_photo_files).length;
        }

        /**
         * Builds a fresh page from three parallel arrays; for example, position 2 uses
         * photoFiles[2], photoTitles[2] and photoCaptions[2]. It returns null when any of the
         * arrays comes back null. The new page starts with the activity's current captionState, so
         * a page created after a toggle already matches it.
         */
        public final Fragment getItem(int position) {
            String photoPath;
            String photoTitle;
            String photoCaption;
            String[] photoCaptions;
            Resources res = Gallery212485_Content.this.getResources();
            if (res != null) {
                String[] photoFiles = res.getStringArray(R.array.Gallery212485_photo_files);
                String[] photoTitles = res.getStringArray(R.array.Gallery212485_photo_titles);
                photoCaptions = res.getStringArray(R.array.Gallery212485_photo_captions);
                if (!(photoFiles == null || photoTitles == null)) {
                    if(photoCaptions != null) {
                        String photoFile = photoFiles[position];
                        photoCaption = photoCaptions[position];
                        photoTitle = photoTitles[position];
                        // This is an asset-relative path with the same prefix that getPhotoPath
                        // uses, so the share and wallpaper actions open the same file that this
                        // page displays.
                        photoPath = "Gallery212485/gallery_688155_623845_212485/" + photoFile;
                        return PhotoViewerFragment.newInstance(photoPath, photoTitle, photoCaption, Gallery212485_Content.this.captionState, Gallery212485_Content.this.imageLoader);
                    }
                }
            }
            return null;
        }

        /**
         * The base class returns the fragment that is already attached for the position, so the
         * frequent calls from applyCaptionState reuse the live page. The new weak reference
         * replaces any old one, and the old one is cleared first.
         */
        public final Object instantiateItem(ViewGroup container, int position) {
            Object page = super.instantiateItem(container, position);
            if(page != null) {
                Fragment fragment = (PhotoViewerFragment)page;
                WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
                if (fragmentRef != null) {
                    fragmentRef.clear();
                }
                fragmentRefs.put(position, new WeakReference<>(fragment));
            }
            return page;
        }
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }
    /**
     * captionsEnabled decides whether the captions menu item exists at all. captionState is the
     * current on/off value that is toggled, saved and passed to new pages.
     */
    private boolean captionsEnabled = true;
    private boolean captionState = captionsEnabled;
    /**
     * Set in onCreate before the adapter is attached, so every page built by getItem receives an
     * ImageLoader that is already set.
     */
    private ImageLoader imageLoader = null;
    int pendingIndex = -1;
    PhotoPagerAdapter pagerAdapter;
    private static MivorioActivity.AccessChecker accessChecker = new MivorioActivity.AccessChecker();
    /**
     * ensureStoragePermission sets this to 2 before the rationale dialog reads it, and
     * onRequestPermissionsResult accepts only that same code.
     */
    private int permissionRequestCode;
    /**
     * When true, onCreate opens the page named by the "index_position" intent extra instead of the
     * first page.
     */
    private boolean applyIntentIndex = true;
    /**
     * The wallpaper actions are offered only when this device lets apps set the wallpaper.
     */
    private boolean wallpaperEnabled = !ShareIntents.isWallpaperDisabled();
    private boolean shareEnabled = true;
    PhotoViewPager pager;
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * During a swipe, both the page at position and the one to its right can be on screen, so both
     * receive the current caption state without animation. applyCaptionState ignores position + 1
     * when position is the last page.
     */
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        applyCaptionState(position, captionState, false);
        applyCaptionState(position + 1, captionState, false);
    }

    // Returns a file URI in dstPath that does not exist yet, numbering the name if needed.
    private static String uniqueFileUri(String dstPath, String fileName, String fileExtension) {
        String uniqueFileName = fileName + fileExtension;
        File file = new File(dstPath, uniqueFileName);
        for (int i = 1; file.exists(); i++) {
            uniqueFileName = fileName + i + fileExtension;
            file = new File(dstPath, uniqueFileName);
        }
        return "file://" + dstPath + File.separator + uniqueFileName;
    }

    // Copies the photo asset into the public pictures folder and returns the URI of the copy.
    private Uri exportPhotoToPictures(int photoIndex, boolean setAsWallpaper) {
        // Returns null when the index has no photo. For a wallpaper copy, the name becomes
        // "wallpaper" plus the asset's extension; otherwise the asset's own file name is used. For
        // example, an asset named sunset.png becomes wallpaper.png, or wallpaper1.png if that name
        // is taken. When the copy throws, the planned URI is still returned.
        String photoPath = getPhotoPath(photoIndex);
        if (photoPath != "") {
            Uri photoUri = Uri.parse(photoPath);
            if (photoUri != null) {
                String lastPathSegment = photoUri.getLastPathSegment();
                String photoFileName = lastPathSegment;
                // The extension keeps its dot and is taken from the last dot in the name, so
                // "a.b.jpg" yields ".jpg".
                String photoFileExtension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                if (setAsWallpaper) {
                    if (lastPathSegment != null && !"".equals(lastPathSegment)) {
                        photoFileExtension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                        photoFileName = "wallpaper";
                    } else {
                        photoFileName = "wallpaper";
                        photoFileExtension = ".jpg";
                    }
                } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
                    photoFileName = "image";
                    photoFileExtension = ".jpg";
                }
                // From API 8, the folder is a subfolder of the public Pictures directory; below
                // that, it is built by hand under the external storage root with the same
                // subfolder name.
                File dstFolder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Amoled Wallpaper") : new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Amoled Wallpaper");
                if (!dstFolder.exists()) {
                    // mkdirs also creates any missing parent folders, such as Pictures itself on a
                    // fresh device.
                    dstFolder.mkdirs();
                }
                String absFolderName = dstFolder.getAbsolutePath();
                if (absFolderName != null) {
                    absFolderName = uniqueFileUri(absFolderName, photoFileName, photoFileExtension);
                }
                File file = null;
                if (absFolderName != null) {
                    // Parsing the URI back and taking its path gives the plain file path that the
                    // File needs.
                    photoUri = Uri.parse(absFolderName);
                    if (photoUri != null) {
                        file = new File(photoUri.getPath());
                    }
                } else {
                    photoUri = null;
                }
                if (file != null) {
                    try {
                        // AssetManager.openFd throws an IOException subclass for an asset that is
                        // stored compressed, so that case also ends in the catch below.
                        copyAsset(getResources().getAssets().openFd(photoPath), file);
                        // Asks the media scanner to index the new file so it appears in the media
                        // store and in gallery apps.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri));
                        return photoUri;
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        return photoUri;
                    }
                }
                return photoUri;
            }
        }
        return null;
    }

    /**
     * Positions outside 0..count-1 are ignored. Because the fragment is obtained through
     * instantiateItem, an attached page is reused, and a page not yet attached may be created
     * here.
     */
    private void applyCaptionState(int positionToShow, boolean captionState, boolean animate) {
        if (positionToShow >= 0 && positionToShow < this.pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment)this.pagerAdapter.instantiateItem(pager, positionToShow);
            if (fragment != null) {
                fragment.setCaptionVisible(captionState, animate);
            }
        }
    }

    /**
     * Drops the pager's reference to the previous page's view, then applies the caption state to
     * the newly selected page without animation.
     */
    public final void onPageSelected(int position) {
        pager.currentPhotoView = null;
        applyCaptionState(position, captionState, false);
    }

    protected final String getActivityType() {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery212485_activity_title);
    }

    @Override
    protected final boolean isAccessAllowed() {
        return accessChecker.isAllowed(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Swaps each of the two unpinned detail themes for its pinned counterpart and returns any
     * other theme unchanged.
     */
    @Override
    public final int getThemeResId() {
        int themeResId = super.getThemeResId();
        if (themeResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        return themeResId == R.style.DetailOverrides_UnpinnedNoImage ? R.style.DetailOverrides_PinnedNoImage : themeResId;
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();
        AdLoader.loadBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Streams the asset in blocks of up to 8192 bytes and writes only the c bytes each read
     * returned. For example, a 20000-byte asset is written as 8192, 8192 and 3616 bytes. Errors
     * are printed and rethrown to the caller, and both streams are closed in the finally block.
     */
    private static void copyAsset(AssetFileDescriptor srcDescriptor, File dstFile) throws IOException {
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            byte[] buf = new byte[8192];
            bufferedInputStream = new BufferedInputStream(srcDescriptor.createInputStream());
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(dstFile));
            for (int c = bufferedInputStream.read(buf); c != -1; c = bufferedInputStream.read(buf)) {
                bufferedOutputStream.write(buf, 0, c);
            }
        } catch (IOException e1) {
            e1.printStackTrace();
            throw e1;
        } finally {
            try {
                if (bufferedInputStream != null)
                    bufferedInputStream.close();
                if (bufferedOutputStream != null)
                    bufferedOutputStream.close();
            }
             catch (IOException e) {
                e.printStackTrace();
                throw e;
            }

        }
    }
    /**
     * Returns null when sharing is off or the position has no photo. Otherwise it returns a
     * chooser wrapping an ACTION_SEND of type image/jpeg.
     */
    private Intent createShareIntent(int position) {
        Intent shareIntent = null;
        if (this.shareEnabled) {
            Intent sendIntent = null;
            if (this.shareEnabled) {
                Intent localIntent = new Intent(Intent.ACTION_SEND);
                localIntent.setType("image/jpeg");
                String photoPath = getPhotoPath(position);
                if (photoPath != "") {
                    // The stream is a content URI formed by appending the asset path to the app's
                    // provider authority, so no copy of the photo is written to storage for
                    // sharing.
                    localIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623845.app688155.provider.FileAssetProvider/" + photoPath));
                    sendIntent = localIntent;
                }
            }
            shareIntent = sendIntent;
            if (shareIntent != null) {
                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return shareIntent;
    }

    /**
     * Returns "" for an index outside the array or for an empty entry; for example, index 5 in a
     * five-entry array gives "". Callers compare the result against "" before using it.
     */
    private String getPhotoPath(int photoIndex) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery212485_photo_files);
        if (photoIndex >= 0 && photoIndex < photoFiles.length) {
            String photoFile = photoFiles[photoIndex];
            // An empty entry means no photo at this position.
            if (!photoFile.equals("")) {
                return "Gallery212485/gallery_688155_623845_212485/" + photoFile;
            }
        }
        return "";
    }

    /**
     * Each item is told apart by its group id: 1 for wallpaper and 3 for share. Every item has id
     * 0, so onContextItemSelected switches on getGroupId.
     */
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    public boolean onContextItemSelected(MenuItem item) {
        int currentItem = this.pager.getCurrentItem();
        // Without a current page there is nothing to act on, so the item is handed to the
        // superclass.
        if (currentItem == -1) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            case 1:
                if (this.wallpaperEnabled) {
                    // The wallpaper request goes through the storage permission check, which sets
                    // the page shown at that moment.
                    ensureStoragePermission();
                }
                return true;
            case 2:
                return true;
            case 3:
                if (this.shareEnabled) {
                    Intent shareIntent = createShareIntent(currentItem);
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        // A recreated activity takes the saved toggle, defaulting to true; a fresh start uses
        // captionsEnabled.
        this.captionState = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : this.captionsEnabled;
        this.imageLoader = ImageLoader.getInstance(this);
        // Registered here and unregistered in onDestroy; the two calls must stay paired for each
        // activity instance.
        registerReceiver(this.wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.pager = (PhotoViewPager)findViewById(R.id.pager);
        // The gap between pages is 16dp, for example 32px at density 2.
        int pageMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics());
        this.pager.setPageMargin(pageMargin);
        // The adapter must be set before setCurrentItem below, or the pager would have no pages to
        // move to.
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(this);
        if (this.applyIntentIndex) {
            Bundle intentBundle = getIntent().getExtras();
            // A missing extras bundle or a missing key gives -1, which leaves the pager on its
            // first page. Otherwise the pager jumps to the page without a scroll animation.
            int pageIndex = intentBundle != null ? intentBundle.getInt("index_position", -1) : -1;
            if (pageIndex != -1) {
                this.pager.setCurrentItem(pageIndex, false);
            }
        }
        AdLoader.loadBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    /**
     * The caption and wallpaper items come from the menu XML and are removed when their feature is
     * off. The share item is added in code under R.id.share, which is the id onOptionsItemSelected
     * matches.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.wallpaperReceiver);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.captions:
                // The toggle animates on the visible page; every other tracked page is updated
                // without animation. Pages not tracked yet get the new state from captionState
                // when getItem builds them.
                this.captionState = !this.captionState;
                int pageIndex = this.pager.getCurrentItem();
                applyCaptionState(pageIndex, this.captionState, true);
                for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
                    Fragment pageFragment = null;
                    WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(i);
                    if (fragmentRef != null) {
                        pageFragment = fragmentRef.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) pageFragment;
                    // Skips the current page, which was already animated above, and any position
                    // whose fragment reference is missing or cleared.
                    if (i == pageIndex || fragment == null) continue;
                    fragment.setCaptionVisible(this.captionState, false);
                }
                return true;
            case R.id.set_as_wallpaper:
                ensureStoragePermission();
                return true;
            case R.id.share:
                startActivity(createShareIntent(this.pager.getCurrentItem()));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    protected void onPause() {
        super.onPause();
    }

    /**
     * Handles only request code 2 from ensureStoragePermission. On a grant, it sets the page
     * current at that moment as wallpaper; a denial does nothing.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setPhotoAsWallpaper(this.pager.getCurrentItem());
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Reads the same key, with the same default of true, that onCreate reads.
            this.captionState = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    protected void onResume() {
        super.onResume();
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Stored under the key that onCreate and onRestoreInstanceState read back.
            outState.putBoolean("CaptionState", this.captionState);
        }
    }

    /**
     * Takes one of two routes. Below Gingerbread, when WallpaperHelper reports no chooser, the
     * asset stream goes straight to WallpaperManager. Otherwise, the photo is copied to storage, a
     * MediaStore content URI is found or created for the copy, and an ACTION_ATTACH_DATA chooser
     * is launched. When no activity can handle the chooser, the code either shows
     * WallpaperHelper's fallback or sets the stream directly.
     */
    private void setPhotoAsWallpaper(int position) {
        String photoPath;
        ContentResolver resolver;
        String[] projection;
        String absoluteImagePath;
        Cursor cursor;
        int id;
        Intent wallpaperIntent;
        Intent chooserIntent;
        if (this.wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.canUseChooser()) {
                photoPath = getPhotoPath(position);
                if (photoPath != "") {
                    try {
                        // The flag is raised before setStream so that the receiver shows the
                        // success toast when the wallpaper-changed broadcast arrives. An
                        // IOException lowers the flag and shows the failure toast instead.
                        this.wallpaperSetPending = true;
                        InputStream photoStream = getResources().getAssets().open(photoPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(photoStream);
                        } finally {
                            photoStream.close();
                        }
                    } catch (IOException e) {
                        this.wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if ((this.wallpaperEnabled) && (photoPath = getPhotoPath(position)) != "") {
                Uri contentUri;
                // wallpaperEnabled is true on this path, so the copy is named after "wallpaper".
                Uri photoUri = exportPhotoToPictures(position, this.wallpaperEnabled);
                File photoFile = new File(photoUri.getPath());
                absoluteImagePath = photoFile.getAbsolutePath();
                resolver = getContentResolver();
                projection = new String[]{MediaStore.Images.ImageColumns._ID};
                // Looks for the MediaStore row whose DATA column equals the copy's absolute path.
                // The first match's id then forms the content URI, so id 42 gives
                // EXTERNAL_CONTENT_URI/42.
                cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection,
                        MediaStore.Images.ImageColumns.DATA + "=? ",
                        new String[]{absoluteImagePath}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                    contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                } else if (photoFile.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DATA, absoluteImagePath);
                    contentUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    contentUri = null;
                }
                if (cursor != null) {
                    cursor.close();
                }
                if (contentUri != null) {
                    wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    wallpaperIntent.setDataAndType(contentUri, "image/*");
                    wallpaperIntent.putExtra("mimeType", "image/*");
                    // The flags grant read and write permission on the content URI to the activity
                    // that handles it.
                    wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    wallpaperIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    chooserIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chooser start as its own task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {
                        // Reached only when no activity can take the chooser intent.
                        if (WallpaperHelper.showsChooserFallback()) {
                            WallpaperHelper.showChooserFallback(this);
                        } else {
                            try {
                                if (photoPath != "") {
                                    try {
                                        this.wallpaperSetPending = true;
                                        InputStream photoStream = getResources().getAssets().open(photoPath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(photoStream);
                                        } finally {
                                            photoStream.close();
                                        }
                                    } catch (IOException e2) {
                                        this.wallpaperSetPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException ex) {
                                // suppress
                            }
                        }
                    }
                }

            }
        }

    }

    /**
     * When the permission is already granted, the current page is set as wallpaper at once.
     * Otherwise, a request with code 2 is made, directly or through the rationale dialog, and the
     * work continues in onRequestPermissionsResult.
     */
    private void ensureStoragePermission() {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        this.permissionRequestCode = 2;
        int permissionCheck = ContextCompat.checkSelfPermission(this, permission);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // If the user denied the permission before, a dialog first explains why; only its
            // positive button sends the request.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                String description = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery212485_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery212485_Content.this.permissionRequestCode);
                                return;
                            case DialogInterface.BUTTON_NEGATIVE:
                                return;
                            default:
                                return;
                        }
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(description).setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(android.R.string.cancel, clickListener);
                AlertDialog dialog = builder.create();
                dialog.show();
                return;
            }
            ActivityCompat.requestPermissions(this, new String[]{permission}, 2);
            return;
        }
        setPhotoAsWallpaper(this.pager.getCurrentItem());
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Acts only while a set started here is pending, so wallpaper changes made by others show no
     * toast. Clearing the flag limits each set to one success toast.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {

        public final void onReceive(Context context, Intent intent) {
            if (Gallery212485_Content.this.wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery212485_Content.this.wallpaperSetPending = false;
            }
        }
    }

    /**
     * Receivers registered without a handler run on the main thread, the same thread as
     * setPhotoAsWallpaper, so this flag is read and written on one thread.
     */
    private boolean wallpaperSetPending;
    private final BroadcastReceiver wallpaperReceiver;


    {
        // The instance initializer runs before onCreate, so the receiver already exists when
        // registerReceiver is called.
        wallpaperReceiver = new WallpaperSetReceiver();
        wallpaperSetPending = false;
    }
}
