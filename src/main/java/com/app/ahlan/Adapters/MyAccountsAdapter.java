/*
 * Draws a settings-style list from three parallel lists and forwards taps to a listener set after
 * construction. The row count comes from the titles list alone; the icons list must have at least
 * as many entries, while the details list may be shorter. The listener is optional, and taps are
 * ignored until MyAccountsInterfaceMethod is called.
 */
package com.app.ahlan.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.R;

import java.util.ArrayList;

/**
 * Rows of the My Ahlan screen: icon i, title i and detail i from the three parallel lists. A tap
 * reports the row position to the MyAccountsInterface, which decides what opens. An empty detail
 * hides the detail line.
 */
public class MyAccountsAdapter extends RecyclerView.Adapter<MyAccountsAdapter.MyAccountsViewHolder> {

    private final Context context;
    /**
     * Drawable resource ids indexed like the titles; if this list is shorter, binding throws
     * IndexOutOfBoundsException.
     */
    private final ArrayList<Integer> imgArr_res;
    private final ArrayList<String> imgArr_name;
    /**
     * May be shorter than the titles, and missing entries count as empty; an entry that is present
     * must not be null, since isEmpty is called on it.
     */
    private final ArrayList<String> imgArr_name_details;
    /**
     * Not final and may stay null; it is read at tap time, so it can be set before or after the
     * list is shown.
     */
    private MyAccountsInterface myAccountsInterface;

    public MyAccountsAdapter(Context context, ArrayList<Integer> imgArr_res, ArrayList<String> imgArr_name, ArrayList<String> imgArr_name_details) {
        this.context = context;
        this.imgArr_res = imgArr_res;
        this.imgArr_name = imgArr_name;
        this.imgArr_name_details = imgArr_name_details;
    }

    public void MyAccountsInterfaceMethod(MyAccountsInterface listener) {
        this.myAccountsInterface = listener;
    }

    @NonNull
    @Override
    public MyAccountsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyAccountsViewHolder(LayoutInflater.from(context).inflate(R.layout.my_accounts_row_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyAccountsViewHolder holder, int position) {
        holder.my_accounts_row_img_view.setImageResource(imgArr_res.get(position));
        holder.my_accounts_row_name_txt_view.setText(imgArr_name.get(position));
        // For example, with four titles and three details, row 3 gets "" and its detail line is
        // hidden.
        String details = position < imgArr_name_details.size() ? imgArr_name_details.get(position) : "";
        holder.my_accounts_row_details_txt_view.setText(details);
        holder.my_accounts_row_details_txt_view.setVisibility(details.isEmpty() ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(v -> {
            // The NO_POSITION check drops taps on a row that is being removed or rebound, so the
            // listener only receives real indexes.
            if (myAccountsInterface != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                myAccountsInterface.SelectedAccountsMethod(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Only the titles decide the count; a null titles list gives zero rows.
        return imgArr_name == null ? 0 : imgArr_name.size();
    }

    /**
     * Told which row was tapped.
     */
    public interface MyAccountsInterface {
        void SelectedAccountsMethod(int position);
    }

    public static class MyAccountsViewHolder extends RecyclerView.ViewHolder {
        final ImageView my_accounts_row_img_view;
        final TextView my_accounts_row_name_txt_view, my_accounts_row_details_txt_view;

        public MyAccountsViewHolder(@NonNull View itemView) {
            super(itemView);
            my_accounts_row_img_view = itemView.findViewById(R.id.my_accounts_row_img_view);
            my_accounts_row_name_txt_view = itemView.findViewById(R.id.my_accounts_row_name_txt_view);
            my_accounts_row_details_txt_view = itemView.findViewById(R.id.my_accounts_row_details_txt_view);
        }
    }
}
