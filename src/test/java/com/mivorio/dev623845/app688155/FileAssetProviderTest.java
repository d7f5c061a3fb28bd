/*
 * Checks the app's asset-serving content provider through the ContentResolver. For a bundled
 * photo, the query row gives its name, byte size, MIME type and _data, and plain and typed file
 * descriptors stream the same bytes that reading the asset directly gives. A missing path fails to
 * open with a message naming the URI, while its query still returns one row with a display name
 * but no size column.
 */
package com.mivorio.dev623845.app688155;

import static com.mivorio.dev623845.app688155.PhotoIndexTest.FOLDER;
import static com.mivorio.dev623845.app688155.PhotoIndexTest.PROVIDER;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {

    /**
     * Every query and open goes through the application's resolver, which reaches the provider by
     * the URI's authority.
     */
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Reads the stream to its end in 4096-byte chunks and closes it, so whole files can be
     * compared.
     */
    private static byte[] read(InputStream input) throws IOException {
        try (InputStream in = input) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at end of stream, and a short read writes only the n bytes it
            // filled.
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    @Test
    public void servesABundledPhoto() throws Exception {
        Uri uri = Uri.parse(PROVIDER + FOLDER + "deep_red.jpg");
        // The expected bytes come straight from the asset manager, not through the provider.
        byte[] photo = read(RuntimeEnvironment.getApplication().getAssets().open(FOLDER + "deep_red.jpg"));

        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("deep_red.jpg", cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            // SIZE must equal the asset's full byte length.
            assertEquals(photo.length, cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndexOrThrow("mime_type")));
            // _data holds the bare file name, not a filesystem path.
            assertEquals("deep_red.jpg", cursor.getString(cursor.getColumnIndexOrThrow("_data")));
        }
        assertEquals("image/jpeg", resolver.getType(uri));
        try (AssetFileDescriptor afd = resolver.openAssetFileDescriptor(uri, "r")) {
            assertArrayEquals(photo, read(afd.createInputStream()));
        }
        try (AssetFileDescriptor afd = resolver.openTypedAssetFileDescriptor(uri, "image/*", null)) {
            assertArrayEquals(photo, read(afd.createInputStream()));
        }
    }

    @Test
    public void aMissingPathFailsToOpenAndHasNoSize() {
        Uri uri = Uri.parse(PROVIDER + FOLDER + "missing.jpg");
        try {
            // Opening must throw FileNotFoundException; fail runs only if it returns.
            resolver.openAssetFileDescriptor(uri, "r");
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open " + uri, e.getMessage());
        }
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertEquals(1, cursor.getCount());
            // -1 means the SIZE column is absent, since a missing asset has no length to report.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
            assertTrue(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME) >= 0);
        }
    }
}
