/*
 * Finds the file-system path behind the Uri returned in a picker Intent, then wraps that path in a
 * Uri that can be handed on. getFileUriFromIntent chooses a lookup from the document authority or
 * the Uri scheme, and sends each content query through getDataColumn. When no path can be found,
 * it returns the Intent's own Uri unchanged. appDir is a fixed folder name under the external
 * storage root.
 */
package app.util;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileUtils {

    /**
     * Built once, when the class loads, from the external storage directory plus a folder name.
     */
    public final static String appDir = Environment.getExternalStorageDirectory() +
            File.separator + "MyPet";

    /**
     * Queries every column and reads the MediaStore DATA column from the first row. Returns null
     * when the query gives no cursor or no rows, and always closes a cursor it received.
     */
    public static String getDataColumn(Context context, Uri uri, String selection) {
        String path = null;
        Cursor cursor = context.getContentResolver()
                .query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                path = cursor.getString(columnIndex);
            }

            cursor.close();
        }

        return path;
    }

    public static Uri getFileUriFromIntent(Context context, Intent data)
    {
        Uri result = null;

        Uri uri = data.getData();

        String path = null;
        // DocumentsContract document Uris exist only from API 19. Older devices fall through to a
        // plain content query on the Intent's Uri.
        if (Build.VERSION.SDK_INT >= 19) {

            if (DocumentsContract.isDocumentUri(context, uri)) {

                String docId = DocumentsContract.getDocumentId(uri);
                if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    // A media document id such as "image:42" gives "42", which becomes the
                    // selection "_id=42" against the external images table.
                    String id = docId.split(":")[1];

                    String selection = MediaStore.Images.Media._ID + "=" + id;

                    path = getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
                } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    // Download document ids are parsed as numeric row ids; a non-numeric id leaves
                    // the path unresolved.
                    try {
                        Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));

                        path = getDataColumn(context, contentUri, null);
                    } catch (NumberFormatException e) {
                        path = null;
                    }
                }
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {

                // A non-document content Uri is queried directly, and its DATA column is used as
                // the path.
                path = getDataColumn(context, uri, null);
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {

                path = uri.getPath();
            }
        } else {

            Uri contentUri = data.getData();
            path = getDataColumn(context, contentUri, null);
        }

        // No path was resolved, because the authority was unknown, the query found nothing or the
        // id was not numeric, so the caller gets back the original Uri.
        if (path == null) {
            return uri;
        }

        File file = new File(path);

        if (Build.VERSION.SDK_INT >= 24) {
            result = FileProvider.getUriForFile(context, "com.privovik.aiday.provider", file);
        } else {
            result = Uri.fromFile(file);
        }

        return result;
    }

    static public String getAppDir(){ return  appDir; }
}
