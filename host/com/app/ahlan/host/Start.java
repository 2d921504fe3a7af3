package com.app.ahlan.host;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.ahlan.activities.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * The start command (see README): launches SplashScreen as the launcher would, on the device that
 * Robolectric plays, against the backend stand-in; runs it as time passes, taps the views named in
 * -Dstart.taps when they show (by default Done on the welcome slides, then English), and prints and
 * screenshots (target/screens/) each screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Device device = Device.boot();
        LinkedList<String> taps = new LinkedList<>(Arrays.asList(
                System.getProperty("start.taps", "relativeDone,englishBtn").split(",")));
        long seconds = Long.getLong("start.seconds", 20);
        device.launch(SplashScreen.class);
        Activity shown = null;
        int shot = 0;
        for (long t = 0; t < seconds * 1000; t += 250) {
            device.idle(250);
            Activity top = device.current();
            if (top != null && top != shown) {
                shown = top;
                device.idle(1000);
                System.out.println("[start] " + top.getClass().getSimpleName() + ": " + texts(top.getWindow().getDecorView()));
                device.screenshot(Paths.get("target/screens", String.format("%02d-%s.png", ++shot, top.getClass().getSimpleName())));
            }
            if (!taps.isEmpty() && device.find(taps.peek()) != null) {
                System.out.println("[start] tap " + taps.peek());
                device.click(taps.pop());
            }
        }
    }

    /** The texts on a screen, as a reader would list them. */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString().trim());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }
}
