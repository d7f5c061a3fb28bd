/*
 * Shows the bundled gallery photos as a grid of square thumbnails read from the app's assets, and
 * reacts to taps and long presses on them. A tap opens a detail activity for that position. A long
 * press opens a context menu whose item id carries the position and whose group id picks the
 * action. Setting a wallpaper first needs storage permission, then copies the asset into public
 * storage, registers it with MediaStore and hands it to other apps, falling back to
 * WallpaperManager. The context menu, the permission callback and the wallpaper receiver share
 * selectedPosition, pendingRequestCode and wallpaperPending.
 */
package com.mivorio.dev623845.app688155;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Acts as both the activity and the click listener its adapter reports taps to, so tap handling
 * needs no extra object.
 */
public class Gallery212485 extends MivorioActivity implements PhotoClickListener {

    /**
     * Fixed once per process by the static block below; the nested view holder also reads them to
     * decide whether a long press gets a context menu at all.
     */
    final private static boolean shareEnabled;
    final private static boolean wallpaperEnabled;

    /**
     * One helper for every instance of the activity; isAdsEnabled queries it with the key "none".
     */
    private static ItemVisibilityHelper adHelper = new ItemVisibilityHelper();

    static {
        wallpaperEnabled = !ShareIntents.isWallpaperDisabled();
        shareEnabled = true;
    }

    PhotoAdapter adapter;
    /**
     * -1 means no id has been fetched yet, so onCreate asks ContentIdProvider only once per
     * instance.
     */
    int adSessionId = -1;

    private int unusedIndex = -1;
    /**
     * Set to 2 before a permission request so the dialog listener asks with the same code that
     * onRequestPermissionsResult handles.
     */
    int pendingRequestCode;
    /**
     * Keeps the chosen photo across the asynchronous permission request, so the result callback
     * can still apply the right wallpaper.
     */
    private int selectedPosition;
    /**
     * True only between a direct WallpaperManager.setStream call and the next wallpaper-changed
     * broadcast; an IOException clears it again so no success toast follows a failure.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    private int thumbnailSize = 0;
    private int columnCount = 0;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * 0 gives a vertical list, 1 a grid with spacing; any other value falls back to the list.
     */
    private int layoutMode = 1;

    private Uri prepareImageUri(int position, boolean isWallpaper) {
        String assetPath = getPhotoPath(position);
        Uri uri = null;
        if (assetPath != "") {
            uri = Uri.parse(assetPath);
            // Saved wallpapers are named "wallpaper"; a number suffix is added if the file already exists
            String urlSlug = uri.getLastPathSegment();
            String fileName = "image";
            String extension = urlSlug.substring(urlSlug.lastIndexOf("."));
            if (isWallpaper) {
                // For a wallpaper the stored name is always "wallpaper" plus the asset's
                // extension, e.g. an asset "tree.jpg" is saved as wallpaper.jpg, then
                // wallpaper1.jpg the next time.
                fileName = "wallpaper";
            }
            if (isWallpaper) {
                if (urlSlug != null && !"".equals(urlSlug)) {
                    extension = urlSlug.substring(urlSlug.lastIndexOf("."));
                } else {
                    extension = ".jpg";
                }
            } else {
                // Make file name and extension for gallery, add unique suffix to files
                if (urlSlug != null && !"".equals(urlSlug)) {
                    fileName = urlSlug;
                    extension = fileName.substring(fileName.lastIndexOf("."));
                }
            }

            File dir;
            // Both branches resolve to the same subfolder; the second builds the path by hand for
            // platform levels without getExternalStoragePublicDirectory.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        File.separator + "Amoled Wallpaper");
            } else {
                dir = new File(
                        Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator +
                                "Amoled Wallpaper");
            }
            // Creates the folder tree on first use so the output stream in copyAssetToFile can
            // open a file inside it.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String path = dir.getAbsolutePath();
            if (path != null) {
                // uniqueFileName never returns null, so once path is non-null the URI below is
                // always parsed.
                path = uniqueFileName(path, fileName, extension);
            }
            if (path != null) {
                uri = Uri.parse(path);
            } else {
                uri = null;
            }

            File imageFile = null;
            if (uri != null) {
                imageFile = new File(uri.getPath());
            }
            if (imageFile != null) {
                try {
                    copyAssetToFile(getResources().getAssets().openFd(assetPath), imageFile);
                    // The scan request lets gallery apps and MediaStore see the new copy.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return uri;
    }

    private static String uniqueFileName(String path, String fileName, String extension) {
        String uniqueName = fileName + extension;
        File file = new File(path, uniqueName);
        int num = 0;
        while (file.exists()) {
            num++;
            uniqueName = fileName + num + extension;
            file = new File(path, uniqueName);
        }
        return "file://" + path + File.separator + uniqueName;
    }

    /**
     * Streams the asset into destination in 8 KB chunks through buffered streams. Errors are
     * logged and rethrown, and the finally block closes the input before the output.
     */
    private static void copyAssetToFile(AssetFileDescriptor asset, File destination) throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(asset.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(destination));
            int numBytes;
            while ((numBytes = input.read(buffer)) != -1) {
                // Only numBytes bytes are written, so a short final read does not copy stale bytes
                // left in the buffer.
                output.write(buffer, 0, numBytes);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw ioe;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
                throw ioe;
            }
        }
    }

