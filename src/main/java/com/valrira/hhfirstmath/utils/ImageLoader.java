/*
 * Fetches an image URL with the shared OkHttp client, decodes it off the main thread, scales it
 * when asked to, and posts it to the main thread. Before each request the view's tag is set to the
 * URL, and the image is applied only if the tag still equals that URL, so a view reused for
 * another URL does not show an older image. loadResImage clears the tag, so a pending network
 * image cannot replace a resource image.
 */
package com.valrira.hhfirstmath.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.valrira.hhfirstmath.net.RetrofitClient;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads network images into ImageViews with the app's OkHttp client; the image is set on the
 * main thread. A view shows only the image it last asked for.
 */
public class ImageLoader {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * placeholderRes -1 leaves the view as it is until the image arrives.
     */
    public void loadImage(String url, ImageView imageView, int placeholderRes) {
        if (placeholderRes != -1) {
            imageView.setImageResource(placeholderRes);
        }
        // Width and height of 0 keep the image at its decoded size.
        load(url, imageView, 0, 0);
    }

    public void loadSizedImage(String url, ImageView imageView, int width, int height) {
        load(url, imageView, width, height);
    }

    public void loadResImage(int resId, ImageView imageView) {
        imageView.setTag(null);
        imageView.setImageResource(resId);
    }

    private void load(String url, ImageView imageView, int width, int height) {
        // Set even for a null or empty URL, so any earlier request for this view is dropped when
        // it returns.
        imageView.setTag(url);
        if (url == null || url.isEmpty()) {
            return;
        }
        RetrofitClient.getClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // decodeStream returns null for data that is not an image, and that case leaves
                // the view unchanged.
                Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                response.close();
                // Scaling needs both sizes above 0 and ignores the aspect ratio: a 400x200 image
                // asked for at 100x100 comes out square.
                if (bitmap != null && width > 0 && height > 0) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                }
                // Copied to a final local because bitmap is reassigned and so cannot be captured
                // by the lambda.
                Bitmap image = bitmap;
                mainHandler.post(() -> {
                    if (image != null && url.equals(imageView.getTag())) {
                        imageView.setImageBitmap(image);
                    }
                });
            }
        });
    }
}
