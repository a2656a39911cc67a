// Stand-in for the VK Android SDK's com.vk.sdk.api.httpClient.VKImageOperation, old (pre-1.6) API (not served by any registry).
package com.vk.sdk.api.httpClient;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.vk.sdk.api.VKError;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads one image. Run by VKHttpClient on a worker thread; the listener hears the result on the
 * main thread. The image is scaled up by imageDensity when that is above 1.
 */
public class VKImageOperation {

    public float imageDensity;

    private final String imageUrl;
    private VKImageOperationListener listener;

    public abstract static class VKImageOperationListener {
        public abstract void onComplete(VKImageOperation operation, Bitmap image);

        public abstract void onError(VKImageOperation operation, VKError error);
    }

    public VKImageOperation(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageOperationListener(VKImageOperationListener listener) {
        this.listener = listener;
    }

    void start() {
        Bitmap image = null;
        VKError error = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            try {
                InputStream in = connection.getInputStream();
                image = BitmapFactory.decodeStream(in);
                in.close();
            } finally {
                connection.disconnect();
            }
            if (image == null) {
                error = new VKError("Not an image: " + imageUrl);
            } else if (imageDensity > 1) {
                image = Bitmap.createScaledBitmap(image, (int) (image.getWidth() * imageDensity),
                        (int) (image.getHeight() * imageDensity), true);
            }
        } catch (IOException e) {
            error = new VKError(e.getMessage());
        }
        final Bitmap result = image;
        final VKError failure = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (failure != null) {
                    listener.onError(VKImageOperation.this, failure);
                } else {
                    listener.onComplete(VKImageOperation.this, result);
                }
            }
        });
    }
}