    /**
     * Maps a position to an asset-relative path, e.g. entry "a.jpg" gives
     * "Gallery212485/gallery_688155_623845_212485/a.jpg". The position must index this array, and
     * the adapter counts positions over a different array, so the two arrays must keep the same
     * length and order.
     */
    private String getPhotoPath(int position) {
        String files[] = getResources().getStringArray(R.array.Gallery212485_photo_files);
        return (!files[position].equals("")) ? "Gallery212485/" + "gallery_688155_623845_212485" + "/" +
                files[position] : "";
    }

    /**
     * Chooses between two routes. On API 9 or later, or when WallpaperHelper.canUseChooser()
     * allows it, the photo is copied out and offered to other apps through a chooser. Otherwise
     * the asset stream goes straight to WallpaperManager.
     */
    private void applyWallpaper(int position) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.canUseChooser()) {
                if (wallpaperEnabled) {
                    String assetPath = getPhotoPath(position);
                    if (assetPath != "") {
                        Uri imageUri = prepareImageUri(position, wallpaperEnabled);
                        File imageFile = new File(imageUri.getPath());
                        String path = imageFile.getAbsolutePath();

                        Uri fileUri = null;
                        // Looks for an existing MediaStore row whose DATA column equals the copy's
                        // path, because the scan broadcast may already have indexed it.
                        Cursor cursor =
                                getContentResolver().query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        new String[]{android.provider.MediaStore.Images.Media._ID},
                                        MediaStore.Images.Media.DATA + "=? ",
                                        new String[]{path}, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            // Appending the row id gives a content URI for the image, e.g. id 42
                            // yields EXTERNAL_CONTENT_URI/42.
                            int dataId = cursor.getInt(cursor
                                    .getColumnIndex(android.provider.MediaStore.Images.Media._ID));
                            fileUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    String.valueOf(dataId));
                        } else if (imageFile.exists()) {
                            // When no row exists yet but the file does, a row holding just the
                            // path is inserted so a content URI can still be handed to other apps.
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, path);
                            fileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (fileUri != null) {
                            Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            wallpaperIntent.setDataAndType(fileUri, "image/*");
                            wallpaperIntent.putExtra("mimeType", "image/*");
                            wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooserIntent =
                                    Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                            // A new task is requested so the chooser can be started outside this
                            // activity's task.
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException e) {
                                if (WallpaperHelper.showsChooserFallback()) {
                                    WallpaperHelper.showChooserFallback(this);
                                } else {
                                    // No app can take the image, so set the wallpaper directly
                                    try {
                                        if (assetPath != "") {
                                            // Raised before setStream so the wallpaper-changed
                                            // broadcast that follows finds it true and shows the
                                            // success toast.
                                            wallpaperPending = true;
                                            InputStream is = getResources().getAssets().open(assetPath);
                                            WallpaperManager wm = WallpaperManager.getInstance(this);
                                            try {
                                                wm.setStream(is);
                                            } finally {
                                                is.close();
                                            }
                                        }
                                    } catch (IOException e2) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    } catch (NullPointerException ex) {
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                String assetPath = getPhotoPath(position);
                if (assetPath != "") {
                    try {
                        // Same direct route as the fallback above, used when the chooser route is
                        // not available on this device.
                        wallpaperPending = true;
                        InputStream is = getResources().getAssets().open(assetPath);
                        WallpaperManager wm = WallpaperManager.getInstance(this);
                        try {
                            wm.setStream(is);
                        } finally {
                            is.close();
                        }
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    public final void onPhotoClick(int position) {
        try {
            Class c = Class.forName("com.mivorio.dev623845.app688155.Gallery212485_Content");
            Intent intent = new Intent(this, c);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected final boolean isAdsDisabled() {
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getTitleText() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery212485_activity_title);
    }

    @Override
    protected final boolean isAdsEnabled() {
        // Ads for this screen depend on the shared helper, queried with the key "none".
        return adHelper.isEnabled(this, "none");
    }

    @Override
    protected final void initLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void loadAds() {
        super.loadAds();
        // Places the ads inside the contentAdLayout container of this layout.
        AdManager.setUpAds(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The item id carries the adapter position set in onCreateContextMenu, and the group id picks
     * the action: 1 sets a wallpaper, 3 shares, 2 is consumed with no action. Position -1, or any
     * other group, goes to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = item.getItemId();
        if (position != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // Code 2 must match the case handled in onRequestPermissionsResult, and
                        // the position is stored for that callback.
                        pendingRequestCode = 2;
                        selectedPosition = position;
                        // Storage write access is needed because the wallpaper route copies the
                        // asset into public Pictures before handing it on.
                        int permission = ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (permission == PackageManager.PERMISSION_GRANTED) {
                            applyWallpaper(selectedPosition);
                        } else {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                // Show an explanation to the user *asynchronously* -- don't block
                                // this thread waiting for the user's response! After the user
                                // sees the explanation, try again to request the permission.
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Only the positive button requests the permission; any
                                        // other button returns without a request, so no wallpaper
                                        // is set.
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery212485.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        pendingRequestCode);
                                                break;
                                            default:
                                                return;
                                        }
                                    }
                                };
                                AlertDialog.Builder builder = new AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener);
                                builder.create().show();
                            } else {
                                // Request the permission. The result will be received in onRequestPermissionResult()
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        }
                    }
                    // The menu item counts as handled even when wallpapers are disabled or
                    // permission is still pending.
                    return true;
                case 2:
                    return true;
                case 3:
                    Intent intent = null;
                    if (shareEnabled) {
                        if (shareEnabled) {
                            intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                            String path = getPhotoPath(position);
                            if (path != "") {
                                intent.putExtra(Intent.EXTRA_STREAM,
                                        Uri.parse("content://com.mivorio.dev623845.app688155.provider.FileAssetProvider/"
                                                + path));
                                intent = Intent.createChooser(intent, getString(R.string.share_using));
                            } else {
                                intent = null;
                            }
                        }
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    return true;
                default:
                    break;
            }
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registering the receiver here, before any wallpaper action can run, ensures the first
        // wallpaper-changed broadcast is not missed.
        super.onCreate(savedInstanceState);
        // Listen for wallpaper changes to confirm that a wallpaper was set
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        if (adSessionId == -1) {
            adSessionId = ContentIdProvider.getId(this);
        }

        initActivity();

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Sizes cells so whole columns fill the screen width. Portrait 1080x1920: min(360,
            // 640) = 360, 1080/360 = 3 exactly, so 3 columns of 360. Landscape 1920x1080: min(640,
            // 360) = 360, 1920/360 = 5.33, so rounded up to 6 columns of 320.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            // Comparing the integer quotient with the exact quotient rounds the column count up
            // whenever the division leaves a remainder.
            if (columnCount < ((double) display.getWidth() / thumbnailSize)) {
                ++columnCount;
            }
            // Recomputed from the final column count, so the cells together span the width with at
            // most a few pixels left over.
            thumbnailSize = display.getWidth() / columnCount;
            recyclerView.setHasFixedSize(true);

            switch (layoutMode) {
                case 0: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case 1: {
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                }
                default: {
                    layoutManager = new LinearLayoutManager(this);
                }
            }
            recyclerView.setLayoutManager(layoutManager);

            adapter = new PhotoAdapter(this, thumbnailSize, this);
            if (layoutMode == 1) {
                // Spacing is only added in grid mode; the list layout gets none.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }

        // Load ads once all views are set up
        AdManager.setUpAds(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister wallpaper changed event receiver
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only code 2, the wallpaper request, is handled here; if the first result is a grant it
        // applies the stored position, and a denial silently drops the action.
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(selectedPosition);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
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

    /**
     * Responds to every wallpaper-changed broadcast, but the wallpaperPending check limits the
     * toast to changes made directly by this activity, and only the first broadcast after each
     * attempt.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Provides one cell per name in the index array and binds each thumbnail through the shared
     * ImageLoader.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private ImageLoader imageLoader = null;
        int photoArrayRes = R.array.Gallery212485_photo_index_files;
        private final LayoutInflater inflater;
        Resources resources;
        String fileNames[];
        private int thumbSize;
        private PhotoClickListener clickListener;

        public PhotoAdapter(Context context, int size, PhotoClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            // The array is read once here, so the item count stays fixed for the adapter's
            // lifetime.
            fileNames = resources.getStringArray(photoArrayRes);
            thumbSize = size;
            clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return fileNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
            if (holder != null) {
                if (holder.thumbnail != null) {
                    // Uses the same asset folder as getPhotoPath, but with names from the index
                    // array.
                    String imagePath = "Gallery212485" + "/gallery_" + "688155" + "_" + "623845" + "_" +
                            "212485" + "/" + fileNames[position];
                    ImageLoadTask task = new ImageLoadTask(holder.thumbnail, imagePath);
                    // On a cache hit the drawable is applied at once and the tag reset to null;
                    // otherwise the tag keeps the requested path and the image is left to the
                    // task.
                    holder.thumbnail.setTag(imagePath);
                    BitmapDrawable imageFromCache = imageLoader.loadDrawable(imagePath, task);
                    if (imageFromCache != null) {
                        holder.thumbnail.setImageDrawable(imageFromCache);
                        holder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View photoView = inflater.inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(photoView, thumbSize, clickListener);
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private PhotoClickListener itemClickListener;

            /**
             * Forces every thumbnail to a thumbSize square and registers the context menu only
             * when at least one menu action is enabled.
             */
            public PhotoViewHolder(View view, int thumbSize, PhotoClickListener listener) {
                super(view);
                itemClickListener = listener;
                view.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (itemClickListener != null) {
                    // getAdapterPosition returns -1 while the holder is being removed, and that
                    // value is passed on unchanged.
                    int position = getAdapterPosition();
                    itemClickListener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view,
                                                  ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the item id, and the group ids 1 and 3 must match the cases
                // in onContextItemSelected.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

    }
}
