/*
 * Sends stored analytics events to the upload server and interprets the reply. post hands a
 * priority and an immediacy flag to a RetryHandler, which runs on a dedicated HandlerThread that
 * the singleton starts when it is built. uploadEvents drains the EventDatabase batch by batch for
 * one priority and deletes each batch only after it has been sent. sendData turns a batch into
 * JSON text, gzips it, encrypts it with a key taken from ConfigManager and POSTs it;
 * handleResponse then decides success from the reply's code field.
 */
package com.xiaomi.onetrack.database;

import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.onetrack.config.CloudConfig;
import com.xiaomi.onetrack.crypto.Codec;
import com.xiaomi.onetrack.crypto.ConfigManager;
import com.xiaomi.onetrack.crypto.CryptoUtils;
import com.xiaomi.onetrack.net.HttpRequest;
import com.xiaomi.ad.common.io.IoUtils;
import app.config.remote.client.log.Logger2;
import com.xiaomi.onetrack.util.ServerConfig;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class UploadManager {
    public static final String KEY_A = null;
    public static final String KEY_B = null;
    public static final String KEY_C = null;

    private static final String KEY_D = null;
    private static final String KEY_E = null;
    private static final String KEY_F = null;

    private RetryHandler handler;

    /**
     * The worker thread is started here, so the handler already exists by the time getInstance
     * returns.
     */
    private UploadManager() {
        startWorkerThread();
    }

    // 延迟加载的单例模式实现
    public static class SingletonHolder {
        /**
         * The JVM runs this initializer once, on the first call to getInstance, so only one
         * UploadManager and one worker thread are created.
         */
        private static final UploadManager instance = new UploadManager();

        private SingletonHolder() {}

        public static UploadManager getInstance() {
            return instance;
        }
    }

    public static UploadManager getInstance() {
        return SingletonHolder.getInstance();
    }

    private void startWorkerThread() {
        HandlerThread thread = new HandlerThread(StringDecoder.decode(new byte[]{}, 195));
        thread.start();
        // HandlerThread.getLooper blocks until the new thread has prepared its Looper, so the
        // handler is never built around a null looper.
        Looper looper = thread.getLooper();
        handler = new RetryHandler(looper);//然后将这个线程的Looper传入到RetryHandler中
    }

    /**
     * Synchronized so that concurrent callers reach the handler's schedule one at a time; if no
     * handler exists, the request is only logged and dropped.
     */
    public synchronized void post(int priority, boolean isImmediately) {
        if (handler != null) {
            handler.schedule(priority, isImmediately);
        } else {
            Logger2.error(StringDecoder.decode(new byte[]{}, 99), StringDecoder.decode(new byte[]{}, 95));
        }
    }


    /**
     * Only code 0 counts as success, and the whole reply is then passed to CloudConfig
     * asynchronously. Code -3 asks ConfigManager to fetch its config again, which is also where
     * the encryption key comes from, but the batch still counts as failed. Any other code, or
     * unparsable JSON, also returns false.
     */
    private boolean handleResponse(String result) {
        JSONObject json;
        try {
            json = new JSONObject(result);
            int code = json.optInt(StringDecoder2.decode(new byte[]{}, 2));
            if (code == 0) {
                Logger2.debug(StringDecoder.decode(new byte[]{}, 187), StringDecoder2.decode(new byte[]{}, 208));
                CloudConfig.processAsync(json);
                return true;
            } else if (code == -3) {
                Logger2.error(StringDecoder2.decode(new byte[]{}, 113), StringDecoder.decode(new byte[]{}, 92));
                ConfigManager.getInstance().fetchConfig();
            } else {
                Logger2.error(StringDecoder.decode(new byte[]{}, 210), StringDecoder2.decode(new byte[]{}, 124) + code);
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 121), StringDecoder.decode(new byte[]{}, 5), e);
        }

        return false;
    }


    /**
     * Returns false only when a send fails. For example, with three batches where the second
     * fails, the first is deleted and the second and third stay stored. Finding no data, or a
     * delete that removes nothing, ends the loop with true.
     */
    public boolean uploadEvents(int priority) {

        Logger2.debug(StringDecoder.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 186));

        boolean isLastBatch;

        do {
            QueryResult data = EventDatabase.getInstance().queryRecords(priority);
            if (data == null) {
                Logger2.debug(StringDecoder.decode(new byte[]{}, 98), StringDecoder2.decode(new byte[]{}, 128) + priority);
                return true;
            }

            ArrayList<Long> ids = data.ids;

            boolean sendDataRes = sendData(data.events);
            Logger2.debug(StringDecoder2.decode(new byte[]{}, 130), StringDecoder.decode(new byte[]{}, 164) + sendDataRes);

            if (!sendDataRes) {
                return false;
            }

            // Rows are deleted only after the server has accepted them, so a failed send leaves
            // them to be uploaded later.
            int deletedCounts = EventDatabase.getInstance().deleteRecords(ids);
            if (deletedCounts == 0) {
                Logger2.error(StringDecoder.decode(new byte[]{}, 114), StringDecoder.decode(new byte[]{}, 123), new Throwable());
                return true;
            }
            isLastBatch = data.lastBatch;
        } while (!isLastBatch);

        Logger2.debug(StringDecoder.decode(new byte[]{}, 43), StringDecoder.decode(new byte[]{}, 65) + priority);

        return true;
    }

    /**
     * A null or empty reply gives false without parsing. A null from gzip or encrypt makes
     * encrypt.length throw, and the catch below turns that into false.
     */
    private boolean sendData(JSONArray data) {
        boolean success = false;
        try {
            String url = ServerConfig.getInstance().getUploadUrl();
            String source = data.toString();
            Logger2.debug(StringDecoder2.decode(new byte[]{}, 153), StringDecoder.decode(new byte[]{}, 40) + source);

            byte[] srcBytes = gzip(source);
            byte[] encrypt = encrypt(srcBytes);

            Logger2.debug(StringDecoder2.decode(new byte[]{}, 177), StringDecoder.decode(new byte[]{}, 203) + source.length()
                    + StringDecoder2.decode(new byte[]{}, 80) + encrypt.length);

            String postResponse = HttpRequest.postBytes(url, encrypt);
            Logger2.debug(StringDecoder.decode(new byte[]{}, 234), StringDecoder2.decode(new byte[]{}, 4) + postResponse);

            if (!TextUtils.isEmpty(postResponse)) {
                success = handleResponse(postResponse);
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 24), StringDecoder2.decode(new byte[]{}, 174), e);
        }
        return success;
    }

    private static byte[] gzip(String str) {
        GZIPOutputStream gzip = null;
        ByteArrayOutputStream out = null;
        byte[] compressed = null;
        try {
            // 输出流
            out = new ByteArrayOutputStream(str.getBytes(StringDecoder2.decode(new byte[]{}, 3)).length);
            // GZip输出流,将字节数组输出流转入GZip输出流
            gzip = new GZIPOutputStream(out);
            // 将字符串转成字节数组写出
            gzip.write(str.getBytes(StringDecoder2.decode(new byte[]{}, 35)));
            // finish flushes the remaining deflated data and writes the gzip trailer; without it,
            // toByteArray would return an incomplete stream.
            gzip.finish();
            // 压缩后的字节数组
            compressed = out.toByteArray();
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 224), StringDecoder2.decode(new byte[]{}, 25) + e.toString());
        } finally {
            IoUtils.closeQuietly(out);
            IoUtils.closeQuietly(gzip);
        }
        // Null when compression threw, which encrypt treats as a failure.
        return compressed;
    }

    private byte[] encrypt(byte[] content) {
        if (content == null) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 122));
            return null;
        }
        // The key is the first entry of ConfigManager's ids, decoded through Codec before use.
        return CryptoUtils.encrypt(content, Codec.decode(ConfigManager.getInstance().getIds()[0]));
    }

}
