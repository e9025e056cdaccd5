package launcher;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the phone's side of running the app under Robolectric: it starts each activity the
 * app asks for (as the system would: create, start, resume, and tells its window it is visible),
 * pauses the one below, destroys the ones that finish and resumes what is then on top, and lets
 * time pass: the main looper, the NetworkJni stand-in's thread and the app's own threads run.
 * It takes no step of the app's jobs.
 */
public final class Host {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    public Host() {
        // A frame waits for its vsync as time passes, as on a phone; Robolectric otherwise moves
        // the clock on at each one, and a view that redraws while a scroll bar fades never idles.
        ShadowChoreographer.setPaused(true);
    }

    /** Starts an activity with the given intent, as a launcher or another app would. */
    public Activity start(Intent intent) {
        ComponentName component = intent.getComponent();
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ActivityController<? extends Activity> top = topController();
        if (top != null && !top.get().isFinishing()) {
            top.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        stack.add(controller);
        controller.setup();
        showWindow(controller.get());
        if (top != null && !top.get().isFinishing()) {
            top.stop();
        }
        return controller.get();
    }

    /** Starts the activity the manifest names as the launcher's entry. */
    public Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    /** The activity on top, or null. */
    public Activity top() {
        ActivityController<? extends Activity> c = topController();
        return c == null ? null : c.get();
    }

    /** Lets about ms of the app's time pass (with real time for the app's threads). */
    public void run(long ms) {
        for (long t = 0; t < ms; t += 50) {
            step();
        }
    }

    /** Lets time pass until the top activity is of the given class, for at most ms; returns it. */
    public <T extends Activity> T runUntil(Class<T> cls, long ms) {
        for (long t = 0; t < ms; t += 50) {
            step();
            Activity top = top();
            if (cls.isInstance(top)) {
                return cls.cast(top);
            }
        }
        throw new AssertionError("did not reach " + cls.getSimpleName() + ", top is " + top());
    }

    private void step() {
        StandIn.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                start(next);
            }
        }
        boolean topGone = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing() || c.get().isDestroyed()) {
                if (!c.get().isDestroyed()) {
                    if (i == stack.size() - 1) {
                        c.pause();
                    }
                    c.stop();
                    c.destroy();
                }
                topGone |= i == stack.size() - 1;
                stack.remove(i);
            }
        }
        ActivityController<? extends Activity> top = topController();
        if (topGone && top != null) {
            top.restart().resume();
            showWindow(top.get());
        }
    }

    private ActivityController<? extends Activity> topController() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** The window manager tells the window it is on screen, which Robolectric leaves out. */
    private static void showWindow(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Object viewRoot = decor.getParent();
        if (viewRoot != null) {
            ReflectionHelpers.callInstanceMethod(viewRoot, "dispatchAppVisibility",
                    ReflectionHelpers.ClassParameter.from(boolean.class, true));
        }
        // Its first frame is drawn at the next vsync.
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
    }
}
