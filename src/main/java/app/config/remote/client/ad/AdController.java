/*
 * Decides whether the device qualifies for this screen-region provider and computes its bounds.
 * isSupported reads a value through callReflective and compares it with a fixed decoded string.
 * callReflective makes a reflective static (String, String) call on the class named by className.
 * getBounds looks up a dimension resource by decoded name and passes its pixel size to
 * createBounds. It defers to the parent when that size is zero.
 */
package app.config.remote.client.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;

import AdBaseView.reflection.ad.ReflectionInvoker;
import app.strings.SecondaryStringDecoder;
import app.strings.StringDecoder;

import java.lang.reflect.Method;

public final class AdController extends ScreenRegionProvider {
    /**
     * Decoded once per instance and reused by every callReflective call.
     */
    public final String className = StringDecoder.decode(new byte[]{}, 1);

    // Calls a static (String, String) method of the class named by className; falls back to the second argument on failure.
    @SuppressLint("PrivateApi")
    public final String callReflective(String key, String defaultValue) {
        try {
            Class<?> clazz = Class.forName(this.className);
            try {
                Method method = clazz.getMethod(SecondaryStringDecoder.decode(new byte[]{}, 172), String.class, String.class);
                try {
                    // Passing clazz as the receiver works because a static method ignores the
                    // receiver.
                    Object invoke = method.invoke(clazz, key, defaultValue);
                    if (invoke == null) {
                        // A null result is thrown so the catch below logs it and control reaches
                        // the final return of defaultValue.
                        throw new NullPointerException(StringDecoder.decode(new byte[]{}, 164));
                    }
                    return (String) invoke;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Throwable error) {
                    // Errors return defaultValue without logging; Exceptions are logged and fall
                    // through to the final return.
                    return defaultValue;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable error) {
                return defaultValue;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable error) {
            return defaultValue;
        }
        return defaultValue;
    }

    @Override
    public boolean isSupported(Context context) {
        // Any lookup failure yields the default argument, which is then compared the same way.
        return ReflectionInvoker.isEqual(callReflective(SecondaryStringDecoder.decode(new byte[]{}, 73), StringDecoder.decode(new byte[]{}, 84)), SecondaryStringDecoder.decode(new byte[]{}, 189));
    }

    @Override
    public Rect getBounds(Context context) {
        int dimensionPixelSize;
        int identifier = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 65), SecondaryStringDecoder.decode(new byte[]{}, 86), SecondaryStringDecoder.decode(new byte[]{}, 112));
        // getIdentifier returns 0 when no resource matches.
        if (identifier > 0) {
            dimensionPixelSize = context.getResources().getDimensionPixelSize(identifier);
        } else {
            dimensionPixelSize = 0;
        }
        // For example, a missing resource or a 0 px size gives the parent bounds, while 80 px
        // gives createBounds(context, 80).
        if (dimensionPixelSize == 0) {
            return super.getBounds(context);
        }
        return createBounds(context, dimensionPixelSize);
    }
}
