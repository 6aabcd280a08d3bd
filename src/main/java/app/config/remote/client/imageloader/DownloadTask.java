/*
 * Downloads images over HTTP, shrinks and recompresses them, stores the bytes in an app-private
 * directory and delivers bitmaps to waiting callbacks on the main thread. load first asks
 * isCached; on a hit, loadFromCache decodes the stored file on a background task. On a miss,
 * requests for the same key are merged: the first caller registers a callback set in callbacks and
 * enqueues an OkHttp call, and later callers join that set. The response is decoded with a sample
 * size and written to disk through compressBitmap or saveToDisk, then putBitmap or notifyError
 * hands the result to every waiting callback and drops the key.
 */
package app.config.remote.client.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.bumptech.glide.Glide;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.config.remote.client.core.BaseSingleton;
import app.config.remote.client.http.HttpClientManager;
import app.config.remote.client.task.BackgroundTask;
import app.config.remote.client.task.TaskExecutor;
import app.config.remote.client.util.FileNames;
import app.config.remote.client.log.Logger;
import app2.sdk.core.common.util.MainHandler;
import app.strings.StringDecoder;
import app.strings.TextDecoder;

/**
 * One shared instance per process is obtained through getInstance, so pathCache and callbacks are
 * common to all callers.
 */
public class DownloadTask extends BaseSingleton {
    public OkHttpClient httpClient = HttpClientManager.getInstance().client;

    /**
     * Maps a key to the absolute path of its saved file, holding up to 500 entries; only
     * saveToDisk fills it, and eviction forgets only the mapping.
     */
    public LruCache<String, String> pathCache = new LruCache<>(500);

    /**
     * A key is present while its download is in flight; the set holds every callback waiting on it
     * and is emptied and removed once putBitmap or notifyError delivers on the main thread.
     */
    public ConcurrentHashMap<String, Set<CacheNode>> callbacks = new ConcurrentHashMap<>();

    public static DownloadTask getInstance() {
        return (DownloadTask) BaseSingleton.getInstance(DownloadTask.class);
    }

    @Deprecated
    public DownloadTask() {
        new LruCache<>(500);
    }

    /**
     * Static bridge used by the anonymous classes below to reach the path cache.
     */
    public static LruCache getPathCache(DownloadTask task) {
        return task.pathCache;
    }

    public static void postError(DownloadTask task, String key, String msg) {
        task.notifyError(key, msg);
    }

