package com.app.ahlan.browse;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.host.Device;

import java.util.ArrayList;
import java.util.List;

/** What a list shows: the text of one view of every row, scrolling each row into view. */
final class Rows {
    private Rows() {
    }

    static List<String> texts(Device d, RecyclerView list, String idName) {
        int id = d.app.getResources().getIdentifier(idName, "id", d.app.getPackageName());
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

    static List<String> texts(Device d, String listIdName, String idName) {
        return texts(d, (RecyclerView) d.find(listIdName), idName);
    }
}
