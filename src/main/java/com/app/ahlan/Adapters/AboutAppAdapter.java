/*
 * Binds a list of row titles into a RecyclerView and turns a tap into a PageDetailActivity launch.
 * onCreateViewHolder inflates each row, and the holder keeps its single TextView. onBindViewHolder
 * sets the text and installs a click listener that works out the page only when the row is tapped.
 * The titles list is kept as passed, not copied, so the title sent in the intent is whatever the
 * list holds at that position at tap time.
 */
package com.app.ahlan.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.R;
import com.app.ahlan.Utils.LocaleManager;
import com.app.ahlan.WebService.Webdata;
import com.app.ahlan.activities.PageDetailActivity;

import java.util.ArrayList;

/**
 * Rows of the About screen. A tap opens the matching content page in PageDetailActivity, titled
 * with the row text: 0 about the app, 1 FAQ, 2 terms and conditions, 3 privacy policy. The page
 * link is the Webdata content URL followed by the language id, "1" for English and "2" otherwise.
 * Any other position does nothing.
 */
public class AboutAppAdapter extends RecyclerView.Adapter<AboutAppAdapter.AboutAppViewHolder> {

    private final Context context;
    /**
     * Row titles; position i gives both the shown text and the page title, and a null list gives
     * zero rows.
     */
    private final ArrayList<String> imgArr_name;

    public AboutAppAdapter(Context context, ArrayList<String> imgArr_name) {
        this.context = context;
        this.imgArr_name = imgArr_name;
    }

    @NonNull
    @Override
    public AboutAppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AboutAppViewHolder(LayoutInflater.from(context).inflate(R.layout.item_setting_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AboutAppViewHolder holder, int position) {
        holder.my_accounts_row_name_txt_view.setText(imgArr_name.get(position));
        // The listener reads getAdapterPosition at tap time rather than the bound position, so a
        // reused or moved row opens the page for where it sits now; a NO_POSITION result of -1
        // falls into the default branch and does nothing.
        holder.itemView.setOnClickListener(v -> {
            String pageUrl;
            switch (holder.getAdapterPosition()) {
                case 0:
                    pageUrl = Webdata.aboutUS_Url;
                    break;
                case 1:
                    pageUrl = Webdata.helpandSuppord_Url;
                    break;
                case 2:
                    pageUrl = Webdata.term_condi_Url;
                    break;
                case 3:
                    pageUrl = Webdata.privacy_policy_Url;
                    break;
                default:
                    return;
            }
            Intent intent = new Intent(context, PageDetailActivity.class);
            intent.putExtra("title", imgArr_name.get(holder.getAdapterPosition()));
            // For example, with the "en" preference the about row links to aboutUS_Url + "1",
            // while any other stored language value appends "2"; equals is called on the
            // preference, so it must not be null.
            intent.putExtra("link", pageUrl + (LocaleManager.getLanguagePref(context).equals("en") ? "1" : "2"));
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the list shows nothing instead of failing on size().
        return imgArr_name == null ? 0 : imgArr_name.size();
    }

    public static class AboutAppViewHolder extends RecyclerView.ViewHolder {
        final TextView my_accounts_row_name_txt_view;

        public AboutAppViewHolder(@NonNull View itemView) {
            super(itemView);
            // The view is looked up once per holder, so binding does not search the row's view
            // tree again.
            my_accounts_row_name_txt_view = itemView.findViewById(R.id.my_accounts_row_name_txt_view);
        }
    }
}
