/*
 * Loads images into an ImageView through Glide from a string, File, Bitmap or Uri. Each overload
 * builds the same options: center-crop plus rounded corners when radius is positive, and a
 * placeholder drawable resource shown while loading. Video thumbnails are made by resolving a
 * content Uri to a file path through the MediaStore data column and passing that path to
 * ThumbnailUtils. The path lookups return an empty string, or null for cover art, when no row
 * matches.
 */
package ir.ac.rentatro.ticket.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class ImageUtils {
    /**
     * A radius of 0 or less skips both transforms. The radius is in pixels, as Glide's
     * RoundedCorners expects.
     */
    public static void LoadImage(ImageView imageView, int radius, String uri, int defaultId) {

        RequestOptions requestOptions = new RequestOptions();
        if (radius > 0) {
            requestOptions.transforms(new CenterCrop(), new RoundedCorners(radius));
        }
        // A null uri loads an empty string instead of a Uri. The cast gives both branches the type
        // Object, so Glide's load(Object) overload is used.
        Glide.with(imageView.getContext())
                .load(uri == null ? "" : (Object) Uri.parse(uri))
                .placeholder(defaultId)
                .apply(requestOptions)
                .into(imageView);
    }

    public static void LoadImage(ImageView imageView, int radius, File file, int defaultId) {

        RequestOptions requestOptions = new RequestOptions();
        if (radius > 0) {
            requestOptions.transforms(new CenterCrop(), new RoundedCorners(radius));
        }

        RequestBuilder<Drawable> requestBuilder = Glide.with(imageView.getContext())
                .load(file)
                .placeholder(defaultId);
        requestBuilder.apply(requestOptions).apply(requestOptions)
                .into(imageView);
    }

    public static void LoadImage(ImageView imageView, int radius, Bitmap bitmap, int defaultId) {

        RequestOptions requestOptions = new RequestOptions();
        if (radius > 0) {
            requestOptions.transforms(new CenterCrop(), new RoundedCorners(radius));
        }

        RequestBuilder<Drawable> requestBuilder = Glide.with(imageView.getContext())
                .load(bitmap)
                .placeholder(defaultId);
        requestBuilder.apply(requestOptions).apply(requestOptions)
                .into(imageView);
    }


    public static void LoadImage(ImageView imageView, int radius, Uri uri, int defaultId) {

        RequestOptions requestOptions = new RequestOptions();
        if (radius > 0) {
            requestOptions.transforms(new CenterCrop(), new RoundedCorners(radius));
        }

        RequestBuilder<Drawable> requestBuilder = Glide.with(imageView.getContext())
                .load(uri)
                .placeholder(defaultId);

        requestBuilder.apply(requestOptions)
                .into(imageView);
    }


    /**
     * When the Uri cannot be resolved, an empty path is handed to ThumbnailUtils.
     */
    public static Bitmap getVideoThumbnail(Context context, Uri uri) {
        String videoPath = getRealPathFromUri(context, uri);
        Bitmap videoThumbnail = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        return videoThumbnail;
    }

    /**
     * Looks up the album-art column for the given album id and returns the first row's value, or
     * null when no album matches. The cursor is closed before returning.
     */
    private static String getCoverArtPath(long albumId, Context context) {
        Cursor albumCursor = context.getContentResolver().query(
                MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Albums.ALBUM_ART},
                MediaStore.Audio.Albums._ID + " = ?",
                new String[]{Long.toString(albumId)},
                null
        );
        boolean queryResult = albumCursor.moveToFirst();
        String result = null;
        if (queryResult) {
            result = albumCursor.getString(0);
        }
        albumCursor.close();
        return result;
    }

    /**
     * Returns "" for a null Uri, a null or empty cursor, or a missing data column; otherwise it
     * returns the data column of the first row. The finally block closes the cursor on every one
     * of these returns.
     */
    private static String getRealPathFromUri(Context context, Uri videoUri) {


        if (videoUri == null) {
            return "";
        }
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(videoUri, proj, null, null, null);

            if (cursor == null || cursor.getCount() == 0) return "";
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (column_index == -1) {
                return "";
            }
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
