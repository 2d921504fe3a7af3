package com.app.ahlan.dinein;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Given;
import com.app.ahlan.activities.DineInActivity;
import com.app.ahlan.activities.DineInDetailActivity;
import com.app.ahlan.host.Device;
import com.app.ahlan.menu.ActivityDashboard;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.List;

/** What the dine-in tests do on the way: open a place, read list rows, read a QR code. */
final class Dine {
    private Dine() {
    }

    /** Location allowed, the device in Manama: from the home's dine-in list, the place's page. */
    static void openPlace(Device d, String name) {
        Given.locatedAt(d, 26.2235, 50.5876);
        d.launch(ActivityDashboard.class);
        d.click("textViewDineIn");
        d.until(DineInActivity.class);
        RecyclerView list = (RecyclerView) d.find("recyclerViewDineIn");
        d.until(() -> list.getAdapter().getItemCount() > 0, 5000);
        d.clickRow("recyclerViewDineIn", texts(d, list, "textViewName").indexOf(name));
        d.until(DineInDetailActivity.class);
        assertTrue(d.until(() -> d.find("recyclerViewRestaurants") != null, 5000));
    }

    /** The text of the view with this id in each row of the list that has one, first row first. */
    static List<String> texts(Device d, RecyclerView list, String idName) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View v = in(d, list, i, idName);
            if (v != null) texts.add(((TextView) v).getText().toString());
        }
        return texts;
    }

    /** The view with this id in one row of the list (scrolled into sight), or null. */
    static View in(Device d, RecyclerView list, int row, String idName) {
        list.scrollToPosition(row);
        d.idle(50);
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(id(d, idName));
    }

    static int id(Device d, String idName) {
        return d.app.getResources().getIdentifier(idName, "id", d.app.getPackageName());
    }

    static String text(Device d, String idName) {
        View v = d.find(idName);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    static String qrCode(ImageView view) throws Exception {
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
    }
}
