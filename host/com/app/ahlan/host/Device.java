package com.app.ahlan.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;

import com.app.ahlan.backend.Backend;
import com.google.firebase.FirebaseApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The device, played by Robolectric: boots what Android would (the app's providers, the backend
 * stand-in the app talks to), runs the main looper as time passes, opens each activity the app
 * starts, returns results and resumes the activity below when one finishes, and finds and clicks
 * views as a user would. The start command and the tests drive the app through it.
 */
public final class Device {
    public final Backend backend;
    public final Application app;
    private final List<Screen> stack = new ArrayList<>();
    private Activity lastOpened;

    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final Screen caller;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Intent intent, Screen caller, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.caller = caller;
            this.requestCode = requestCode;
        }
    }

    private Device() {
        // Retrofit and OkHttp pick their Android behaviour (callbacks on the main looper) from the
        // VM's name, which is Dalvik on a device.
        System.setProperty("java.vm.name", "Dalvik");
        backend = Backend.start();
        app = RuntimeEnvironment.getApplication();
        // Android starts the libraries' providers before the app; Robolectric doesn't.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app);
    }

    /** A device with the backend stand-in running, reset to its seed data. */
    public static Device boot() {
        Device d = new Device();
        d.backend.state.reset();
        return d;
    }

    /** Launches an activity as the launcher or a link would, and lets it settle. */
    public Activity launch(Intent intent) {
        open(intent, null, -1);
        idle(300);
        return current();
    }

    public Activity launch(Class<? extends Activity> activity) {
        return launch(new Intent(app, activity).setAction(Intent.ACTION_MAIN));
    }

    /** The activity on top. */
    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, Screen caller, int requestCode) {
        Class<? extends Activity> cls;
        try {
            ComponentName c = intent.getComponent();
            if (c == null) {
                c = intent.resolveActivity(app.getPackageManager());
                if (c == null) return;  // another app's screen (dialer, share sheet, browser)
                intent.setComponent(c);
            }
            cls = (Class<? extends Activity>) Class.forName(c.getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (Screen s : new ArrayList<>(stack)) close(s);
        } else if (!stack.isEmpty()) {
            Screen top = stack.get(stack.size() - 1);
            if (!top.controller.get().isFinishing()) top.controller.pause().stop();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        stack.add(new Screen(controller, intent, caller, requestCode));
        lastOpened = controller.get();
        controller.setup();
        System.out.println("[device] screen: " + cls.getSimpleName());
    }

    private void close(Screen s) {
        stack.remove(s);
        Activity a = s.controller.get();
        try {
            if (!a.isDestroyed()) s.controller.pause().stop().destroy();
        } catch (RuntimeException e) {
            System.out.println("[device] closing " + a.getClass().getSimpleName() + ": " + e);
        }
    }

    /** Opens what the app started and closes what finished, until nothing changes. */
    private boolean settle() {
        boolean changed = false;
        while (lastOpened != null) {
            // One list of started activities for the whole app, read through any activity.
            ShadowActivity.IntentForResult next = shadowOf(lastOpened).getNextStartedActivityForResult();
            if (next == null) break;
            Screen caller = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            Intent own = caller == null ? null : caller.controller.get().getIntent();
            if (own != null && next.intent.filterEquals(own) && next.intent.getFlags() == own.getFlags()) {
                // An activity relaunching itself (recreate(), e.g. after a locale change).
                System.out.println("[device] recreate: " + caller.controller.get().getClass().getSimpleName());
                caller.controller.recreate();
                lastOpened = caller.controller.get();
            } else {
                open(next.intent, next.requestCode >= 0 ? caller : null, next.requestCode);
            }
            changed = true;
        }
        for (Screen s : new ArrayList<>(stack)) {
            Activity a = s.controller.get();
            if (a.isFinishing() || a.isDestroyed()) {
                boolean wasTop = stack.get(stack.size() - 1) == s;
                close(s);
                if (s.caller != null && stack.contains(s.caller)) {
                    shadowOf(s.caller.controller.get()).receiveResult(s.intent,
                            shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                }
                if (wasTop && !stack.isEmpty()) stack.get(stack.size() - 1).controller.restart().resume();
                changed = true;
            }
        }
        return changed;
    }

    /** Lets this much device time pass, with the network answering meanwhile. */
    public void idle(long millis) {
        for (long t = 0; t < millis; t += 50) step();
        while (settle()) step();
    }

    private void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        settle();
    }

    /** Runs the device until the condition holds; false when it doesn't within the timeout. */
    public boolean until(BooleanSupplier condition, long timeoutMillis) {
        for (long t = 0; t < timeoutMillis; t += 50) {
            if (condition.getAsBoolean()) return true;
            step();
        }
        return condition.getAsBoolean();
    }

    /** Runs the device until an activity of this class is on top, and returns it. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T until(Class<T> activity) {
        if (!until(() -> activity.isInstance(current()), 10_000)) {
            throw new AssertionError("expected " + activity.getSimpleName() + " on top, found "
                    + (current() == null ? "nothing" : current().getClass().getSimpleName()));
        }
        return (T) current();
    }

    /** The views the user sees, top window first (dialogs and sheets above the activity). */
    public List<View> windows() {
        List<View> roots = new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());
        List<View> shown = new ArrayList<>();
        for (int i = roots.size() - 1; i >= 0; i--) if (roots.get(i).isShown()) shown.add(roots.get(i));
        return shown;
    }

    /** The first shown view with this id name (R.id.<name> of the app or a library). */
    public View find(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        for (View root : windows()) {
            View v = find(root, id);
            if (v != null) return v;
        }
        return null;
    }

    private static View find(View v, int id) {
        if (v.getId() == id && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view with this id name, then lets the app react. */
    public void click(String idName) {
        View v = find(idName);
        if (v == null) throw new AssertionError("no shown view " + idName + " on " + current().getClass().getSimpleName());
        v.performClick();
        idle(300);
    }

    /** The latest dialog the app showed, if it is still showing. */
    public Dialog dialog() {
        Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Draws what the user sees (the activity and the windows above it) into a PNG file. */
    public void screenshot(Path file) throws IOException {
        List<View> windows = windows();
        View bottom = current().getWindow().getDecorView();
        windows = windows.subList(0, Math.max(0, windows.indexOf(bottom) + 1));
        int w = Math.max(1, bottom.getWidth()), h = Math.max(1, bottom.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (int i = windows.size() - 1; i >= 0; i--) {
            View v = windows.get(i);
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            v.draw(canvas);
            canvas.restore();
        }
        Files.createDirectories(file.getParent());
        try (FileOutputStream out = new FileOutputStream(file.toFile())) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
