package com.app.ahlan;

import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.host.Device;
import com.app.ahlan.menu.ActivityDashboard;
import com.app.ahlan.menu.FragmentDrawer;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.List;

/** What the tests read on the screen and do there, the same in every area: texts, list rows, the side menu. */
public final class Screen {
    private Screen() {
    }

    /** R.id.<idName> of the app or a library. */
    public static int id(Device d, String idName) {
        return d.app.getResources().getIdentifier(idName, "id", d.app.getPackageName());
    }

    /** The text of the shown text view with this id name; null when none is shown. */
    public static String text(Device d, String idName) {
        View v = d.find(idName);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    /** The rows the shown list with this id name holds (0 when it isn't shown). */
    public static int rows(Device d, String listId) {
        View v = d.find(listId);
        return v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null ? ((RecyclerView) v).getAdapter().getItemCount() : 0;
    }

    /** The view with this id name in row position of the shown list with the id name listId, scrolled into sight. */
    public static View inRow(Device d, String listId, int position, String idName) {
        RecyclerView list = (RecyclerView) d.find(listId);
        list.scrollToPosition(position);
        d.idle(100);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        if (row == null) throw new AssertionError("no row " + position + " in " + listId);
        return row.itemView.findViewById(id(d, idName));
    }

    /** The text of the view with this id name in row position of the shown list listId. */
    public static String rowText(Device d, String listId, int position, String idName) {
        return ((TextView) inRow(d, listId, position, idName)).getText().toString();
    }

    /** The text of the view with this id name in every row of the list that has one, scrolling each row into sight. */
    public static List<String> texts(Device d, RecyclerView list, String idName) {
        int id = id(d, idName);
        List<String> texts = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            d.idle(50);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            View v = holder == null ? null : holder.itemView.findViewById(id);
            if (v instanceof TextView) texts.add(((TextView) v).getText().toString());
        }
        list.scrollToPosition(0);
        d.idle(50);
        return texts;
    }

    public static List<String> texts(Device d, String listId, String idName) {
        return texts(d, (RecyclerView) d.find(listId), idName);
    }

    /** Taps this view, then lets the app react. */
    public static void tap(Device d, View v) {
        v.performClick();
        d.idle(300);
    }

    /** The screen the home's container shows. */
    public static Fragment container(Device d) {
        return ((FragmentActivity) d.current()).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The texts of the side menu's rows. */
    public static List<String> menuRows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < FragmentDrawer.adapter.getCount(); i++) rows.add(FragmentDrawer.adapter.getItem(i).getText());
        return rows;
    }

    /** Opens the side menu from the screen in the home's container and taps the row with this text. */
    public static void menu(Device d, String row) {
        d.click("imageViewMenu");
        // The drawer slides open frame by frame, as the device draws them.
        d.until(() -> ActivityDashboard.drawer.isDrawerOpen(GravityCompat.START), 1_000);
        int position = menuRows().lastIndexOf(row);
        assertTrue("menu row " + row, position >= 0);
        d.clickRow("nav_view", position);
        d.idle(500);
    }

    /** Picks this month (0 for January) in the card form's month picker, as the user does. */
    public static void pickMonth(Device d, int year, int month) {
        d.click("buttonMonth");
        DatePickerDialog picker = (DatePickerDialog) d.dialog();
        picker.updateDate(year, month, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        d.idle(300);
    }

    /** The text of the QR code the image view shows. */
    public static String qrCode(ImageView view) throws Exception {
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
    }
}
