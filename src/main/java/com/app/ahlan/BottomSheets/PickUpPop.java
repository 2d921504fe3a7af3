/*
 * Shows a bottom sheet listing pickup zones with a search box that filters them as the user types.
 * The zones travel in the fragment arguments and are read back in onCreate. init copies them into
 * arrayListSearched, the list handed to AdapterPickupStoreList. searchOnList and clearSearch
 * refill that list and notify the adapter. onCreateDialog opens the sheet expanded at 65% of the
 * window height.
 */
package com.app.ahlan.BottomSheets;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Adapters.AdapterPickupStoreList;
import com.app.ahlan.Models.home.Zone;
import com.app.ahlan.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

public class PickUpPop extends BottomSheetDialogFragment {
    View v;

    EditText editTextSearch;
    RecyclerView recyclerViewPickupStore;
    AdapterPickupStoreList adapterPickupStoreList;
    ArrayList<Zone> zonesList;
    /**
     * Cleared and refilled in place; it is the same list object given to the adapter in init, so
     * notifyDataSetChanged is enough to redraw.
     */
    ArrayList<Zone> arrayListSearched;

    /**
     * zonesList is only read. Filtering rebuilds arrayListSearched and never changes this list. It
     * is also kept in the arguments, so a sheet that the system recreates (after a rotation) still
     * lists the zones.
     */
    public PickUpPop(ArrayList<Zone> zonesList) {
        this.zonesList = zonesList;
        Bundle args = new Bundle();
        args.putSerializable("zones", zonesList);
        setArguments(args);
    }

    /**
     * Recreation path. The zones come back from the arguments in onCreate.
     */
    public PickUpPop() {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Sizing is deferred to show, when the sheet's container is looked up and resized.
        dialog.setOnShowListener(dialog1 -> setupRatio((BottomSheetDialog) dialog1));
        return dialog;
    }

    /**
     * Sets the sheet container's height to 65% of the window and expands the behavior to that
     * height.
     */
    private void setupRatio(BottomSheetDialog bottomSheetDialog) {
            FrameLayout bottomSheet = bottomSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
            layoutParams.height = getBottomSheetDialogDefaultHeight();
            bottomSheet.setLayoutParams(layoutParams);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);


    }

    private int getBottomSheetDialogDefaultHeight() {
        // For example, a 2000 px window gives 2000 * 65 / 100 = 1300 px.
        return getWindowHeight() * 65 / 100;
    }

    private int getWindowHeight() {
        // Calculate window height
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (getContext() != null)
            ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws IllegalStateException when no arguments are set. Both the list
        // constructor and framework recreation supply them, so zonesList is read here on every
        // creation.
        zonesList = (ArrayList<Zone>) requireArguments().getSerializable("zones");
        // The style has to be set before onCreateDialog builds the dialog, or it has no effect.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppBottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.pick_up_popup, container, false);
        init();
        return v;
    }

    /**
     * setText("") fires onTextChanged, which calls clearSearch again. The emptiness check stops
     * that inner call from setting the text again, so the recursion ends after one level.
     */
    public void clearSearch() {
        if (!editTextSearch.getText().toString().equals("")) {
            editTextSearch.setText("");
        }
        if (arrayListSearched != null && zonesList != null) {
            arrayListSearched.clear();
            arrayListSearched.addAll(zonesList);
            adapterPickupStoreList.notifyDataSetChanged();
        }
    }

    /**
     * Case-insensitive substring match after trimming both sides, e.g. " pal" becomes "pal" and
     * keeps a zone named "Palm Street". A null zonesList leaves the displayed list unchanged.
     */
    public void searchOnList(String str) {
        if (zonesList != null) {
            arrayListSearched.clear();
            for (Zone zone : zonesList) {
                if (zone.getZoneName().toLowerCase().trim().contains(str.toLowerCase().trim())) {
                    arrayListSearched.add(zone);
                }
            }
            adapterPickupStoreList.notifyDataSetChanged();
        }
    }

    public void init() {
        editTextSearch = v.findViewById(R.id.editTextSearch);

        // A fresh list is built on each view creation, so a recreated view starts with every zone
        // shown.
        arrayListSearched = new ArrayList<>();
        if (zonesList != null) {
            arrayListSearched.addAll(zonesList);
        }
        recyclerViewPickupStore = v.findViewById(R.id.recyclerViewPickupStore);
        // On ACTION_DOWN the ancestors, including the bottom sheet, are told not to intercept, so
        // a drag scrolls the list instead of moving the sheet. ACTION_UP gives interception back.
        recyclerViewPickupStore.setOnTouchListener((v, event) -> {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                // Disallow the parent to intercept touch events.
                v.getParent().requestDisallowInterceptTouchEvent(true);
            } else if (action == MotionEvent.ACTION_UP) {
                // Allow the parent to intercept touch events.
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }

            // Handle RecyclerView touch events.
            v.onTouchEvent(event);
            // The event has already been passed to the RecyclerView's own onTouchEvent, so it is
            // reported as consumed.
            return true;
        });
        recyclerViewPickupStore.setLayoutManager(new LinearLayoutManager(getContext()));
        adapterPickupStoreList = new AdapterPickupStoreList(getContext(), this, arrayListSearched);
        recyclerViewPickupStore.setAdapter(adapterPickupStoreList);
        // dismissAllowingStateLoss avoids an exception if the tap arrives after the host has saved
        // its state.
        v.findViewById(R.id.imageViewCloseDineIn).setOnClickListener(v -> {
            try {
                if (isAdded()) {
                    dismissAllowingStateLoss();
                }
            } catch (Exception e) {
                System.out.println(e.getLocalizedMessage());
            }

        });
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text filters the list; empty text restores the full list through
                // clearSearch.
                if (editTextSearch.getText().length() > 0) {
                    searchOnList(editTextSearch.getText().toString());
                } else {
                    clearSearch();
                }

            }


            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Nothing extra is saved; the zones survive recreation through the fragment arguments, which
     * the framework keeps apart from this bundle.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
    }
}
