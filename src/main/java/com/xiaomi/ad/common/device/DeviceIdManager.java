/*
 * Produces a device id once per process. The constructor resolves a class and a one-argument
 * Context method by reflection, then loadDeviceId reads the id from a preferences store or, when
 * it is absent, invokes that method and saves the result. Reflection failures are swallowed,
 * leaving null handles that lead to a decoded fallback value instead.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import app.config.remote.client.log.MLog;
import com.xiaomi.ad.common.util.SharedPrefsStore;

import java.lang.reflect.Method;

import app.strings.SecondStringDecoder;
import app.strings.StringDecoder;

public class DeviceIdManager {
    /**
     * Marked volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public volatile static DeviceIdManager instance;
    public SharedPrefsStore prefs;

    public Class<?> targetClass;
    public Object targetInstance;
    public Method idMethod;

    public static final String KEY_FIELD_F = null;
    public static final String KEY_FIELD_I = null;
    public static final String KEY_FIELD_H = null;
    public static final String KEY_FIELD_J = null;

    public String deviceId;

    /**
     * The order matters because idMethod must be resolved before loadDeviceId, which invokes it.
     */
    public DeviceIdManager(Context context) {
        String clName = SecondStringDecoder.decode(new byte[]{}, 51);
        // Resolve the id provider class and its method by reflection; failures leave them null.
        try {
            targetClass = Class.forName(clName);
            targetInstance = targetClass.newInstance();
        } catch (Exception e) {
        }

        // If the class lookup failed, targetClass is null here; getMethod then throws, and
        // findMethod's catch returns null.
        idMethod = findMethod(targetClass, StringDecoder.decode(new byte[]{}, 19), Context.class);
        deviceId = loadDeviceId(context);
    }

    private Method findMethod(Class<?> clazz, String name, Class<?>... parameterTypes) {
        Method method = null;

        try {
            method = clazz.getMethod(name, parameterTypes);
        } catch (Exception e) {
        }

        return method;
    }

    /**
     * Only the first caller's context is used; later calls ignore their argument.
     */
    public static DeviceIdManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceIdManager.class) {
                if (instance == null) {
                    instance = new DeviceIdManager(context);
                }
            }
        }

        return instance;
    }

    private SharedPrefsStore getPrefs(Context context) {
        if (prefs == null) {
            prefs = new SharedPrefsStore(context.getApplicationContext(), SecondStringDecoder.decode(new byte[]{}, 42));
        }

        return prefs;
    }

    private String loadDeviceId(Context context) {
        if (context == null) {
            return null;
        }

        // Any non-null stored value skips the reflective call, so a fallback string saved earlier
        // is reused rather than retried.
        String id = getPrefs(context).get(SecondStringDecoder.decode(new byte[]{}, 226), null);

        if (id == null) {
            id = invokeIdMethod(context, idMethod);

            getPrefs(context).put(SecondStringDecoder.decode(new byte[]{}, 226), id);
        }

        // A value equal to this decoded marker is reported as null instead of being returned.
        if (TextUtils.equals(id, SecondStringDecoder.decode(new byte[]{}, 29))) {
            return null;
        } else {
            return id;
        }
    }

    /**
     * Returns the method's String result. A missing instance or method yields one decoded
     * fallback, while a non-String result or a thrown exception yields another.
     */
    private String invokeIdMethod(Context context, Method method) {
        if (targetInstance == null ||
                method == null) {
            return StringDecoder.decode(new byte[]{}, 62);
        }

        try {
            Object res = method.invoke(targetInstance, context);

            if (res instanceof String) {
                return (String) res;
            }
        } catch (Exception e) {
            MLog.e(SecondStringDecoder.decode(new byte[]{}, 228), SecondStringDecoder.decode(new byte[]{}, 210), e);
        }

        return StringDecoder.decode(new byte[]{}, 3);
    }

    public String getDeviceId() {
        return deviceId;
    }
}
