package com.app.ahlan.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.BottomSheetDialog.SelectedListener;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.AvailableSlots;

import java.util.ArrayList;

/**
 * Date strip of the delivery/pickup time sheets, one cell per AvailableSlots day showing its
 * date text, with a single selection tracked by position (the first day starts selected). A tap
 * selects the day and reports it with its position to the SelectedListener, which then shows that
 * day's slots.
 */
public class AdapterDateTime extends RecyclerView.Adapter<AdapterDateTime.Holder> {

    private final Context context;
    private final SelectedListener selectedListener;
    private ArrayList<AvailableSlots> arrayListDate = new ArrayList<>();
    /**
     * setData keeps this index and only resetList sets it back to 0, as in AdapterTimeSlots.
     */
    private int selectedPos = 0;

    public AdapterDateTime(Context context, SelectedListener selectedListener) {
        this.context = context;
        this.selectedListener = selectedListener;
    }

    /**
     * A null list shows no days.
     */
    public void setData(ArrayList<AvailableSlots> list) {
        this.arrayListDate = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public void resetList() {
        this.selectedPos = 0;
        notifyDataSetChanged();
    }

    /**
     * Marks the day at this position as selected, as a tap on it does, without reporting it.
     */
    public void setSelectedPos(int pos) {
        this.selectedPos = pos;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.cell_date_time, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        AvailableSlots item = arrayListDate.get(position);
        holder.textViewDate.setText(item.getDateText());
        holder.itemView.setSelected(position == selectedPos);
        holder.textViewDate.setSelected(position == selectedPos);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            selectedPos = pos;
            notifyDataSetChanged();
            if (selectedListener != null) {
                selectedListener.onSetValues(arrayListDate.get(pos), pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayListDate.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView textViewDate;

        public Holder(@NonNull View itemView) {
            super(itemView);
            textViewDate = itemView.findViewById(R.id.textViewDate);
        }
    }
}
