// The phone's stand-in: its media store (authority "media"), the pictures on the phone's storage as MediaStore lists them.
package standin.phone;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Answers queries on MediaStore.Images.Media (any projection, selection and order of its columns _id, _data,
 * _display_name, bucket_display_name, bucket_id, date_added, date_modified, mime_type, _size) with the image files
 * found now under the external storage; a file's bucket is its folder. Registered by the phone's stand-in and by tests:
 * {@code Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY)}.
 */
public class MediaStoreProvider extends ContentProvider {
  private static final java.util.Map<String, Long> IDS = new java.util.HashMap<>();
  private SQLiteDatabase db;

  /** Puts a copy of the file into the folder album (e.g. "Camera") of the phone's storage, where the media store finds it. */
  public static File put(File file, String album) throws java.io.IOException {
    File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/" + album);
    dir.mkdirs();
    File to = new File(dir, file.getName());
    java.nio.file.Files.copy(file.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    return to;
  }

  @Override
  public boolean onCreate() {
    db = SQLiteDatabase.create(null);
    db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, bucket_display_name TEXT,"
        + " bucket_id INTEGER, date_added INTEGER, date_modified INTEGER, mime_type TEXT, _size INTEGER)");
    return true;
  }

  @Override
  public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
    // Rescanned on every query, unlike Android's media store, which lists a file only once it has
    // been scanned, so a file put there shows at once.
    if (!uri.getPath().contains("/images/")) return null;
    db.delete("images", null, null);
    scan(Environment.getExternalStorageDirectory());
    String id = uri.getLastPathSegment();
    if (id != null && id.matches("\\d+")) return db.query("images", projection, "_id=?", new String[] {id}, null, null, null);
    return db.query("images", projection, selection, args, null, null, order);
  }

  private void scan(File dir) {
    File[] files = dir == null ? null : dir.listFiles();
    if (files == null) return;
    for (File f : files) {
      if (f.isDirectory()) { scan(f); continue; }
      String n = f.getName().toLowerCase();
      String type = n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
          : n.endsWith(".gif") ? "image/gif" : n.endsWith(".webp") ? "image/webp" : null;
      if (type == null) continue;
      ContentValues v = new ContentValues();
      Long id = IDS.get(f.getAbsolutePath());
      if (id == null) IDS.put(f.getAbsolutePath(), id = IDS.size() + 1L);
      v.put(MediaStore.Images.Media._ID, id); // a picture keeps its id, as in the media store
      v.put(MediaStore.Images.Media.DATA, f.getAbsolutePath());
      v.put(MediaStore.Images.Media.DISPLAY_NAME, f.getName());
      v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, f.getParentFile().getName());
      v.put(MediaStore.Images.Media.BUCKET_ID, f.getParent().hashCode());
      v.put(MediaStore.Images.Media.DATE_ADDED, f.lastModified() / 1000);
      v.put(MediaStore.Images.Media.DATE_MODIFIED, f.lastModified() / 1000);
      v.put(MediaStore.Images.Media.MIME_TYPE, type);
      v.put(MediaStore.Images.Media.SIZE, f.length());
      db.insert("images", null, v);
    }
  }

  /**
   * Writes change nothing here and getType gives null, unlike Android's media store.
   */
  @Override
  public String getType(Uri uri) { return null; }

  @Override
  public Uri insert(Uri uri, ContentValues values) { return null; }

  @Override
  public int delete(Uri uri, String selection, String[] args) { return 0; }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
