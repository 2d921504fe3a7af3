/*
 * Shows time slots with one marked as selected and reports a tap to the SetOnClick listener with
 * the slot string and its position. selectedPos is shared state. Binding marks the row at that
 * position, a tap sets it and rebinds all rows, resetData returns it to 0, and setSelectedPos
 * moves it without reporting. The first slot is marked on start and after resetData.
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
import com.app.ahlan.Utils.DateUtils;

import java.util.ArrayList;

public class AdapterTimeSlots extends RecyclerView.Adapter<AdapterTimeSlots.Holder> {

    Context context;
    private SetOnClick setOnClick;
    ArrayList<String> arrayListTime = new ArrayList<>();
    /**
     * Starts at 0, so the first row shows as selected before any tap. There is no range check, so
     * a value past the end of the list marks no row.
     */
    int selectedPos = 0;

    public AdapterTimeSlots(Context context) {
        this.context = context;
    }

    public void setOnItemSelect(SetOnClick setOnClick) {
        this.setOnClick = setOnClick;
        notifyDataSetChanged();
    }

    public void setData(ArrayList<String> list) {
        this.arrayListTime = list;
        notifyDataSetChanged();
    }

    public void resetData() {
        this.selectedPos = 0;
        notifyDataSetChanged();
    }

    /**
     * Marks the slot at this position as selected, as a tap on it does, without reporting it.
     */
    public void setSelectedPos(int pos) {
        this.selectedPos = pos;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.cell_time_slots, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

        String time = arrayListTime.get(position);
        // Entries of letters only are shown as they are. Any other entry goes through DateUtils
        // from "HH:mm:ss" to "hh:mm a".
        if (time.matches("[a-zA-Z]+")) {
            holder.textViewTime.setText(time);
        } else {
            holder.textViewTime.setText(DateUtils.changeDateFormat("HH:mm:ss", "hh:mm a", time));
        }
        if (position == selectedPos) {
            holder.imageViewTimeSelection.setSelected(true);
        } else {
            holder.imageViewTimeSelection.setSelected(false);
        }

        // Overwritten by holder.setOnItemClick just below. The listener that stays is that one,
        // which selects the slot and also reports it.
        holder.itemView.setOnClickListener(view -> {
            selectedPos = position;
            notifyDataSetChanged();
        });
        holder.setOnItemClick(setOnClick, position, time);
    }

    @Override
    public int getItemCount() {
        return arrayListTime.size();
    }

    public interface SetOnClick {
        void onItemClick(String time, int position);
    }

    public class Holder extends RecyclerView.ViewHolder {

        ImageView imageViewTimeSelection;
        TextView textViewTime;

        public Holder(@NonNull View itemView) {
            super(itemView);

            textViewTime = itemView.findViewById(R.id.textViewTime);
            imageViewTimeSelection = itemView.findViewById(R.id.imageViewTimeSelection);
        }

        public void setOnItemClick(SetOnClick setOnClick, int position, String time) {
            itemView.setOnClickListener(v -> {
                // The position is captured at bind time. notifyDataSetChanged rebinds every row,
                // which clears the old mark and sets the new one.
                selectedPos = position;
                notifyDataSetChanged();
                // Uses the listener captured at bind time. setOnItemSelect rebinds so that
                // existing rows capture a newly set listener.
                setOnClick.onItemClick(time, position);
            });
        }
    }
}
