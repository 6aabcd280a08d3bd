/*
 * Holds one shared OkHttpClient, built with timeouts from an AdPosition config and with no proxy,
 * and offers blocking GET and POST helpers plus a queued GET that reports through a callback.
 * Callers get the object from getInstance, which creates it once under sLock. Every request method
 * then uses the same client field. The blocking helpers copy the status code, message and body
 * into a new HttpResult. If a call throws, the result keeps only the fields set before the
 * exception.
 */
package app.config.remote.client.http;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.config.remote.client.log.Logger2;
import app.strings.StringDecoder;
import app.strings.TextDecoder;

public class HttpClientManager {
    /**
     * Shared by every request method; left unassigned if building throws inside the constructor.
     */
    public OkHttpClient client;
    /**
     * Volatile so that the unlocked first check in getInstance sees a fully constructed instance.
     */
    public static volatile HttpClientManager sInstance;    // 客户端对象
    /**
     * Written only by getAsync's onFailure, so a callback can tell a transport failure (-1) from a
     * real HTTP status.
     */
    public static int failureCode = -1;        // 请求失败时写入结果的状态码
    public static String TAG = "HttpClientManager";
    public static String getTag() {
        return TAG;
    }
    public static ReentrantLock sLock = new ReentrantLock();    // 单例锁定控制/加锁操作
    public AdPosition config;
    /**
     * Timeouts come from AdPosition fields and are read as seconds; NO_PROXY makes connections go
     * direct and ignore system proxy settings.
     */
    public HttpClientManager() {
        try {
            config = new AdPosition();
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // 设置连接超时/读超时/写超时
            builder.connectTimeout(config.connectTimeout, TimeUnit.SECONDS);
            builder.readTimeout(config.readTimeout, TimeUnit.SECONDS);
            builder.writeTimeout(config.writeTimeout, TimeUnit.SECONDS);
            builder.proxy(Proxy.NO_PROXY);
            client = builder.build();
        } catch (Exception e) {
        }
    }

    /**
     * The outer null check skips locking once the instance exists. The inner check stops two
     * threads that both saw null from each building a client.
     */
    public static HttpClientManager getInstance() {
        if (sInstance == null) {
            sLock.lock();
            if (sInstance == null) {
                sInstance = new HttpClientManager();
            }
            sLock.unlock();
        }
        return sInstance;
    }

    // GET请求
    public HttpResult get(String url) {
        return get(url, null);
    }

