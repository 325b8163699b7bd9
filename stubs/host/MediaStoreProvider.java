/*
 * Stand-in for the Android host's media store (the "media" content provider behind
 * MediaStore.Files), which Robolectric lacks. It is not in the app's manifest: the start and the
 * tests register it, as the host would. Each query lists the files really on the external storage
 * into an in-memory SQLite table, a row a file, and answers with the caller's own projection,
 * selection, arguments and sort order.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;

public class MediaStoreProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, title TEXT, _size INTEGER,"
                + " _data TEXT, mime_type TEXT, date_added INTEGER)");
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection,
                                     String[] selectionArgs, String sortOrder) {
        // The uri is ignored, so every uri gets all files, unlike the host's per-type tables.
        db.delete("files", null, null);
        addFiles(Environment.getExternalStorageDirectory());
        Cursor cursor = db.query("files", projection, selection, selectionArgs, null, null, sortOrder);
        // Reads the rows now, before another query empties the table.
        cursor.getCount();
        return cursor;
    }

    private void addFiles(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                addFiles(file);
                continue;
            }
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            ContentValues values = new ContentValues();
            values.put("title", dot > 0 ? name.substring(0, dot) : name);
            values.put("_size", file.length());
            values.put("_data", file.getAbsolutePath());
            values.put("mime_type", dot > 0 ? MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase()) : null);
            values.put("date_added", file.lastModified() / 1000);
            db.insert("files", null, values);
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes throw here; the host provider accepts them.
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
