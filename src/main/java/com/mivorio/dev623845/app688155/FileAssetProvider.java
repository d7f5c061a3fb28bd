/*
 * Exposes files from the app's assets through content URIs, taking the URI path without its
 * leading slash as the asset name. onCreate stores the AssetManager, and every read method uses it
 * afterwards. The two open methods return descriptors from openFd and turn IOException into
 * FileNotFoundException carrying a localized message. query returns one row that describes the
 * asset. Every file is reported as image/jpeg.
 */
package com.mivorio.dev623845.app688155;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Content Provider class for accessing the assets as a file <code>URI</code>.
 */
public class FileAssetProvider
        extends ContentProvider {

    /**
     * Formats the unable_to_open_file string resource with the URI, reading it through the
     * application singleton.
     */
    private static String errorMessage(Uri uri) {
        return MivorioApplication
                .getInstance()
                .getString(R.string.unable_to_open_file, uri);
    }

    private AssetManager assets;

    /**
     * Write operations change nothing: delete and update report zero rows and insert returns null.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // The type is fixed whatever asset the URI names.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assets = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode)
            throws FileNotFoundException {
        // For example, the path "/img/a.jpg" becomes the asset name "img/a.jpg".
        String filePath = uri.getPath().substring(1); // skip leading /
        if (filePath == null) {
            throw new FileNotFoundException(errorMessage(uri));
        }
        try {
            // AssetManager.openFd only works for assets stored uncompressed in the APK; a
            // compressed or missing asset throws IOException, which reaches the caller as
            // FileNotFoundException.
            return assets.openFd(filePath);
        } catch (IOException e) {
            throw new FileNotFoundException(errorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
            throws FileNotFoundException {
        // Same lookup as openAssetFile; the MIME filter and options are not consulted.
        String filePath = uri.getPath().substring(1); // skip leading /
        if (filePath == null) {
            throw new FileNotFoundException(errorMessage(uri));
        }
        try {
            return assets.openFd(filePath);
        } catch (IOException e) {
            throw new FileNotFoundException(errorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // The descriptor is opened only to read the asset's length and is closed in the finally
        // block, so no descriptor outlives the query.
        String filePath = uri.getPath().substring(1);
        long fdSize = 0;
        AssetFileDescriptor afd = null;
        if (filePath != null) {
            try {
                afd = assets.openFd(filePath);
                if (afd != null) {
                    fdSize = afd.getLength();
                }
            } catch (IOException e) {
                // ignore probably wrong path
            } finally {
                if (afd != null) {
                    try {
                        afd.close();
                    } catch (IOException e) {
                        // ignore
                    }
                }
            }
        }
        String[] columns;
        // A size of 0 means either the asset could not be opened or it is empty; in both cases the
        // SIZE column is left out rather than reported as zero.
        if (fdSize == 0) {
            columns = new String[] {
                    OpenableColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.Files.FileColumns.DATA,
            };
        } else {
            columns = new String[] {
                    OpenableColumns.DISPLAY_NAME,
                    OpenableColumns.SIZE,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.Files.FileColumns.DATA,
            };
        }
        MatrixCursor matrixCursor = new MatrixCursor(
                columns);
        Object[] row;
        if (fdSize == 0) {
            // The row must match the columns above in length and order; the display name and data
            // both use the last path segment, such as "a.jpg".
            row = new Object[] {
                    uri.getLastPathSegment(),
                    "image/jpeg",
                    uri.getLastPathSegment(),
            };
        } else {
            row = new Object[] {
                    uri.getLastPathSegment(),
                    fdSize,
                    "image/jpeg",
                    uri.getLastPathSegment(),
            };
        }
        matrixCursor.addRow(row);
        return matrixCursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
