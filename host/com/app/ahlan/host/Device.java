package com.app.ahlan.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Service;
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
import com.facebook.FacebookSdk;
import com.facebook.internal.FacebookInitProvider;
import com.google.firebase.FirebaseApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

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
    /** What the app handed to other apps (dialer, share sheet, browser), in order. */
    public final List<Intent> outside = new ArrayList<>();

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
        // Robolectric keeps the Facebook SDK's statics from the last test's application, which a
        // new process would not have.
        try {
            Field initialized = FacebookSdk.class.getDeclaredField("sdkInitialized");
            initialized.setAccessible(true);
            ((AtomicBoolean) initialized.get(null)).set(false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Robolectric.setupContentProvider(FacebookInitProvider.class);
    }

    /** A device with the backend stand-in running, reset to its seed data. */
    public static Device boot() {
        Device d = new Device();
        d.backend.state.reset();
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + 10_000);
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
                if (c == null) {  // another app's screen (dialer, share sheet, browser)
                    outside.add(intent);
                    return;
                }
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
        syncClock();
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
            // A task cleared under it finishes it first, as Android does (isFinishing() is true).
            if (!a.isFinishing()) a.finish();
            if (!a.isDestroyed()) s.controller.pause().stop().destroy();
        } catch (RuntimeException e) {
            System.out.println("[device] closing " + a.getClass().getSimpleName() + ": " + e);
        }
    }

    /** Opens what the app started and closes what finished, until nothing changes. */
    private boolean settle() {
        boolean changed = false;
        for (int opened = 0; lastOpened != null; opened++) {
            if (opened > 50) throw new AssertionError("the app keeps starting screens: " + current());
            // One list of started activities for the whole app, read through any activity.
            ShadowActivity.IntentForResult next = shadowOf(lastOpened).getNextStartedActivityForResult();
            if (next == null) break;
            Screen caller = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            Intent own = caller == null ? null : caller.controller.get().getIntent();
            if (own != null && next.intent.filterEquals(own) && next.intent.getFlags() == own.getFlags()
                    && String.valueOf(next.intent.getExtras()).equals(String.valueOf(own.getExtras()))) {
                // An activity relaunching itself (recreate(), e.g. after a locale change); one that
                // starts another of its kind with other extras (the next story group) opens it.
                System.out.println("[device] recreate: " + caller.controller.get().getClass().getSimpleName());
                caller.controller.recreate();
                lastOpened = caller.controller.get();
            } else {
                open(next.intent, next.requestCode >= 0 ? caller : null, next.requestCode);
            }
            changed = true;
        }
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            runService(service);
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

    /** Runs a service the app started (an IntentService handles its intent); other apps' are ignored. */
    @SuppressWarnings("unchecked")
    private void runService(Intent intent) {
        ComponentName c = intent.getComponent();
        if (c == null || !c.getPackageName().equals(app.getPackageName())) return;
        try {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(c.getClassName());
            System.out.println("[device] service: " + cls.getSimpleName());
            if (IntentService.class.isAssignableFrom(cls)) {
                Robolectric.buildIntentService((Class<? extends IntentService>) cls, intent).create().handleIntent().destroy();
            } else {
                Robolectric.buildService(cls, intent).create().startCommand(0, 1);
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets this much device time pass, with the network answering meanwhile. */
    public void idle(long millis) {
        for (long t = 0; t < millis; t += 50) step();
        for (int i = 0; settle(); i++) {
            if (i > 200) throw new AssertionError("the app keeps opening and closing screens: " + current());
            step();
        }
    }

    private void step() {
        syncClock();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        drawFrame();
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        settle();
    }

    /**
     * One wall clock for the whole device, as on a phone: the framework's (Robolectric's, which only
     * moves as the looper idles) is kept up with the real one that the app's own code reads, e.g.
     * a date picker's minimum date of System.currentTimeMillis() against the picker's own "now".
     * It is set a little ahead, since the real clock runs on while a screen is being created: 10
     * seconds when the device boots, then a second whenever the real clock has caught up with it, so
     * that the timers running on a screen (a story's 5 seconds) are not cut short by a jump.
     */
    private static void syncClock() {
        long real = System.currentTimeMillis();
        // Robolectric keeps one clock: its uptime is the wall clock it was set to.
        if (android.os.SystemClock.uptimeMillis() < real) android.os.SystemClock.setCurrentTimeMillis(real + 1_000);
    }

    /**
     * What the display's drawing pass does for views that move on as they are drawn (a drawer
     * sliding open, a scroller settling): each frame, every shown view computes its scroll.
     * Robolectric itself draws nothing, and drawing whole screens each step would be slow.
     */
    private void drawFrame() {
        for (View w : windows()) computeScroll(w);
    }

    private static void computeScroll(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        v.computeScroll();
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) computeScroll(g.getChildAt(i));
        }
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
        return first(v -> v.getId() == id);
    }

    /** The first shown view that matches, top window first; null when none. */
    private View first(Predicate<View> match) {
        for (View root : windows()) {
            View v = first(root, match);
            if (v != null) return v;
        }
        return null;
    }

    private static View first(View v, Predicate<View> match) {
        if (!v.isShown()) return null;
        if (match.test(v)) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = first(g.getChildAt(i), match);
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

    /** Taps the shown view showing exactly this text (or the clickable view or list row holding it). */
    public void clickText(String text) {
        View v = findText(text);
        if (v == null) throw new AssertionError("no shown text \"" + text + "\" on " + current().getClass().getSimpleName());
        while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof android.widget.AdapterView)) {
            v = (View) v.getParent();
        }
        if (!v.isClickable() && v.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
        idle(300);
    }

    /** The first shown TextView showing exactly this text, top window first; null when none. */
    public View findText(String text) {
        return first(v -> v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText()));
    }

    /** The latest dialog the app showed, if it is still showing. */
    public Dialog dialog() {
        Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Types into the shown text field with this id name (replacing its text), then lets the app react. */
    public void type(String idName, String text) {
        View v = find(idName);
        if (!(v instanceof android.widget.EditText)) throw new AssertionError("no shown text field " + idName);
        v.requestFocus();
        ((android.widget.EditText) v).setText(text);
        idle(300);
    }

    /** Taps row `position` of the shown list (RecyclerView or ListView) with this id name. */
    public void clickRow(String idName, int position) {
        View list = find(idName);
        if (list instanceof androidx.recyclerview.widget.RecyclerView) {
            androidx.recyclerview.widget.RecyclerView rv = (androidx.recyclerview.widget.RecyclerView) list;
            rv.scrollToPosition(position);
            idle(100);
            androidx.recyclerview.widget.RecyclerView.ViewHolder row = rv.findViewHolderForAdapterPosition(position);
            if (row == null) throw new AssertionError("no row " + position + " in " + idName);
            row.itemView.performClick();
        } else if (list instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> av = (android.widget.AdapterView<?>) list;
            av.performItemClick(av.getChildAt(position - av.getFirstVisiblePosition()), position, av.getItemIdAtPosition(position));
        } else {
            throw new AssertionError("no shown list " + idName);
        }
        idle(300);
    }

    /** Presses Back on the screen on top, then lets the app react. */
    public void back() {
        current().onBackPressed();
        idle(300);
    }

    /**
     * Plays the web engine of the shown WebView with this id name for the stand-in's pages (Robolectric
     * loads none): the page it was last told to load, then each page it is redirected to, reported to
     * its WebViewClient as started and finished, as a payment gateway's pages would be.
     */
    public void loadPages(String idName) throws IOException {
        android.webkit.WebView view = (android.webkit.WebView) find(idName);
        if (view == null) throw new AssertionError("no shown web view " + idName);
        android.webkit.WebViewClient client = shadowOf(view).getWebViewClient();
        String url = shadowOf(view).getLastLoadedUrl();
        for (int hops = 0; url != null && url.startsWith(backend.url()) && hops < 5; hops++) {
            client.onPageStarted(view, url, null);
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            c.setInstanceFollowRedirects(false);
            int status = c.getResponseCode();
            String next = c.getHeaderField("Location");
            c.disconnect();
            client.onPageFinished(view, url);
            url = status / 100 == 3 ? next : null;
        }
        idle(300);
    }

    /** The screen on top is rebuilt from its saved state, as when the device is rotated. */
    public void rotate() {
        ActivityController<? extends Activity> top = stack.get(stack.size() - 1).controller;
        top.recreate();
        lastOpened = top.get();
        idle(300);
    }

    /** The user leaves the app (e.g. for a bank's app) and comes back to the screen on top. */
    public void leaveAndReturn() {
        ActivityController<? extends Activity> top = stack.get(stack.size() - 1).controller;
        top.pause().stop();
        idle(300);
        top.restart().resume();
        idle(300);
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
