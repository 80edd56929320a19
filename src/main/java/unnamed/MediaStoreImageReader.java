/*
 * Reads images from the external MediaStore for the image selector. queryBucketList builds the
 * album list, queryImagesInBucket lists one album, and queryAllImages lists recent images. The
 * first and last both use queryRecentCursor, which returns at most the 50 newest rows. Every query
 * sorts newest first by date_modified and closes its cursor in a finally block, and a null or
 * empty cursor just yields fewer entries.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public final class MediaStoreImageReader {
    Context context;
    static final Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    public MediaStoreImageReader(Context context) {
        this.context = context;
    }

    public final List<ImageItem> queryBucketList() {
        List<ImageItem> list = new ArrayList<ImageItem>();
        Cursor cursor = queryRecentCursor();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // The first entry is a pseudo-album of recent images. Its cover is the newest
                    // image and its count is the row count of the capped cursor, so at most 50.
                    ImageItem bucket = new ImageItem();
                    String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                    bucket.path = path;
                    bucket.count = cursor.getCount();
                    bucket.bucket = "最近照片";
                    list.add(bucket);
                }
            } catch (Exception e) {
            } finally {
                cursor.close();
            }
        }
        // COUNT(*) per group gives each album's image count, and _data supplies one path from the
        // group as its cover.
        String[] projections = new String[]{"_data", "bucket_display_name", "COUNT(*)"};
        // The selection closes the WHERE clause early to append a GROUP BY
        Cursor cursor2 = context.getContentResolver().query(imageUri,
                projections,
                " 0==0) GROUP BY (bucket_display_name", null,
                "date_modified desc");
        // An empty result leaves only the recent entry, or an empty list if that query also
        // returned nothing.
        if (cursor2 != null &&
                cursor2.moveToFirst()) {
            try {
                do {
                    ImageItem bucket = new ImageItem();
                    String path = cursor2.getString(cursor2.getColumnIndexOrThrow("_data"));
                    String bucketName = cursor2.getString(cursor2.getColumnIndexOrThrow("bucket_display_name"));
                    int count = cursor2.getInt(cursor2.getColumnIndexOrThrow("COUNT(*)"));
                    bucket.path = path;
                    bucket.count = count;
                    bucket.bucket = bucketName;
                    list.add(bucket);
                } while (cursor2.moveToNext());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor2.close();
            }
        }
        return list;
    }

    public final List<ImageItem> queryImagesInBucket(String bucket) {
        List<ImageItem> list = new ArrayList<ImageItem>();
        String[] projections = new String[]{"_data"};
        Cursor cursor = context.getContentResolver()
                .query(imageUri,
                        projections,
                        "bucket_display_name = ?",
                        new String[]{bucket},
                        "date_modified desc");
        if (cursor != null &&
                cursor.moveToFirst()) {
            try {
                do {
                    ImageItem image = new ImageItem();
                    String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                    image.path = path;
                    list.add(image);
                } while (cursor.moveToNext());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return list;
    }

    public final List<ImageItem> queryAllImages() {
        List<ImageItem> list = new ArrayList<ImageItem>();
        Cursor cursor = queryRecentCursor();
        if (cursor != null &&
                cursor.moveToFirst()) {
            try {
                do {
                    ImageItem image = new ImageItem();
                    String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                    image.path = path;
                    list.add(image);
                } while (cursor.moveToNext());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return list;
    }

    private Cursor queryRecentCursor() {
        String[] projections = new String[]{"_data", "date_modified"};
        Cursor cursor = context.getContentResolver().query(imageUri,
                projections,
                null, null,
                "date_modified desc limit 50");
        return cursor;
    }
}
