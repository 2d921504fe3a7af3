/*
 * Shows a bottom sheet that lists pickup zones and filters them as the user types. The full list
 * comes from the arguments in onCreate, and init copies it into arrayListSearched, the list given
 * to the adapter. Each text change either rebuilds that list from the zones that match or restores
 * all of them, then notifies the adapter. The sheet is sized to 65% of the window height when
 * shown, and the list's touch handler keeps the parent from taking its scroll gestures.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Adapters.DeepPickUpAddressAdapter;
import com.app.ahlan.Models.deep_linking.PickupCitiesItem;
import com.app.ahlan.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

public class DeepPickUpPopUp extends BottomSheetDialogFragment {


    RecyclerView recyclerViewPickupStore;
    /**
     * Holds the rows currently shown. It is cleared and refilled in place, then the adapter is
     * notified, so the adapter keeps the same list object.
     */
    ArrayList<PickupCitiesItem> arrayListSearched;
    DeepPickUpAddressAdapter adapterPickupStoreList;
    EditText editTextSearch;

    View v;
    /**
     * The full, unfiltered zones; the search code here only reads it.
     */
    ArrayList<PickupCitiesItem> zonesList;


    /**
     * Needed for system recreation; onCreate then reads the zones back from the arguments.
     */
    public DeepPickUpPopUp() {

    }

    /**
     * The zones are also kept in the arguments, so a sheet that the system recreates (after a
     * rotation) still lists them.
     */
    public DeepPickUpPopUp(ArrayList<PickupCitiesItem> zonesList){
        this.zonesList=zonesList;
        Bundle args = new Bundle();
        args.putSerializable("zones", zonesList);
        setArguments(args);
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(dialogInterface -> {
            BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
            setupRatio(bottomSheetDialog);
        });
        return dialog;
    }
    /**
     * Same sizing as the delivery sheet: a fixed height, expanded at once. A 2000 px window gives
     * 1300 px.
     */
    private void setupRatio(BottomSheetDialog bottomSheetDialog) {
        FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
        int bottomSheetDialogDefaultHeight = getBottomSheetDialogDefaultHeight();
        layoutParams.height = bottomSheetDialogDefaultHeight;
        bottomSheet.setLayoutParams(layoutParams);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
    private int getBottomSheetDialogDefaultHeight() {
        return getWindowHeight() * 65 / 100;
    }
    private int getWindowHeight() {
        // Height of the current window in pixels
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast is unchecked. A null list is tolerated, because init, clearSearch and
        // searchOnList all check zonesList for null.
        zonesList = (ArrayList<PickupCitiesItem>) requireArguments().getSerializable("zones");
        // setStyle must come before the dialog is created, so it is done here.
        setStyle(BottomSheetDialogFragment.STYLE_NO_FRAME, R.style.AppBottomSheetDialogTheme);
    }



    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.pick_up_popup, container, false);
        init();
        return v;
    }

    /**
     * When called while text is present, setText("") fires the watcher, which calls this method
     * again with empty text. The inner call skips setText and refills the list, then the outer
     * call refills it once more.
     */
    public void clearSearch() {

        if (!editTextSearch.getText().toString().equals("")) {
            editTextSearch.setText("");
        }
        // Restores every zone; skipped when either list is null.
        if (arrayListSearched!=null && zonesList!=null) {
            arrayListSearched.clear();
                arrayListSearched.addAll(zonesList);



            adapterPickupStoreList.notifyDataSetChanged();
        }
    }


    /**
     * A zone matches when its lower-cased, trimmed name contains the lower-cased, trimmed query.
     * For example, "zone" matches "North Zone", and a query of only spaces trims to "" and matches
     * every zone.
     */
    public void searchOnList(String quString) {
        if (zonesList != null) {
            String query = quString;
            // The visible list is rebuilt from scratch; a query with no matches leaves it empty.
            arrayListSearched.clear();
                for (PickupCitiesItem zonesListItem : zonesList) {
                    if (zonesListItem.getZoneName().toLowerCase().trim().contains(query.toLowerCase().trim())) {
                        arrayListSearched.add(zonesListItem);
                    }
                }

            adapterPickupStoreList.notifyDataSetChanged();
        }
    }

    public void init(){
        editTextSearch = v.findViewById(R.id.editTextSearch);
        arrayListSearched=new ArrayList<>();
        // A null zones list leaves the visible list empty.
        if(zonesList!=null)
            arrayListSearched.addAll(zonesList);

        recyclerViewPickupStore=v.findViewById(R.id.recyclerViewPickupStore);

        // Keep the parent from intercepting scroll gestures while the list is touched
        recyclerViewPickupStore.setOnTouchListener((view, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }

            // The event is passed to the list itself and always consumed, so the list still
            // scrolls while the parent is blocked.
            view.onTouchEvent(motionEvent);
            return true;
        });




        recyclerViewPickupStore.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter gets this same mutable list, and it also gets the fragment.
        adapterPickupStoreList = new DeepPickUpAddressAdapter(getContext(),this, arrayListSearched);
        recyclerViewPickupStore.setAdapter(adapterPickupStoreList);

        v.findViewById(R.id.imageViewCloseDineIn).setOnClickListener(view -> {
            try {
                if (isAdded()) dismissAllowingStateLoss();
            }catch (Exception e){
                System.out.println(e.getLocalizedMessage());
            }
        });
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence chars, int start, int countAfter, int before) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                // Any non-empty text filters the list; clearing the field shows all zones again.
                if (editTextSearch.getText().length() > 0) {
                    searchOnList(editTextSearch.getText().toString());

                } else {
                    clearSearch();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Writes nothing extra; the zones come back from the arguments read in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
}
