package com.pritelor.hexun.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Drives the app's screens in Robolectric: starts activities the way the app asks for them, waits for the app's
 * background work (HTTP on Rx threads, IM callbacks) to come back to the main thread, reads what a screen shows.
 */
public final class Screens {
    private static final long TIMEOUT_MS = 15000;
    private static long lastActionAt;
    private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    private Screens() {
    }

    /** Runs the main looper until the condition holds (background work posts back to it). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.nanoTime() / 1_000_000 + TIMEOUT_MS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() / 1_000_000 > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets app time pass (delayed posts and timers run), e.g. past the app's double-click guard. */
    public static void pass(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Creates and resumes the activity an intent names (explicitly, or through the manifest's intent filters). */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        String name;
        if (intent.getComponent() != null) {
            name = intent.getComponent().getClassName();
        } else {
            ResolveInfo info = ApplicationProvider.getApplicationContext().getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                throw new AssertionError("no activity for " + intent);
            }
            name = info.activityInfo.name;
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            started.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return cls.cast(start(new Intent(ApplicationProvider.getApplicationContext(), cls)));
    }

    /** The launcher activity of the manifest, started as the system starts it. */
    public static Activity launch() {
        Intent intent = ApplicationProvider.getApplicationContext().getPackageManager()
                .getLaunchIntentForPackage(ApplicationProvider.getApplicationContext().getPackageName());
        if (intent == null) {
            throw new AssertionError("no launcher activity in the manifest");
        }
        return start(intent);
    }

    /**
     * Ends the activities started so far, as the system does when the app's process ends (after each test): the
     * listeners they hold on the app-wide event bus go with them, and later tests don't run them.
     */
    public static void closeAll() {
        for (ActivityController<? extends Activity> controller : started) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        started.clear();
    }

    /** Forgets the activities the app asked to start so far. */
    public static void forgetStarted() {
        while (shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext()).getNextStartedActivity() != null) {
            // drop it
        }
    }

    /** The next activity the app starts: waits for the start, then creates and resumes it. */
    public static Activity next() {
        Intent[] started = new Intent[1];
        waitFor("the next screen", () -> (started[0] = shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext())
                .getNextStartedActivity()) != null);
        return start(started[0]);
    }

    /** The next activity the app starts, which must be of this class. */
    public static <T extends Activity> T next(Class<T> cls) {
        Activity activity = next();
        if (!cls.isInstance(activity)) {
            throw new AssertionError("expected " + cls.getSimpleName() + " but the app started " + activity.getClass().getSimpleName()
                    + " showing " + text(activity));
        }
        return cls.cast(activity);
    }

    /**
     * A moment after the user's last action, in app time and in real time: the app's double-click guards
     * (ClickUtil) read the wall clock.
     */
    private static void afterLastAction() {
        pass(Duration.ofMillis(1100));
        long wait = lastActionAt + 1100 - System.nanoTime() / 1_000_000;
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        lastActionAt = System.nanoTime() / 1_000_000;
    }

    /** Clicks a view as a user does: a moment after the last click (the app ignores double clicks). */
    public static void click(Activity activity, int id) {
        afterLastAction();
        View view = activity.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id) + " on " + activity.getClass().getSimpleName());
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps what the screen shows, as a user does: the middle of the shown text (or the image of this label), through
     * the window, so the tap reaches whatever lies there; a click target of no size gets nothing.
     */
    public static void tap(Activity activity, String label) {
        afterLastAction();
        View root = activity.getWindow().getDecorView();
        View view = find(root, v -> v.isShown() && (v instanceof TextView && label.contentEquals(((TextView) v).getText())
                || label.contentEquals(v.getContentDescription() == null ? "" : v.getContentDescription())));
        if (view == null) {
            throw new AssertionError("no " + label + " on " + activity.getClass().getSimpleName() + " showing " + text(activity));
        }
        tap(root, view);
    }

    /** Taps the middle of a view through the window (of root), so the tap reaches whatever lies there. */
    public static void tap(View root, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into a field as a user does: a moment after the last action. */
    public static void type(Activity activity, int id, String text) {
        afterLastAction();
        ((EditText) activity.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts a screen shows (its window, with any popup on it), in layout order. */
    public static List<String> text(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0 && view instanceof EditText && ((EditText) view).getHint() != null) {
                text = ((EditText) view).getHint();
            }
            if (text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Waits until the app's latest toast shows this text. */
    public static void waitToast(String text) {
        waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Whether the view, or a view inside it, is a text view showing this text. */
    public static boolean shows(View view, String text) {
        return withText(view, text) != null;
    }

    /** The first text view showing this text: the view itself or one inside it, or null. */
    public static TextView withText(View view, String text) {
        return (TextView) find(view, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** The first view, the view itself or one inside it (depth first), that matches; or null. */
    public static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
