/*
 * Runs the app under Robolectric as a phone and its user would, keeping activity controllers in a
 * stack beside the intents that started them. Unlike a phone that kills and restarts the process,
 * crash and restart keep the same Application object and all static state: launch reuses
 * RuntimeEnvironment's Application, and onCreate is not run again.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.GameActivity;

import app.config.remote.client.prefs.PrefsStore;
import app.core.SettingsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUiAutomation;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The host (a phone and its user), not app code: starts the app under Robolectric from the
 * manifest's Application and launcher activity, performs the steps of {@code -Dsteps} (separated
 * by ';') and prints after each what the screen shows and what the app logged.
 * Steps: {@code tap ID}, {@code tap ID#N} (N-th link in a text), {@code type ID TEXT},
 * {@code back}, {@code call NAME [ARG]} (a game call), {@code wait MS}, {@code restart},
 * {@code open CLASS} (an activity by class name, as adb's {@code am start}),
 * {@code config KEY VALUE} (a remote-config value), {@code agreed} (the privacy answer stored, then a restart).
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {
    /** Log tags of the framework and Robolectric, not of the app. */
    private static final List<String> HOST_TAGS = Arrays.asList(
            "LifecycleMonitor", "OverlayConfig", "WindowOnBackDispatcher");
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> starts = new ArrayList<>();
    private int logsShown;
    private int toastsShown;

    @Test
    public void run() {
        out("start");
        launch();
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            out("step: " + step);
            try {
                perform(step);
            } catch (StepError e) {
                System.out.println("  step error: " + e.getMessage());
            } catch (Throwable e) {
                crash(e);
            }
        }
    }

    /** A step the host can't do (no such view, no game running, ...). */
    private static class StepError extends RuntimeException {
        StepError(String message) {
            super(message);
        }
    }

    /** The app threw: like the process dying, its activities are gone; shows what it printed. */
    private void crash(Throwable e) {
        String where = "";
        for (StackTraceElement frame : e.getStackTrace()) {
            if (!frame.getClassName().startsWith("android.") && !frame.getClassName().startsWith("java.")
                    && !frame.getClassName().startsWith("org.robolectric.")) {
                where = " at " + frame;
                break;
            }
        }
        System.out.println("  crash: " + e + where);
        stack.clear();
        starts.clear();
        show();
    }

    private void launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        try {
            open(main);
            settle();
            show();
        } catch (Throwable e) {
            crash(e);
        }
    }

    private void perform(String step) {
        String[] words = step.split("\\s+", 3);
        switch (words[0]) {
            case "tap":
                tap(words[1]);
                break;
            case "type":
                View field = find(words[1]);
                if (!(field instanceof TextView)) {
                    throw new StepError("not a text view: " + words[1]);
                }
                ((TextView) field).setText(words.length > 2 ? words[2] : "");
                break;
            case "back":
                ShadowUiAutomation.injectInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                ShadowUiAutomation.injectInputEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "call":
                GameActivity game = null;
                for (ActivityController<? extends Activity> c : stack) {
                    if (c.get() instanceof GameActivity) {
                        game = (GameActivity) c.get();
                    }
                }
                if (game == null) {
                    throw new StepError("the game is not running");
                }
                game.call(words[1], words.length > 2 ? words[2] : null);
                break;
            case "wait":
                // real time (up to 2 s) for background threads, the main thread's clock moving along with it
                long ms = Long.parseLong(words[1]);
                for (long done = 0; done < ms; done += 100) {
                    try {
                        Thread.sleep(done < 2000 ? 100 : 0);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, ms - done)));
                }
                break;
            case "open":
                Application app = RuntimeEnvironment.getApplication();
                open(new Intent().setClassName(app, words[1]));
                break;
            case "config":
                // a remote-config value, where the remote-config stand-in reads it
                PrefsStore.putString(words[1], words.length > 2 ? words[2] : "");
                break;
            case "agreed":
                // the privacy answer stored as an earlier run's agree would have left it
                SettingsHelper.getInstance(RuntimeEnvironment.getApplication()).setFlag();
                // fall through: start again with it
            case "restart":
                while (!stack.isEmpty()) {
                    stack.get(0).get().finish();
                    settle();
                }
                launch();
                return;
            default:
                throw new StepError("unknown step");
        }
        settle();
        show();
    }

    private void tap(String target) {
        int hash = target.indexOf('#');
        View view = find(hash < 0 ? target : target.substring(0, hash));
        if (hash < 0) {
            if (!view.performClick()) {
                throw new StepError("not clickable: " + target);
            }
            return;
        }
        ClickableSpan[] links = links(view);
        int n = Integer.parseInt(target.substring(hash + 1));
        if (n < 1 || n > links.length) {
            throw new StepError("no link " + target);
        }
        // The span's onClick is called directly, whether or not the text view has a movement
        // method that would let a real touch reach the link.
        links[n - 1].onClick(view);
    }

    /** The view of that id name in the shown windows, the top one first. */
    private View find(String idName) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = find(roots.get(i), idName);
            if (v != null) {
                return v;
            }
        }
        throw new StepError("no shown view with id " + idName);
    }

    private View find(View v, String idName) {
        if (!v.isShown()) {
            return null;
        }
        if (idName.equals(idName(v))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), idName);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String idName(View v) {
        if (v.getId() <= 0) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }

    private static ClickableSpan[] links(View v) {
        if (v instanceof TextView && ((TextView) v).getText() instanceof Spanned) {
            Spanned text = (Spanned) ((TextView) v).getText();
            return text.getSpans(0, text.length(), ClickableSpan.class);
        }
        return new ClickableSpan[0];
    }

    private void open(Intent intent) {
        ComponentName component = intent.getComponent();
        // An intent without a component is only printed, even an implicit one that an activity of
        // this app could answer; Android would resolve it through the package manager.
        if (component == null) {
            System.out.println("  (intent for another app: " + intent + ")");
            return;
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new StepError("no activity " + component.getClassName());
        }
        if (!stack.isEmpty()) {
            // The covered activity is only paused. On a phone, an activity hidden by a full-screen
            // one is also stopped, then restarted and started again before it resumes.
            stack.get(stack.size() - 1).pause();
        }
        starts.add(intent);
        stack.add(Robolectric.buildActivity(type, intent));
        stack.get(stack.size() - 1).setup();
    }

    /** Runs the main looper, opens the activities started, closes the finished ones. */
    private void settle() {
        Application app = RuntimeEnvironment.getApplication();
        // Stops after 20 rounds even if activities are still being started or finished.
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                open(next);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity a = stack.get(i).get();
                if (a.isFinishing()) {
                    boolean wasTop = i == stack.size() - 1;
                    ActivityController<? extends Activity> c = stack.remove(i);
                    Intent started = starts.remove(i);
                    if (wasTop) {
                        c.pause(); // one not on top was paused when the next one came up
                    }
                    c.stop().destroy();
                    if (i > 0) {
                        try {
                            shadowOf(stack.get(i - 1).get()).receiveResult(started,
                                    shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                        } catch (RuntimeException notForResult) {
                            // started without a request for a result
                        }
                    }
                    if (wasTop && !stack.isEmpty()) {
                        stack.get(stack.size() - 1).resume();
                    }
                    changed = true;
                }
            }
            if (!changed) {
                return;
            }
        }
    }

    /** Root views shown: the top activity's window, then the windows over it (dialogs, popups, toasts). */
    private List<View> windows() {
        List<View> shown = new ArrayList<>();
        if (stack.isEmpty()) {
            return shown;
        }
        List<Activity> activities = new ArrayList<>();
        List<View> activityWindows = new ArrayList<>();
        for (ActivityController<? extends Activity> c : stack) {
            activities.add(c.get());
            activityWindows.add(c.get().getWindow().getDecorView());
        }
        Activity top = activities.get(activities.size() - 1);
        shown.add(top.getWindow().getDecorView());
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (activityWindows.contains(root) || !root.isShown()) {
                continue;
            }
            Context owner = root.getContext();
            while (!(owner instanceof Activity) && owner instanceof ContextWrapper) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (owner == top || !activities.contains(owner)) {
                shown.add(root);
            }
        }
        return shown;
    }

    private void show() {
        if (stack.isEmpty()) {
            System.out.println("  screen: (app closed)");
        } else {
            System.out.println("  screen: " + stack.get(stack.size() - 1).get().getClass().getName());
            for (View root : windows()) {
                print(root);
            }
        }
        if (ShadowToast.shownToastCount() > toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logsShown < logs.size(); logsShown++) {
            ShadowLog.LogItem item = logs.get(logsShown);
            if (HOST_TAGS.contains(item.tag)) {
                continue;
            }
            System.out.println("  log " + "??VDIWEA".charAt(Math.max(0, Math.min(item.type, 7))) + "/" + item.tag + ": "
                    + item.msg + (item.throwable != null ? " " + item.throwable : ""));
        }
    }

    private void print(View v) {
        if (!v.isShown()) {
            return;
        }
        String id = idName(v);
        String ref = id != null ? id : "-";
        if (v instanceof EditText) {
            System.out.println("    [field " + ref + "] \"" + ((TextView) v).getText() + "\"");
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            String text = ((TextView) v).getText().toString();
            System.out.println("    " + (v.isClickable() ? "[button " + ref + "] " : "") + text);
            ClickableSpan[] links = links(v);
            Spanned spanned = links.length > 0 ? (Spanned) ((TextView) v).getText() : null;
            for (int i = 0; i < links.length; i++) {
                System.out.println("      [link " + ref + "#" + (i + 1) + "] "
                        + text.substring(spanned.getSpanStart(links[i]), spanned.getSpanEnd(links[i])));
            }
        } else if (v.isClickable() && !(v instanceof ViewGroup) || v instanceof ImageView && id != null) {
            System.out.println("    " + (v.isClickable() ? "[button " + ref + "]" : "(image " + ref + ")"));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    private static void out(String line) {
        System.out.println("== " + line);
    }
}
