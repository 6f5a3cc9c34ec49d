/*
 * A content provider for image rows, each backed by a real file in the DCIM folder of the app's
 * external files directory. `insert` and `add` append a file and return a URI whose id is that
 * file's 1-based position in `files`. They also register stream suppliers with Robolectric's
 * content resolver, so opening the URI for reading or writing reaches the file itself. `query`
 * reports the file's path and name, and `openFile` opens it with the requested mode. `delete` and
 * `update` change nothing and report 0 rows.
 */
package com.brarorio;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/** The device's MediaStore as the gallery and the camera use it: rows with an image file (_data) behind them. */
public class MediaStoreProvider extends ContentProvider {
    /**
     * Row id n is held at index n-1. Entries are only ever appended, so an id keeps naming the
     * same file.
     */
    final List<File> files = new ArrayList<>();

    @Override public boolean onCreate() { return true; }

    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Id 1 maps to files.get(0). An id that `add` never handed out is out of range, so `get`
        // throws.
        File f = files.get((int) ContentUris.parseId(uri) - 1);
        // The projection, selection and sort order are ignored, and every query yields this single
        // row.
        MatrixCursor c = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME});
        c.addRow(new Object[]{f.getAbsolutePath(), f.getName()});
        return c;
    }

    /**
     * The name is numbered from the count before the append: with two files already, the new one
     * is IMG_3.jpg with row id 3.
     */
    @Override public Uri insert(Uri uri, ContentValues values) { return add(uri, "IMG_" + (files.size() + 1) + ".jpg"); }

    /** A row for a file; its streams are the file's (a ParcelFileDescriptor's close needs java.io opened to Robolectric). */
    Uri add(Uri table, String name) {
        // Only the parent folder is created here. The file appears once something writes through
        // the output stream or `openFile`.
        File f = new File(getContext().getExternalFilesDir(null), "DCIM/" + name);
        f.getParentFile().mkdirs();
        files.add(f);
        // The size after the append equals the new index plus one, which matches the `-1` used by
        // `query` and `openFile`.
        Uri uri = ContentUris.withAppendedId(table, files.size());
        ShadowContentResolver r = shadowOf(getContext().getContentResolver());
        // Each open runs the supplier again for a new stream. A checked IOException is wrapped
        // because the supplier cannot throw it.
        r.registerInputStreamSupplier(uri, () -> { try { return new FileInputStream(f); } catch (IOException e) { throw new UncheckedIOException(e); } });
        r.registerOutputStreamSupplier(uri, () -> { try { return new FileOutputStream(f); } catch (IOException e) { throw new UncheckedIOException(e); } });
        return uri;
    }

    @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
        // `parseMode` turns a mode such as "r" or "rw" into open flags. A file not yet written
        // makes a read-only open throw FileNotFoundException.
        return ParcelFileDescriptor.open(files.get((int) ContentUris.parseId(uri) - 1), ParcelFileDescriptor.parseMode(mode));
    }

    @Override public String getType(Uri uri) { return "image/jpeg"; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
}
