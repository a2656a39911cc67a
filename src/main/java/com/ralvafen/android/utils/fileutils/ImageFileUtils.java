/*
 * Decodes an image behind a content Uri into a Bitmap scaled down by a power of two to roughly fit
 * a requested size. decodeImageUri resolves the Uri to a file path, reads only the image bounds,
 * asks calculateInSampleSize for a factor, then decodes the file again with that factor.
 */
package com.ralvafen.android.utils.fileutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.ralvafen.android.utils.network.NetworkUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public final class ImageFileUtils {
    private ImageFileUtils() {
    }

    /**
     * Returns null when FileUtils cannot resolve a path. Throws FileNotFoundException if the file
     * cannot be opened for either pass.
     */
    public static Bitmap decodeImageUri(Context context, Uri uri, int reqWidth, int reqHeight)
            throws FileNotFoundException {

        String filePath = FileUtils.getPath(context, uri);
        Bitmap decodedImageBitmap = null;
        if (filePath != null) {
            File imageFile = new File(filePath);
            FileInputStream inputStream = new FileInputStream(imageFile);

            BitmapFactory.Options options = new BitmapFactory.Options();

            options.inJustDecodeBounds = true;
            try {
                BitmapFactory.decodeStream(inputStream, null, options);
            } finally {
                NetworkUtils.closeQuietly(inputStream);
            }

            // The bounds-only pass fills outWidth and outHeight, which the factor is computed
            // from.
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

            options.inJustDecodeBounds = false;
            // The first stream was read and closed, so a fresh stream is opened for the real
            // decode.
            inputStream = new FileInputStream(imageFile);
            try {
                decodedImageBitmap = BitmapFactory.decodeStream(inputStream, null, options);
            } finally {
                NetworkUtils.closeQuietly(inputStream);
            }
        }
        return decodedImageBitmap;

    }

    /**
     * The local named realWidth holds the height and realHeight holds the width, so height is
     * still compared with reqHeight. Example: 1000 high, 800 wide, 200x200 requested gives halves
     * 500 and 400; factor 2 keeps both above 200, factor 4 gives 125, so the result is 2.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {

        final int realWidth = options.outHeight;
        final int realHeight = options.outWidth;
        int inSampleSize = 1;

        if (realWidth > reqHeight || realHeight > reqWidth) {

            final int halfHeight = realWidth / 2;
            final int halfWidth = realHeight / 2;

            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }
}
