/*
 * Converts bitmaps to and from Base64 text: encoding compresses the image into an in-memory byte
 * stream with the given format and quality, then Base64-encodes those bytes; decoding reverses
 * both steps.
 */
package com.ralvafen.android.utils.base64;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public final class ImageUtils64 {
    private ImageUtils64() {

    }

    public static String encodeToBase64(Bitmap image, Bitmap.CompressFormat compressFormat, int quality) {
        if (image == null) {
            throw new IllegalArgumentException();
        }

        ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
        image.compress(compressFormat, quality, byteArrayOS);
        return Base64.encodeToString(byteArrayOS.toByteArray(), Base64.DEFAULT);
    }

    public static Bitmap decodeBase64(String input) {
        // Uses the same DEFAULT flag as encoding, so the line breaks that flag inserts are
        // accepted here.
        byte[] decodedBytes = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }
}
