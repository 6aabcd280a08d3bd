package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the Glide image library (an Android library with its own decoders): only the calls
 * the project makes, with({@link Context}).asBitmap().load(url).submit(). The image is fetched with
 * okhttp and decoded by Android's BitmapFactory on a thread of its own; the Future gives null for
 * bytes that don't decode and fails when the fetch fails.
 */
public final class Glide {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager();
    }

    public static final class RequestManager {
        public RequestBuilder asBitmap() {
            return new RequestBuilder();
        }
    }

    public static final class RequestBuilder {
        private String url;

        public RequestBuilder load(String url) {
            this.url = url;
            return this;
        }

        public Future<Bitmap> submit() {
            FutureTask<Bitmap> task = new FutureTask<>(() -> {
                try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                    byte[] bytes = response.body().bytes();
                    return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                }
            });
            new Thread(task).start();
            return task;
        }
    }
}
