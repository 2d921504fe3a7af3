package com.app.ahlan.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.ahlan.R;

import java.util.ArrayList;

/**
 * Rows of the side menu, an icon and a label each. The adapter holds the caller's list itself, so
 * FragmentDrawer refills that list and calls notifyDataSetChanged. Taps are handled by the
 * drawer's own item click listener.
 */
public class MenuListAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<Menu> arrayListData;
    /**
     * Position of the highlighted row. The drawer sets it on a tap, and each screen shown in the
     * container sets it to its own row when it opens.
     */
    public int lastSelectedIndex = 0;

    public MenuListAdapter(Context context, ArrayList<Menu> arrayListData) {
        this.context = context;
        this.arrayListData = arrayListData;
    }

    @Override
    public int getCount() {
        return arrayListData == null ? 0 : arrayListData.size();
    }

    @Override
    public Menu getItem(int position) {
        return arrayListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.menu_list_item, parent, false);
            holder = new ViewHolder();
            holder.imageViewIcon = convertView.findViewById(R.id.imageViewMenuIcon);
            holder.textViewTitle = convertView.findViewById(R.id.textViewMenuTitle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Menu menu = arrayListData.get(position);
        holder.textViewTitle.setText(menu.getText());
        holder.imageViewIcon.setImageDrawable(menu.getIcon());
        // The selected row is drawn in the primary colour, every other row in dark grey.
        holder.textViewTitle.setTextColor(ContextCompat.getColor(context,
                position == lastSelectedIndex ? R.color.colorPrimary : R.color.colorDarkGray));
        return convertView;
    }

    private static class ViewHolder {
        ImageView imageViewIcon;
        TextView textViewTitle;
    }
}