    /**
     * Returns the larger of a pixel-budget sample and an edge sample, with -1 disabling a limit.
     * When smallEdge is -1 the pixel sample alone is returned. Example: 2000x1500 with maxPixels
     * 65536 gives ceil(sqrt(3000000/65536)) = ceil(6.77) = 7; edgeSample is 128, not below 7, and
     * smallEdge is -1, so 7 is returned.
     */
    public static int calculateSampleSize(BitmapFactory.Options options, int smallEdge, int maxPixels) {
        double w = options.outWidth, h = options.outHeight;
        int pixelSample = maxPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt(w * h /
                maxPixels));
        int edgeSample = smallEdge == -1 ? 128 : (int) Math.min(Math.floor(w / smallEdge),
                Math.floor(h / smallEdge));
        // An edge sample of 0, from a smallEdge larger than the image, also lands here and yields
        // the pixel sample.
        if (edgeSample < pixelSample) {
            return pixelSample;
        }
        if (maxPixels == -1 && smallEdge == -1) {
            return 1;
        } else if (smallEdge == -1) {
            return pixelSample;
        }
        return edgeSample;
    }

    public static ConcurrentHashMap getCallbacks(DownloadTask task) {
        return task.callbacks;
    }

    // Rounds up to a power of two up to 8, above that to a multiple of 8
    public static int powerOf2Sample(BitmapFactory.Options options, int smallEdge, int maxPixels) {
        // Example: 3 becomes 4, 5 or 7 becomes 8, 12 becomes 16, and 17 becomes 24. A result of 0,
        // as for a zero-sized bounds decode, leaves power at 1.
        int calculateSample = calculateSampleSize(options, smallEdge, maxPixels);
        int lower = calculateSample <= 8 ? 1 : (calculateSample + 7) / 8 * 8, power = 1;
        if (calculateSample <= 8) {
            while (power < calculateSample) {
                power <<= 1;
            }
            return power;
        }
        return lower;
    }

    public static void postBitmap(DownloadTask task, String key, Bitmap bitmap) {
        task.putBitmap(key, bitmap);
    }

    /**
     * Decodes at full resolution with no downsampling and returns null when the bytes are not a
     * decodable image; the stream is closed before returning.
     */
    public static Bitmap decodeBytes(byte[] bytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        InputStream stream = new ByteArrayInputStream(bytes);
        Bitmap bitmap = new SoftReference<>(BitmapFactory.decodeStream(stream, null, options)).get();
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static String formatLength(long size) {
        return formatSize(size);
    }

    /**
     * Picks the unit by thresholds of 1024, 1048576 and 1073741824 bytes and formats the scaled
     * value with the decoded pattern plus a decoded suffix. Example: 1536 is below 1048576, so 1.5
     * is formatted. Zero returns early, and negative sizes take the first branch.
     */
    public static String formatSize(long size) {
        DecimalFormat format = new DecimalFormat(TextDecoder.decode(new byte[]{}, 201));
        String zero = TextDecoder.decode(new byte[]{}, 207);
        if (size == 0L) {
            return zero;
        }
        if (size < 1024L) {
            return format.format((double) size) + TextDecoder.decode(new byte[]{}, 174);
        }
        if (size < 1048576L) {
            return format.format(size / 1024.0) + TextDecoder.decode(new byte[]{}, 207);
        }
        if (size < 1073741824L) {
            return format.format(size / 1048576.0) + TextDecoder.decode(new byte[]{}, 20);
        }
        return format.format(size / 1073741824.0) + StringDecoder.decode(new byte[]{}, 33);
    }

    public static void saveFile(DownloadTask task, Context context, String key, byte[] bytes) {
        task.saveToDisk(context, key, bytes);
    }

    public static void clearCallbacks(DownloadTask task, String key) {
        task.removeCallbacks(key);
    }

    public static Bitmap compressAndSave(DownloadTask task, Context context, int compressRate, String key,
            Bitmap bitmap) {
        return task.compressBitmap(context, compressRate, key, bitmap);
    }

    /**
     * Decodes the whole file, so a mapping to a deleted or undecodable file counts as not cached
     * and load downloads again.
     */
    public final boolean isCached(String key) {
        return pathCache.get(key) != null && BitmapFactory.decodeFile(pathCache.get(key)) != null;
    }

    /**
     * Files in the directory are removed only while pathCache is empty, as on the first save after
     * the process starts, because nothing maps to files from earlier runs. A missing directory is
     * created instead.
     */
    public final void clearCache(File path) {
        if (!path.exists()) {
            path.mkdirs();
        } else if (pathCache.size() == 0) {
            File[] files;
            if ((files = path.listFiles()) != null && files.length > 0) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }

    /**
     * The cache mapping is updated only after the write and flush succeed; on IOException the
     * error is logged, the mapping is left as it was, and no caller is told.
     */
    public final void saveToDisk(Context context, String key, byte[] bytes) {
        File path = context.getDir(StringDecoder.decode(new byte[]{}, 42), Context.MODE_PRIVATE);
        clearCache(path);
        try {
            // The file name comes from FileNames.fromKey, so saving the same key again overwrites
            // the same file.
            File file = new File(path.getAbsolutePath(), FileNames.fromKey(key));
            String tag = StringDecoder.decode(new byte[]{}, 42);
            Logger.log(tag, StringDecoder.decode(new byte[]{}, 220) + file.getAbsolutePath());
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(bytes);
                Logger.log(TextDecoder.decode(new byte[]{}, 241), TextDecoder.decode(new byte[]{}, 5) + formatSize(file.length()));
                fos.flush();
            }
            pathCache.put(key, file.getAbsolutePath());
        } catch (IOException e) {
            String msg = StringDecoder.decode(new byte[]{}, 154) + e.getMessage();
            Logger.log(TextDecoder.decode(new byte[]{}, 205), msg);
        }
    }

    /**
     * Writes a compressed form of the bitmap to disk under key and returns the original for opaque
     * images, or for alpha images whose PNG fits in 80 KB. Only a larger alpha image returns a
     * downsampled copy. Exceptions other than IOException propagate to the caller.
     */
    public final Bitmap compressBitmap(Context context, int compressRate, String key, Bitmap bitmap) {
        Bitmap compressed = bitmap;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            Bitmap.CompressFormat compressFormat;
            if (!bitmap.hasAlpha()) {
                Logger.log(TextDecoder.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 174));
                compressFormat = Bitmap.CompressFormat.JPEG;
                // The first pass always runs at quality 90, then lowers quality while the output exceeds 80 KB
                while (bos.toByteArray().length > 80 * 1024 && compressRate > 5 || compressRate == 90) {
                    bos.reset();
                    bitmap.compress(compressFormat, compressRate, bos);
                    compressRate -= 5;
                }
            } else {
                Logger.log(StringDecoder.decode(new byte[]{}, 58), StringDecoder.decode(new byte[]{}, 129));
                compressFormat = Bitmap.CompressFormat.PNG;
                // PNG is lossless, so compressRate does not change its size and the only way to
                // shrink it is the downsampling below.
                bitmap.compress(compressFormat, compressRate, bos);
                if (bos.toByteArray().length > 80 * 1024) {
                    Logger.log(TextDecoder.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 110) + formatSize(bos.toByteArray().length));
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(new ByteArrayInputStream(bos.toByteArray()), null, options);
                    // Targets about 65536 pixels: a 1024x1024 image gives
                    // ceil(sqrt(1048576/65536)) = 4, already a power of two, so decoding yields
                    // 256x256.
                    options.inSampleSize = powerOf2Sample(options, -1, 65536);
                    options.inJustDecodeBounds = false;
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    compressed = BitmapFactory.decodeStream(new ByteArrayInputStream(bos.toByteArray()),
                            null, options);
                    bos.reset();
                    // The downsampled image is compressed once with no further size check, so the
                    // saved bytes may still exceed 80 KB.
                    compressed.compress(compressFormat, compressRate, bos);
                }
            }
            saveToDisk(context, key, bos.toByteArray());
            bos.close();

            return compressed;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return compressed;
    }

    public final void removeCallbacks(String key) {
        callbacks.remove(key);
    }

    public final void notifyError(String key, String msg) {
        if (callbacks.containsKey(key)) {
            // The set is read when the runnable runs, so callbacks added after the post but before
            // it runs are told as well. onFile serves as the error path and carries the message.
            MainHandler.get().post(new Runnable() {
                @Override
                public void run() {
                    Set<CacheNode> set = callbacks.get(key);
                    if (set != null && set.size() > 0) {
                        for (CacheNode task : set) {
                            task.onFile(key, msg);
                        }
                        set.clear();

                    }

                    // Removing the key lets a later load for it start a fresh download instead of
                    // joining a finished one.
                    removeCallbacks(key);
                }
            });
        }
    }

    /**
     * The mapping check runs on the caller's thread, and with no mapping onFile runs there
     * synchronously. File checks and decoding run on a TaskExecutor task, and results are posted
     * to the main thread.
     */
    public final void loadFromCache(final String key, final CacheNode node) {
        if (pathCache != null && pathCache.get(key) != null) {
            TaskExecutor.getInstance().execute(new BackgroundTask() {
                @Override
                public void doWork() {
                    if (new File((String) getPathCache(DownloadTask.this).get(key)).exists()) {
                        try {
                            Logger.log(TextDecoder.decode(new byte[]{}, 176),
                                    TextDecoder.decode(new byte[]{}, 108) + getPathCache(DownloadTask.this).get(key));
                            // If decodeFile returns null, the getByteCount call in the log below
                            // throws, control reaches the catch and onFile is posted; the null
                            // check is therefore reached only with a bitmap.
                            final Bitmap bitmap = BitmapFactory.decodeFile((String) getPathCache(DownloadTask.this).get(key));
                            Logger.log(TextDecoder.decode(new byte[]{}, 43),
                                    StringDecoder.decode(new byte[]{}, 192) + (bitmap == null));
                            Logger.log(TextDecoder.decode(new byte[]{}, 98),
                                    StringDecoder.decode(new byte[]{}, 239) + bitmap.getByteCount()
                                            + TextDecoder.decode(new byte[]{}, 67) + formatLength(bitmap.getByteCount()));
                            if (bitmap != null) {
                                MainHandler.get().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Each call decodes its own bitmap, so the callback
                                            // receives an instance shared with no other caller.
                                            node.onBitmap(key, bitmap);
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                            return;
                        } catch (Throwable e) {
                            MainHandler.get().post(() -> node.onFile(key, StringDecoder.decode(new byte[]{}, 100)));
                            e.printStackTrace();
                        }
                    } else {
                        MainHandler.get().post(() -> node.onFile(key, StringDecoder.decode(new byte[]{}, 175)));
                    }
                }
            });
        } else {
            node.onFile(key, TextDecoder.decode(new byte[]{}, 239));
        }
    }

    /**
     * The key doubles as the request URL and as the lookup key for pathCache and callbacks; only
     * the request URL is rewritten by the encoding step below.
     */
    public void load(final Context context, final String key, final CacheNode callback) {
        if (isCached(key)) {
            String msg = StringDecoder.decode(new byte[]{}, 55) + key;
            Logger.log(TextDecoder.decode(new byte[]{}, 35), msg);
            loadFromCache(key, callback);
        } else {
            String url = key;
            if (callbacks.containsKey(key)) {
                String msg = StringDecoder.decode(new byte[]{}, 35) + key;
                Logger.log(StringDecoder.decode(new byte[]{}, 83), msg);
                // The set can disappear between containsKey and get when a delivery on the main
                // thread removes it; restarting then either hits the disk cache or begins a new
                // download.
                Set<CacheNode> callbacks = this.callbacks.get(key);
                if (callbacks == null) {
                    load(context, key, callback);
                    return;
                }
                callbacks.add(callback);
                return;
            }
            try {
                // lastIndexOf returns -1 when the separator is absent, so i becomes 0 and the URL
                // is left unchanged.
                int i = url.lastIndexOf(TextDecoder.decode(new byte[]{}, 232)) + 1;
                if (i > 0) {
                    String params = url.substring(i);
                    // Only the part after the last separator is percent-encoded, and only when
                    // isUrl matches it.
                    if (isUrl(params)) {
                        params = URLEncoder.encode(params, TextDecoder.decode(new byte[]{}, 36));
                    }
                    url = url.substring(0, i) + params;
                }
                Request.Builder builder = new Request.Builder();
                builder.get();
                builder.url(url);
                Request request = builder.build();
                String tag = TextDecoder.decode(new byte[]{}, 237);
                String formatString = StringDecoder.decode(new byte[]{}, 208);
                Logger.log(tag, formatString + key);
                Logger.log(TextDecoder.decode(new byte[]{}, 180), TextDecoder.decode(new byte[]{}, 196) + url);
                // The set is registered before the call is enqueued, so loads for this key that
                // arrive while the download runs join it instead of requesting again.
                Set<CacheNode> callbacks = new HashSet<>();
                callbacks.add(callback);
                this.callbacks.put(key, callbacks);
                httpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, final Response response) {
                        try {
                            // The callback runs on an OkHttp worker thread, so all decoding,
                            // compression, disk writes and the Glide wait below happen off the
                            // main thread.
                            byte[] bytes = response.body().bytes();
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            InputStream buffer = new ByteArrayInputStream(bytes);
                            BitmapFactory.decodeStream(buffer, null, options);
                            buffer.close();
                            // Estimates how many 80 KB budgets the body exceeds. Example: a 400 KB
                            // body gives 409600/81920 - 1 = 4.
                            int maxSample = bytes.length / (80 * 1024) - 1;
                            // Targets about 262144 pixels. Example: 2000x1500 gives ceil(3.38) =
                            // 4, so maxSample is recomputed as 409600/16/81920 - 1 = -1 for a 400
                            // KB body.
                            options.inSampleSize = powerOf2Sample(options, -1, 256 * 1024);
                            if (options.inSampleSize > 1) {
                                maxSample = bytes.length / (options.inSampleSize * options.inSampleSize) / (80 * 1024) - 1;
                            }
                            Logger.log(StringDecoder.decode(new byte[]{}, 44),
                                    TextDecoder.decode(new byte[]{}, 45) + formatLength(bytes.length));
                            if (maxSample > 1) {
                                Logger.log(StringDecoder.decode(new byte[]{}, 235),
                                        TextDecoder.decode(new byte[]{}, 230) + options.inSampleSize);
                            }
                            options.inJustDecodeBounds = false;
                            // The raw-save branch is taken only when no downsampling is needed and
                            // the body is under 80 KB. Example: a 50 KB image of 500x500 gives
                            // sample 1 and maxSample 0 - 1 = -1.
                            if (options.inSampleSize >= 2 || maxSample >= 0) {
                                buffer = new ByteArrayInputStream(bytes);
                                Bitmap bitmap = BitmapFactory.decodeStream(buffer, null, options);
                                buffer.close();
                                if (bitmap != null) {
                                    Logger.log(StringDecoder.decode(new byte[]{}, 30),
                                            TextDecoder.decode(new byte[]{}, 156));
                                    // The compressed bytes go to disk, but callers receive the
                                    // sampled bitmap, which putBitmap recycles after copying it
                                    // for each callback.
                                    compressBitmap(context, 90, key, bitmap);
                                    putBitmap(key, bitmap);
                                    return;
                                }
                            } else {
                                Logger.log(StringDecoder.decode(new byte[]{}, 57),
                                        TextDecoder.decode(new byte[]{}, 242));
                                saveToDisk(context, key, bytes);
                                Logger.log(TextDecoder.decode(new byte[]{}, 228),
                                        TextDecoder.decode(new byte[]{}, 123) + getPathCache(DownloadTask.this).get(key));
                                File file = new File(String.valueOf(getPathCache(DownloadTask.this).get(key)));
                                Logger.log(TextDecoder.decode(new byte[]{}, 203),
                                        file.exists() + StringDecoder.decode(new byte[]{}, 12)
                                                + getPathCache(DownloadTask.this).get(key)
                                                + StringDecoder.decode(new byte[]{}, 147) + file.getTotalSpace());
                                // When the saved file does not decode, only the result of
                                // decodeBytes is produced here, and delivery still depends on the
                                // decode of the bytes below.
                                if (BitmapFactory.decodeFile((String) getPathCache(DownloadTask.this).get(key)) == null) {
                                    Logger.log(TextDecoder.decode(new byte[]{}, 222),
                                            StringDecoder.decode(new byte[]{}, 155));
                                    decodeBytes(bytes);
                                }
                                buffer = new ByteArrayInputStream(bytes);
                                Bitmap bitmap = BitmapFactory.decodeStream(buffer);
                                buffer.close();
                                if (bitmap != null) {
                                    putBitmap(key, bitmap);
                                    return;
                                }
                                // submit().get() blocks this OkHttp thread until Glide finishes;
                                // Glide gets the unencoded key, not the rewritten URL.
                                Future future = Glide.with(context).asBitmap().load(key).submit();
                                Bitmap bitmap1 = null;
                                try {
                                    bitmap1 = (Bitmap) future.get();
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                                if (bitmap1 != null) {
                                    putBitmap(key, bitmap1);
                                    return;
                                }
                            }
                            // Reached when every decode attempt produced no bitmap, including a
                            // null decode in the sampling branch.
                            notifyError(key, TextDecoder.decode(new byte[]{}, 216));
                        } catch (Throwable e) {
                            e.printStackTrace();
                            // Any Throwable, including a missing response body, reaches every
                            // waiting callback through notifyError.
                            notifyError(key, StringDecoder.decode(new byte[]{}, 237) + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call call, final IOException e) {
                        // Network failures report the exception message to all callbacks
                        // registered for the key.
                        notifyError(key, StringDecoder.decode(new byte[]{}, 76) + e.getMessage());
                    }
                });
            } catch (Throwable e) {
                notifyError(key, StringDecoder.decode(new byte[]{}, 150) + e.getMessage());
            }
        }
    }

    public boolean isUrl(String url) {
        // find() accepts a match anywhere in the string, not just a match of the whole string.
        if (Pattern.compile(StringDecoder.decode(new byte[]{}, 244)).matcher(url).find()) {
            return true;
        }
        return false;
    }

    public final void putBitmap(String key, Bitmap bitmap) {
        if (callbacks.containsKey(key)) {
            // Nothing is posted when no set is registered for the key, so a bitmap passed here
            // then is neither delivered nor recycled.
            MainHandler.get().post(new Runnable() {
                @Override
                public void run() {
                    Set<CacheNode> set = callbacks.get(key);
                    if (set != null && set.size() > 0) {
                        for (CacheNode task : set) {
                            try {
                                // Each callback gets its own copy; the shared bitmap is recycled below
                                Bitmap copy = bitmap.copy(bitmap.getConfig(), true);
                                if (copy != null) {
                                    task.onBitmap(key, copy);
                                    continue;
                                }
                                task.onFile(key, TextDecoder.decode(new byte[]{}, 70));
                            } catch (Exception e) {
                                task.onFile(key, TextDecoder.decode(new byte[]{}, 32));
                            }
                        }
                        set.clear();
                        // Recycling happens only after every callback has its copy, and only when
                        // the set was non-empty.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }

                    removeCallbacks(key);
                }
            });
        }
    }

    /**
     * onFile is the failure path and carries a message; onBitmap receives a bitmap that no other
     * callback shares, apart from the synchronous onFile in loadFromCache, both are invoked on the
     * main thread.
     */
    public interface CacheNode {
        void onFile(String key, String msg);

        void onBitmap(String key, Bitmap bitmap);
    }
}
