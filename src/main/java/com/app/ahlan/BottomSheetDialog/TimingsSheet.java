/*
 * Shows a bottom sheet listing timing strings as one text block, one entry per line. The
 * constructor stores the list in the arguments, onCreate restores it, onCreateView inflates the
 * layout and finds the text view, and onViewCreated joins the entries into that view.
 */
package com.app.ahlan.BottomSheetDialog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.ahlan.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

public class TimingsSheet extends BottomSheetDialogFragment {

    private ArrayList<String > timing=new ArrayList<>();
    private TextView restaurantTimings;
    private View view;
    /**
     * The system uses this constructor to recreate the sheet, so the arguments must already hold
     * "timing".
     */
    public TimingsSheet() {
    }

    /**
     * The times are also kept in the arguments, so a sheet that the system recreates (after a
     * rotation) still shows them.
     */
    public TimingsSheet(ArrayList<String> timing) {
        this.timing=timing;
        Bundle args = new Bundle();
        args.putStringArrayList("timing", timing);
        setArguments(args);
    }

    private void initViews() {
        restaurantTimings=view.findViewById(R.id.restaurantTimings);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the constructor's list with the copy stored in the arguments.
        timing = requireArguments().getStringArrayList("timing");
        setCancelable(true);
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((View)getView().getParent()).setBackgroundColor(Color.TRANSPARENT);
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Joins the entries with newlines, e.g. ["Mon 9-5", "Tue 9-5"] gives "Mon 9-5\nTue 9-5";
        // the list must hold at least one entry because the first is read before the loop.
        String temp=timing.get(0);
        for(int i=1;i<timing.size();i++){
            temp+="\n"+timing.get(i);
        }
        restaurantTimings.setText(temp);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = View.inflate(getContext(), R.layout.layout_bottomsheet_timing, null);
        // Runs right after inflating because initViews reads the view field, and onViewCreated
        // needs restaurantTimings to be set.
        initViews();
        return view ;
    }
}
