/*
 * getPath checks the Uri's scheme and then asks MediaStore, through getDataColumn, for the "_data"
 * path. For media-provider document Uris it first maps the document id to a row of the images,
 * video or files table. If that gives no readable path, copyToCache copies the content into the
 * "picked" folder of the cache dir under a time-stamped name. Both helpers close their cursors and
 * print query errors rather than throw, so getPath can still try the copy.
 */
package com.brarorio.helper;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked picture's Uri into a file path that can be read and uploaded.
 */
public class FilePath {

    /**
     * A file Uri gives its own path. A content Uri gives the MediaStore "_data" path when the
     * provider has one and the file can be read; otherwise its content is copied into a file in the
     * app's cache and that file's path is returned. Returns null when nothing can be read.
     */
    public static String getPath(final Context context, final Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri with no scheme is taken as a bare path, such as "/sdcard/x.jpg".
        if (scheme == null || ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme)) {
            return uri.getPath();
        }
        // Any scheme other than file or content, such as http, gives null.
        if (!ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme)) {
            return null;
        }

        String path = null;
        try {
            if (DocumentsContract.isDocumentUri(context, uri)
                    && "com.android.providers.media.documents".equals(uri.getAuthority())) {
                // "image:42" -> row 42 of the images table
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                // Types other than image and video query the files table: "audio:7" reads row 7 of
                // the external files table.
                Uri contentUri = MediaStore.Files.getContentUri("external");
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                }
                // An id with no colon skips the lookup. A non-numeric row makes parseLong throw,
                // which the catch below turns into the copy route.
                if (split.length > 1) {
                    path = getDataColumn(context, ContentUris.withAppendedId(contentUri, Long.parseLong(split[1])));
                }
            } else {
                path = getDataColumn(context, uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A path the provider reports but this process cannot read also falls through to the copy.
        if (path != null && !path.isEmpty() && new File(path).canRead()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    private static String getDataColumn(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Gives -1 when the provider has no "_data" column, and the method then returns
                // null.
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        String name = "picked_" + System.currentTimeMillis();
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String displayName = cursor.getString(0);
                // The dot must come after the first character, so a name like ".hidden" keeps the
                // MIME-type extension, while "photo.PNG" gives "PNG".
                if (displayName != null && displayName.lastIndexOf('.') > 0) {
                    extension = displayName.substring(displayName.lastIndexOf('.') + 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        File dir = new File(context.getCacheDir(), "picked");
        // The result is not checked: if the folder is missing, FileOutputStream throws and the
        // catch returns null.
        dir.mkdirs();
        // Falls back to "jpg" when neither the MIME type nor the display name gives an extension.
        File file = new File(dir, name + "." + (extension == null || extension.isEmpty() ? "jpg" : extension));
        InputStream in = null;
        OutputStream out = null;
        try {
            in = resolver.openInputStream(uri);
            // openInputStream can return null, and then there is nothing to copy.
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            // Deleting the partly written file on failure leaves no truncated copy in the cache.
            file.delete();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