    // GET请求（带URL参数）
    public HttpResult get(String url, Map<String, String> parameters) {
        // Goes through buildUrl, so a null parameter map leaves the url unchanged.
        Request.Builder builder = new Request.Builder();
        builder.url(buildUrl(url, parameters));
        builder.get();
        Request request = builder.build();
        HttpResult result = new HttpResult();
        try {
            // execute blocks the calling thread until a response arrives or the call fails.
            Response response = client.newCall(request).execute();
            result.setCode(response.code());
            result.setMessage(response.message());
            // The body is read fully as text; if reading throws, the result still holds the code
            // and message set just above.
            result.setContent(response.body().string());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // POST请求
    public HttpResult post(String url, RequestBody body) {
        Logger2.d(TAG, StringDecoder.decode(new byte[]{}, 25) + url +
                StringDecoder.decode(new byte[]{}, 127) + body.toString());
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(body);
        Request request = builder.build();
        HttpResult result = new HttpResult();
        try {
            Response response = client.newCall(request).execute();
            result.setCode(response.code());
            result.setMessage(response.message());
            result.setContent(response.body().string());
        } catch (Exception e) {
            Logger2.e(TAG, e.getMessage());
        }
        return result;
    }

    // 字节数组(POST)
    public HttpResult post(String url, byte[] byteArray) {
        // Delegates to post(String, RequestBody), so logging and result handling are shared with
        // that overload.
        return post(url, RequestBody.create(MediaType.parse(StringDecoder.decode(new byte[]{}, 213)), byteArray));
    }

    // 设置URL请求参数(GET)
    public final String buildUrl(String url, Map<String, String> parameters) {
        // A null map returns the url itself; an empty map returns an unchanged copy because the
        // loop never runs.
        if (parameters == null) return url;
        StringBuilder sb = new StringBuilder(url);
        boolean first = true;
        for (Map.Entry<String, String> param : parameters.entrySet()) {
            // The first entry gets its own separators only when the url lacks the checked marker
            // string. For {a=1, b=2} on such a url, a takes the first-entry separators and b the
            // later ones. If the url already contains the marker, every entry uses the later ones.
            if (first && !url.contains(StringDecoder.decode(new byte[]{}, 42))) {
                sb.append(TextDecoder.decode(new byte[]{}, 190));
                sb.append(param.getKey());
                sb.append(TextDecoder.decode(new byte[]{}, 142));
                sb.append(param.getValue());
                first = false;
                continue;
            }
            sb.append(TextDecoder.decode(new byte[]{}, 147));
            sb.append(param.getKey());
            sb.append(TextDecoder.decode(new byte[]{}, 182));
            sb.append(param.getValue());
        }
        return sb.toString();
    }

    // 文本数据(POST)
    public HttpResult post(String url, String data) {
        return post(url, RequestBody.create(MediaType.parse(StringDecoder.decode(new byte[]{}, 230)), data));
    }

    // 异步GET请求，结果通过回调返回
    public void getAsync(String url, Map<String, String> parameters, final HttpCallbacks.ResultCallback callback, String tag) {
        try {
            Request.Builder builder = new Request.Builder();
            builder.url(buildUrl(url, parameters));
            // The tag argument is stored on the request, so the call can be matched by tag later.
            builder.tag(tag);
            builder.get();
            Request request = builder.build();
            final HttpResult result = new HttpResult();
            // enqueue returns at once; OkHttp runs onResponse or onFailure on its own dispatcher
            // threads, not the caller's.
            this.client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Logger2.d(HttpClientManager.getTag(), TextDecoder.decode(new byte[]{}, 0) + response.toString());
                    if (callback != null) {
                        result.setCode(response.code());
                        result.setMessage(response.message());
                        // The body is read only when a callback exists; close then runs in both
                        // cases to release the connection.
                        result.setContent(response.body().string());
                        callback.onResult(result);
                    }
                    response.close();
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    Logger2.d(HttpClientManager.getTag(), TextDecoder.decode(new byte[]{}, 83) + e.toString());
                    if (callback != null) {
                        // Only the code and message are set here; content stays empty.
                        result.setCode(HttpClientManager.failureCode);
                        result.setMessage(e.getMessage());
                        callback.onResult(result);
                    }
                }
            });
        } catch (Exception e) {
            // Only errors from building or enqueueing the request land here; network errors go to
            // onFailure instead.
            e.printStackTrace();
        }
    }

    // POST请求，响应内容以字节数组返回
    public HttpResult postForBytes(String url, RequestBody body) {
        Logger2.d(TAG, TextDecoder.decode(new byte[]{}, 20) + url +
                StringDecoder.decode(new byte[]{}, 51) +
                body.toString()
        );
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(body);
        Request request = builder.build();
        HttpResult result = new HttpResult();
        try {
            Response response = client.newCall(request).execute();
            result.setCode(response.code());
            result.setMessage(response.message());
            // bytes() keeps binary content as raw bytes instead of converting it to text.
            result.setBytes(response.body().bytes());
        } catch (Exception e) {
            Logger2.e(TAG, e.getMessage());
        }
        return result;
    }

    public HttpResult postForBytes(String url, byte[] byteArray) {
        // Wraps the array with its own decoded media type and reuses postForBytes(String,
        // RequestBody).
        return postForBytes(url, RequestBody.create(MediaType.parse(StringDecoder.decode(new byte[]{}, 182)), byteArray));
    }
}
