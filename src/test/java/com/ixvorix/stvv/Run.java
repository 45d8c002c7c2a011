/*
 * Static helpers shared by the Robolectric tests. backend() keeps one Backend for the whole JVM
 * and clears what earlier tests left behind whenever Robolectric's application object changes.
 * until drives the paused main looper while polling a condition, and tap and nextStarted build on
 * it, so results that background threads post to the main looper arrive while a test waits. launch
 * builds an activity from an intent, and screenshot renders a window into a PNG file.
 */
package com.ixvorix.stvv;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.ixvorix.stvv.backend.Backend;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the backend stand-in, waiting for the app's background work, screenshots. */
public final class Run {
    /**
     * Started once and then kept across all tests and test classes in the JVM.
     */
    private static Backend backend;
    /**
     * The application object seen at the last reset. Robolectric creates a new application per
     * test, so a change marks a test's first call.
     */
    private static Object testApp;

    private Run() {
    }

    /**
     * Starts the backend stand-in once and points the app at it. At a test's first call it also
     * undoes what earlier tests leave behind in the sandbox: it waits for their background
     * requests, which fill the app's caches, drops the answers they posted to the main looper, then
     * clears the cached customer id, the screens they left registered on the app's bus, and
     * ButterKnife's static click block (set until the main looper runs, so a test that ends right
     * after a click leaves it on).
     */
    public static Backend backend() {
        if (backend == null) {
            backend = Backend.start();
        }
        // pointAppAt runs on every call, not only when the Backend is first started.
        backend.pointAppAt();
        if (testApp != org.robolectric.RuntimeEnvironment.getApplication()) {
            testApp = org.robolectric.RuntimeEnvironment.getApplication();
            // This device has no Google Play services: Facebook's install report would otherwise
            // wait forever for the advertising-id service and hold a background thread.
            shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
            try {
                java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
                // Waits at most 2 s for the AsyncTask pool to be idle on three checks in a row, 20
                // ms apart, so one brief gap between tasks does not count as finished. If the pool
                // never settles, the loop simply stops at the deadline.
                long end = System.currentTimeMillis() + 2000;
                int idle = 0;
                while (idle < 3 && System.currentTimeMillis() < end) {
                    idle = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? idle + 1 : 0;
                    Thread.sleep(20);
                }
                // What they posted to the main looper meanwhile belongs to windows that are gone.
                ((org.robolectric.shadows.ShadowPausedMessageQueue) org.robolectric.shadow.api.Shadow.extract(Looper.getMainLooper().getQueue())).reset();
                com.ixvorix.stvv.utils.ProfileUtils.customerId = "-2";
                // These private fields are looked up by name, so if either is missing the lookup
                // fails and the catch below turns it into an IllegalStateException.
                java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
                enabled.setAccessible(true);
                enabled.setBoolean(null, true);
                java.lang.reflect.Field handlers = com.squareup.otto.Bus.class.getDeclaredField("handlersByType");
                handlers.setAccessible(true);
                ((java.util.Map<?, ?>) handlers.get(com.ixvorix.stvv.custom.BusProvider.getInstance())).clear();
            } catch (ReflectiveOperationException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return backend;
    }

    /** Runs the main looper until the condition holds (background threads post to it). */
    public static void until(Callable<Boolean> condition, long timeoutMs) {
        // Each round idles the main looper, then checks the condition, then sleeps 25 ms. The
        // condition is checked at least once even with a zero timeout, and one last time after the
        // deadline before failing.
        long end = System.currentTimeMillis() + timeoutMs;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) return;
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
                Thread.sleep(25);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Taps the view as a user would: it must be shown on the screen with a size (the main looper
     * runs until it is laid out, if it is not yet), and say what it does (a text, an image, or a
     * shown child that does).
     */
    public static void tap(View view) {
        // Uses the view's resource entry name, or toString for a view without an id, to label the
        // failure messages.
        String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
        Callable<Boolean> laidOut = () -> view.isShown() && view.getWidth() > 0 && view.getHeight() > 0;
        try {
            // Any failure while waiting, the timeout included, is reported as "name is not shown".
            if (!laidOut.call()) until(laidOut, 8000);
        } catch (Exception | AssertionError e) {
            throw new AssertionError(name + " is not shown");
        }
        if (!saysSomething(view)) throw new AssertionError(name + " shows no word");
        view.performClick();
    }

    /**
     * A hidden view says nothing, and neither does blank or whitespace-only text. A group speaks
     * if any child does, for example a layout holding an ImageView that has a drawable.
     */
    private static boolean saysSomething(View view) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof android.widget.TextView) {
            return ((android.widget.TextView) view).getText().toString().trim().length() > 0;
        }
        if (view instanceof android.widget.ImageView) return ((android.widget.ImageView) view).getDrawable() != null;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (saysSomething(group.getChildAt(i))) return true;
            }
        }
        return false;
    }

    /** Waits for the next activity that the given one starts. */
    public static Intent nextStarted(Activity from, long timeoutMs) {
        // A one-element array lets the lambda keep the intent it took. getNextStartedActivity
        // removes the intent it returns, so calling it again would give a later one or null.
        final Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, timeoutMs);
        return next[0];
    }

    /** Creates, starts, resumes and shows the activity of the intent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        // The activity class is read from the intent's component, so the intent must name an
        // explicit class.
        Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(c, intent).setup();
        // Idling once after setup delivers what the activity posted to the main looper while it
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Draws the activity's window at 1080x1920 into target/screens/NAME.png and returns the file. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Measuring and laying out at exactly 1080x1920 gives the view tree that size regardless
        // of the test device's screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and mkdirs creates target/screens when it
        // is missing.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
