package app.cache.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.widget.Toast;

import app.strings.StringDecoder;

/**
 * Base of the account screens: the hints a form shows after its input has been idle (the
 * account's form, the passwords that differ, the last result of the ID-number check), its
 * progress dialog, and the listener told of a registered account.
 */
public class ToastActivity extends Activity {

    /** Told the name of the account that was registered. */
    public interface Listener {
        void onSuccess(String account);
    }

    /** Set by the screen that opens the form. */
    public static Listener listener;

    public Handler handler;
    public String message;
    public ProgressDialog progressDialog;

    public final Runnable shortToastTask = new Runnable() {
        @Override
        public void run() {
            showToast(StringDecoder.decode(new byte[]{}, 195));
        }
    };

    public final Runnable longToastTask = new Runnable() {
        @Override
        public void run() {
            showToast(StringDecoder.decode(new byte[]{}, 189));
        }
    };

    public final Runnable messageToastTask = new Runnable() {
        @Override
        public void run() {
            showToast(message);
        }
    };

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
