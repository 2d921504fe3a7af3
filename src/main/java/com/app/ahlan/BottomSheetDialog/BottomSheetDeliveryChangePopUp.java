/*
 * Lets the user pick delivery or pickup, and either "as soon as possible" or a scheduled date and
 * time slot, in a bottom sheet over StoreListingActivity. Vendor details arrive through the
 * fragment arguments, and init binds the views, sets up the date and slot adapters, wires the
 * click handlers and then calls setData to restore the last choice. State is shared with the rest
 * of the app through LoginPrefManager keys: "isPickUpSelected", "future_delivery_type",
 * "delivery_date" and "delivery_time". Tapping a date reaches onSetValues, which reloads that
 * day's slots. Done writes the choice back to those keys, to
 * StoreListingActivity.selectedDateMethod and to the host's textViewDeliveryTime.
 */
package com.app.ahlan.BottomSheetDialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Adapters.AdapterDateTime;
import com.app.ahlan.Adapters.AdapterTimeSlots;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.AvailableSlots;
import com.app.ahlan.RequestModels.StoInfoOutletDetails;
import com.app.ahlan.Utils.DateUtils;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.activities.StoreListingActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.Objects;

public class BottomSheetDeliveryChangePopUp extends BottomSheetDialogFragment implements SelectedListener {
    /**
     * View references, all bound once in init from the inflated layout held in v.
     */
    ImageView  imageViewClosePopup,imgDel,imgPick;
    TextView textViewDone,textDelivery,textPickUp,textNoTime;
    View v;
    AdapterDateTime adapterDateTime;
    AdapterTimeSlots adapterTimeSlots;
    LinearLayout relativeLayoutSchedule,tabDelivery,tabPickUp,llSpinner;
    RelativeLayout relativeLayoutAsSoonAsPossible;
    ImageView imageViewTimeSchedule,imageViewScheduleLaterTick,imageViewTimeScheduleTick,imageViewSchedule;
    /**
     * Kept in the arguments by getInstance and read back in onCreate, so a sheet that the system
     * recreates (after a rotation) still has it.
     */
    StoInfoOutletDetails vendorDetails;
    StoreListingActivity activityStoreDetails;
    RecyclerView recyclerViewDateTime,recyclerViewTime;
    /**
     * Empty in ASAP mode; otherwise a date string from the slot data, compared against "" to
     * decide whether Done may close the sheet.
     */
    String selectedDate = "";
    private LoginPrefManager loginPrefManager;
    /**
     * One display text per entry of futurePickUpList, taken from getDateText(). Its size is the
     * guard for refreshing the date adapter and the bound of the restore loop in setData.
     */
    private ArrayList<String> arrayListDate = new ArrayList<>();
    /**
     * Slots of the first day in futurePickUpList; cleared and refilled each time the mode or tab
     * changes.
     */
    private ArrayList<String> arrayListTime = new ArrayList<>();
    View viewLineThree;
    /**
     * Holds pickup slots or delivery slots, whichever the current tab last loaded. onSetValues
     * indexes it by the tapped date's position, so it must be the same list that was handed to
     * adapterDateTime.
     */
    private ArrayList<AvailableSlots> futurePickUpList = new ArrayList<>();
    /**
     * May hold the localized ASAP text, while selectedSlotTime only ever holds a slot string or
     * "". Done shows selectedTime but saves selectedSlotTime.
     */
    private String selectedTime = "";
    private String selectedSlotTime = "";
    /**
     * "1" after the ASAP row is chosen and "3" after the schedule row is chosen; empty until
     * setData restores it from prefs.
     */
    private String futureDeliveryType = "";

    /**
     * A public no-argument constructor lets the framework recreate the fragment; all data comes
     * through getInstance's arguments instead.
     */
    public BottomSheetDeliveryChangePopUp() {
    }

    /**
     * The day entry whose getDate() Done saves as "delivery_date". It stays null until some slot
     * list with at least one day has been loaded.
     */
    private AvailableSlots selectedSlotDate;
    /**
     * Runs after onCreate, so vendorDetails and activityStoreDetails are already set when init and
     * setData use them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.bottom_sheet_delivery_change, container, false);
        init();
        return v;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vendorDetails = (StoInfoOutletDetails) requireArguments().getSerializable("vendorDetails");
        // Every caller shows the sheet in StoreListingActivity, so it is taken from the host.
        activityStoreDetails = (StoreListingActivity) requireActivity();
        // With the sheet not cancelable, the back key and taps outside do not close it; only the
        // close icon or a successful Done does.
        setCancelable(false);
    }

    /**
     * Once the view exists, its parent frame is made transparent so that only the inflated
     * layout's own background is drawn.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((View) getView().getParent()).setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * The vendor details are stored under "vendorDetails", the same key onCreate reads; both sides
     * must use that exact key.
     */
    public static BottomSheetDeliveryChangePopUp getInstance(StoreListingActivity activityStoreDetails, StoInfoOutletDetails vendorDetailsInfo) {
        BottomSheetDeliveryChangePopUp bottomSheetFragment = new BottomSheetDeliveryChangePopUp();
        Bundle args = new Bundle();
        args.putSerializable("vendorDetails", vendorDetailsInfo);
        bottomSheetFragment.setArguments(args);
        bottomSheetFragment.setCancelable(false);
        return bottomSheetFragment;
    }

    /**
     * Sizing is done in the show listener, so it is applied whenever the dialog is shown rather
     * than at creation.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                setupRatio((BottomSheetDialog) dialogInterface);
            }
        });
        return dialog;
    }

    /**
     * Fixes the sheet frame's height and expands it, so it opens at full size instead of a partial
     * peek height.
     */
    private void setupRatio(BottomSheetDialog bottomSheetDialog) {
        FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
        layoutParams.height = getBottomSheetDialogDefaultHeight();
        bottomSheet.setLayoutParams(layoutParams);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Multiplication comes before division, so nothing is lost early: a 2400 px window gives 2400
     * * 90 / 100 = 2160, and 2401 px gives 216090 / 100 = 2160 after integer truncation.
     */
    private int getBottomSheetDialogDefaultHeight() {
        return getWindowHeight() * 90 / 100;
    }

    /**
     * The context is cast to Activity, so this works only while the fragment is attached to an
     * activity.
     */
    private int getWindowHeight() {
        // Height of the activity's display in pixels
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    private void setupBottomSheet(DialogInterface dialogInterface) {
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
        View bottomSheetInternal = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        Objects.requireNonNull(bottomSheetInternal).setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * The light navigation bar flag exists from API 26, which is why the block is limited to
     * Build.VERSION_CODES.O and later.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Window window = getDialog().getWindow();
                // container is the view of the Material bottom sheet dialog layout; turning off
                // fitsSystemWindows stops it from adding insets padding of its own.
                @SuppressLint("ResourceType") View container = window.findViewById(R.id.container);
                container.setFitsSystemWindows(false);
                // use dark navigation bar icons
                View decorView = window.getDecorView();
                // OR-ing keeps every flag already set on the decor view and adds only the light
                // navigation bar flag.
                @SuppressLint("WrongConstant") int flags = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                decorView.setSystemUiVisibility(flags);
            }
        }
    }

    /**
     * Order matters here. The adapters must exist before the click handlers and setData use them,
     * and loginPrefManager must be assigned before setData reads prefs.
     */
    public void init() {
        imageViewClosePopup = v.findViewById(R.id.imageViewClosePopup);
        relativeLayoutAsSoonAsPossible = v.findViewById(R.id.relativeLayoutAsSoonAsPossible);
        relativeLayoutSchedule = v.findViewById(R.id.relativeLayoutSchedule);
        imageViewTimeSchedule = v.findViewById(R.id.imageViewTimeSchedule);
        imageViewSchedule = v.findViewById(R.id.imageViewSchedule);
        imageViewScheduleLaterTick = v.findViewById(R.id.imageViewScheduleLaterTick);
        imageViewTimeScheduleTick = v.findViewById(R.id.imageViewTimeScheduleTick);
        viewLineThree = v.findViewById(R.id.viewLineThree);
        textViewDone = v.findViewById(R.id.textViewDone);
        tabDelivery = v.findViewById(R.id.tabDelivery);
        tabPickUp = v.findViewById(R.id.tabPickUp);
        textNoTime = v.findViewById(R.id.textNoTime);
        llSpinner = v.findViewById(R.id.llSpinner);
        textDelivery = v.findViewById(R.id.textDelivery);
        textPickUp = v.findViewById(R.id.textPickUp);
        imgDel = v.findViewById(R.id.imgDel);
        imgPick = v.findViewById(R.id.imgPick);
        recyclerViewDateTime = v.findViewById(R.id.recyclerViewDateTime);
        recyclerViewTime = v.findViewById(R.id.recyclerViewTime);
        // The date list scrolls horizontally. Its adapter receives this fragment as its
        // SelectedListener, whose onSetValues reloads the time slots for a tapped date.
        recyclerViewDateTime.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        adapterDateTime = new AdapterDateTime(activityStoreDetails,this);
        recyclerViewDateTime.setAdapter(adapterDateTime);
        recyclerViewTime.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The slot list is vertical and gets its data later, from setData, the tab handlers or
        // onSetValues.
        adapterTimeSlots = new AdapterTimeSlots(getContext());
        recyclerViewTime.setAdapter(adapterTimeSlots);
        // The first callback argument is a slot string and is stored in both selection fields; the
        // second argument is ignored. loginPrefManager is assigned only after this registration,
        // but the lambda runs on a tap, by which point it is set.
        adapterTimeSlots.setOnItemSelect((pos, value) -> {
            selectedTime = pos;
            selectedSlotTime = pos;
            Log.e("dataIs3 :", ": " + selectedTime + " " + selectedDate + " " + loginPrefManager.getBooleanValue("isPickUpSelected")+ " " + futureDeliveryType);


        });
        loginPrefManager = new LoginPrefManager(activityStoreDetails.getApplicationContext());
        // Choosing ASAP clears the date and slot and sets selectedTime to the localized ASAP text.
        // It then hides the slot picker and swaps the two row icons.
        relativeLayoutAsSoonAsPossible.setOnClickListener(view -> {
            selectedDate = "";
            selectedSlotTime = "";
            selectedTime = getString(R.string.as_soon_as_possible);//ASAP
            futureDeliveryType = "1";
            llSpinner.setVisibility(View.INVISIBLE);
            imageViewScheduleLaterTick.setVisibility(View.GONE);
            imageViewTimeScheduleTick.setVisibility(View.VISIBLE);
            viewLineThree.setVisibility(View.INVISIBLE);
            imageViewTimeSchedule.setImageDrawable(ContextCompat.getDrawable(activityStoreDetails, R.drawable.icon_schedule_selected));
            imageViewSchedule.setImageDrawable(ContextCompat.getDrawable(activityStoreDetails, R.drawable.icon_schedule_later));
            Log.e("dataIs4 :", ": " + selectedTime + " " + selectedDate + " " + loginPrefManager.getBooleanValue("isPickUpSelected")+ " " + futureDeliveryType);
        });
        // Choosing to schedule reloads the slot list for the active tab. It preselects the first
        // day and its first slot only when that day has at least one slot; otherwise the earlier
        // selection fields are left as they were.
        relativeLayoutSchedule.setOnClickListener(view -> {
            futureDeliveryType = "3";
            imageViewTimeScheduleTick.setVisibility(View.GONE);
            imageViewScheduleLaterTick.setVisibility(View.VISIBLE);
            llSpinner.setVisibility(View.VISIBLE);
            viewLineThree.setVisibility(View.VISIBLE);
            imageViewSchedule.setImageDrawable(ContextCompat.getDrawable(activityStoreDetails, R.drawable.icon_schedule_later_selected));
            imageViewTimeSchedule.setImageDrawable(ContextCompat.getDrawable(activityStoreDetails, R.drawable.icon_schedule_unselected));
            if (loginPrefManager.getBooleanValue("isPickUpSelected")){
                futurePickUpList = vendorDetails.getFuturePickSlots();
                if (futurePickUpList != null && futurePickUpList.size() > 0 && futurePickUpList.get(0) != null && futurePickUpList.get(0).getSlot() != null && futurePickUpList.get(0).getSlot().size() > 0){
                    selectedSlotDate = futurePickUpList.get(0);
                    selectedDate = futurePickUpList.get(0).getDate();
                    selectedTime = futurePickUpList.get(0).getSlot().get(0);
                    selectedSlotTime = futurePickUpList.get(0).getSlot().get(0);
                }
            }else {
                futurePickUpList = vendorDetails.getFutureDeliverySlots();
                if (futurePickUpList != null && futurePickUpList.size() > 0 && futurePickUpList.get(0) != null && futurePickUpList.get(0).getSlot() != null && futurePickUpList.get(0).getSlot().size() > 0){
                    selectedSlotDate = futurePickUpList.get(0);
                    selectedDate = futurePickUpList.get(0).getDate();
                    selectedTime = futurePickUpList.get(0).getSlot().get(0);
                    selectedSlotTime = futurePickUpList.get(0).getSlot().get(0);
                }
                Log.e("dataIs5 :", ": " + selectedTime + " " + selectedDate + " " + loginPrefManager.getBooleanValue("isPickUpSelected")+ " " + futureDeliveryType);
            }
            // When the list is null or empty, neither adapter is touched. The date adapter is
            // refreshed only if arrayListDate was already filled by setData or a tab tap, because
            // this handler does not fill it.
            if (futurePickUpList != null && futurePickUpList.size() > 0){
                arrayListTime.clear();
                if (futurePickUpList.get(0).getSlot() != null) {
                    arrayListTime.addAll(futurePickUpList.get(0).getSlot());
                }
                if (arrayListDate != null && arrayListDate.size() > 0) {
                    adapterDateTime.setData(futurePickUpList);
                    adapterDateTime.resetList();
                    recyclerViewDateTime.smoothScrollToPosition(0);
                }
                if (arrayListTime != null && arrayListTime.size() > 0) {
                    adapterTimeSlots.setData(arrayListTime);
                    adapterTimeSlots.resetData();
                    recyclerViewTime.smoothScrollToPosition(0);
                    textNoTime.setVisibility(View.GONE);
                }else {
                    selectedTime = "";
                    selectedSlotTime = "";
                    arrayListTime.clear();
                    adapterTimeSlots.setData(arrayListTime);
                    textNoTime.setVisibility(View.VISIBLE);
                }
            }
            Log.e("dataIs6 :", ": " + selectedTime + " " + selectedDate + " " + loginPrefManager.getBooleanValue("isPickUpSelected")+ " " + futureDeliveryType);


        });
        // Done works in a fixed order: it builds the summary text, writes the prefs, updates the
        // host label, saves the mode and only then decides whether to dismiss.
        textViewDone.setOnClickListener(view -> {
            String pickUpOrDel = "";
            if (loginPrefManager.getBooleanValue("isPickUpSelected")){
                pickUpOrDel = getString(R.string.pick_up);
            }else {
                pickUpOrDel = getString(R.string.delivery);
            }
            // Formats "<mode> <date> <time>". In ASAP mode the date is empty, so the result is the
            // mode label, two spaces and the ASAP text.
            StoreListingActivity.selectedDateMethod = String.format("%s %s %s",pickUpOrDel,selectedDate,selectedTime);
            // Only scheduled mode keeps a date and slot in prefs; any other mode blanks both keys.
            // The date comes from selectedSlotDate, and is skipped when that is still null.
            if (futureDeliveryType.equals("3")) {
                if (selectedSlotDate != null){
                    loginPrefManager.setStringValue("delivery_date",selectedSlotDate.getDate());
                }
                loginPrefManager.setStringValue("delivery_time",selectedSlotTime);
            }else {
                loginPrefManager.setStringValue("delivery_date","");
                loginPrefManager.setStringValue("delivery_time","");
            }
            // In ASAP mode the host shows the mode label plus the ASAP text. In scheduled mode the
            // label is rebuilt from the prefs just written, and only when both selections are
            // non-empty; otherwise the host text stays unchanged.
            if (futureDeliveryType.equals("1")){
                activityStoreDetails.textViewDeliveryTime.setText(String.format("%s %s", pickUpOrDel, getString(R.string.as_soon_as_possible)));
            }else if (!selectedDate.equals("") && !selectedTime.equals("")) {
                // Date is read with pattern yyyy-MM-dd and rewritten as dd-MM-yyyy. The time is
                // read with HH:mm:ss and shown as hh:mm a, so a stored "09:30:00" is shown as
                // 09:30 with an AM/PM marker.
                String date = DateUtils.changeDateFormat("yyyy-MM-dd","dd-MM-yyyy",loginPrefManager.getStringValue("delivery_date"));
                String time = DateUtils.changeDateFormat("HH:mm:ss","hh:mm a",loginPrefManager.getStringValue("delivery_time"));
                String combined = date +" - " +time;
                activityStoreDetails.textViewDeliveryTime.setText(String.format("%s %s", pickUpOrDel, combined));
            }
            // The mode is saved before the check below, so it stays in prefs even when the sheet
            // refuses to close.
            loginPrefManager.setStringValue("future_delivery_type",futureDeliveryType);
            // Scheduled mode needs both a date and a time before dismissing; otherwise a toast
            // asks for them and the sheet stays open.
            if (futureDeliveryType.equals("3")){
                if (!selectedDate.equals("") && !selectedTime.equals("")) {
                    dismiss();
                }else {
                    Toast.makeText(activityStoreDetails.getApplicationContext(),"Select Date and Time",Toast.LENGTH_SHORT).show();
                }
            }else {
                dismiss();
            }
        });
        // Closing this way writes nothing, so the prefs keep whatever the last successful Done
        // stored.
        imageViewClosePopup.setOnClickListener(view -> dismiss());
        // requireArguments() already fails if no arguments were set. This check covers arguments
        // that are present but whose "vendorDetails" value is null.
        if (vendorDetails != null) {
            setData();
        }
    }

    /**
     * Builds the initial screen from vendorDetails and prefs: which rows are visible, how the tabs
     * are styled, which mode is restored, and the slot lists with a restored selection.
     */
    private void setData() {

        // The ASAP row is shown only when getAsapFlag() is "1" and getOpenRestaurant() is 1;
        // either condition failing hides it with GONE.
        if (vendorDetails.getAsapFlag().equals("1")){
            if (vendorDetails.getOpenRestaurant()==1){
                relativeLayoutAsSoonAsPossible.setVisibility(View.VISIBLE);
            }else {
                relativeLayoutAsSoonAsPossible.setVisibility(View.GONE);
            }
        }else {
            relativeLayoutAsSoonAsPossible.setVisibility(View.GONE);
        }
        // INVISIBLE, unlike GONE, keeps the schedule row's space in the layout when future
        // delivery is off.
        if (vendorDetails.getFutureDeliveryEnabled().equals("1")){
            relativeLayoutSchedule.setVisibility(View.VISIBLE);
        }else {
            relativeLayoutSchedule.setVisibility(View.INVISIBLE);
        }
        // The selected tab gets the filled background and white text. The other tab is drawn grey
        // (colorHint and the "_g" icon) when getDeliveryPickupSupport() shows the vendor offers
        // only the selected mode, and blue otherwise. For example, pickup selected with support
        // "2" greys out delivery.
        if (loginPrefManager.getBooleanValue("isPickUpSelected")){
            tabPickUp.setBackground(ContextCompat.getDrawable(activityStoreDetails.getApplicationContext(), R.drawable.light_blue_square_new));
            textPickUp.setTextColor(ContextCompat.getColor(activityStoreDetails.getApplicationContext(), R.color.white));
            imgPick.setImageDrawable(ContextCompat.getDrawable(activityStoreDetails.getApplicationContext(), R.drawable.pick_new));
            imgPick.setVisibility(View.VISIBLE);
            if (vendorDetails.getDeliveryPickupSupport().equals("2")) {
                imgDel.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.delivery_g));
                tabDelivery.setBackground(ContextCompat.getDrawable(activityStoreDetails.getApplicationContext(), R.drawable.light_blue_square));
                textDelivery.setTextColor(ContextCompat.getColor(activityStoreDetails.getApplicationContext(), R.color.colorHint));
            }else {
                imgDel.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.delivery_b_t));
                tabDelivery.setBackground(ContextCompat.getDrawable(activityStoreDetails.getApplicationContext(), R.drawable.light_blue_square));
                textDelivery.setTextColor(ContextCompat.getColor(activityStoreDetails.getApplicationContext(), R.color.colorLightBlue));
            }
        }else {
            tabDelivery.setBackground(ContextCompat.getDrawable(activityStoreDetails.getApplicationContext(), R.drawable.light_blue_square_new));
            textDelivery.setTextColor(ContextCompat.getColor(activityStoreDetails.getApplicationContext(), R.color.white));
            imgDel.setVisibility(View.VISIBLE);
            imgDel.setImageDrawable(ContextCompat.getDrawable(activityStoreDetails.getApplicationContext(), R.drawable.del_new));
            if (vendorDetails.getDeliveryPickupSupport().equals("1")) {
                imgPick.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.pick_g));
                tabPickUp.setBackground(ContextCompat.getDrawable(activityStoreDetails.getApplicationContext(), R.drawable.light_blue_square));
                textPickUp.setTextColor(ContextCompat.getColor(activityStoreDetails.getApplicationContext(), R.color.colorHint));
            }else {
                imgPick.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.pick_b_t));
                tabPickUp.setBackground(ContextCompat.getDrawable(activityStoreDetails.getApplicationContext(), R.drawable.light_blue_square));
                textPickUp.setTextColor(ContextCompat.getColor(activityStoreDetails.getApplicationContext(), R.color.colorLightBlue));
            }
        }
        // Any stored value other than "1", including an empty value on first use, is treated as
        // scheduled: "3" is written back to prefs and the saved date and time are reloaded.
        if (loginPrefManager.getStringValue("future_delivery_type").equals("1")){
            futureDeliveryType = "1";
            llSpinner.setVisibility(View.INVISIBLE);
            imageViewScheduleLaterTick.setVisibility(View.GONE);
            imageViewTimeScheduleTick.setVisibility(View.VISIBLE);
            viewLineThree.setVisibility(View.INVISIBLE);
            imageViewTimeSchedule.setImageDrawable(ContextCompat.getDrawable(activityStoreDetails, R.drawable.icon_schedule_selected));
            imageViewSchedule.setImageDrawable(ContextCompat.getDrawable(activityStoreDetails, R.drawable.icon_schedule_later));
        }else {
            loginPrefManager.setStringValue("future_delivery_type","3");
            futureDeliveryType = "3";
            selectedTime = loginPrefManager.getStringValue("delivery_time");
            selectedSlotTime = loginPrefManager.getStringValue("delivery_time");
            selectedDate = loginPrefManager.getStringValue("delivery_date");
            imageViewTimeScheduleTick.setVisibility(View.GONE);
            imageViewScheduleLaterTick.setVisibility(View.VISIBLE);
            llSpinner.setVisibility(View.VISIBLE);
            viewLineThree.setVisibility(View.VISIBLE);
            imageViewSchedule.setImageDrawable(ContextCompat.getDrawable(activityStoreDetails, R.drawable.icon_schedule_later_selected));
            imageViewTimeSchedule.setImageDrawable(ContextCompat.getDrawable(activityStoreDetails, R.drawable.icon_schedule_unselected));
        }
        // The tap does nothing but log unless the vendor supports delivery ("1" or "3"). In ASAP
        // mode only the selection fields are reset; in scheduled mode both lists are rebuilt from
        // the delivery slots.
        tabDelivery.setOnClickListener(view -> {
            if (vendorDetails.getDeliveryPickupSupport().equals("1") || vendorDetails.getDeliveryPickupSupport().equals("3")) {
                loginPrefManager.setBooleanValue("isPickUpSelected",false);
                tabDelivery.setBackground(ContextCompat.getDrawable(activityStoreDetails.getApplicationContext(), R.drawable.light_blue_square_new));
                textDelivery.setTextColor(ContextCompat.getColor(activityStoreDetails.getApplicationContext(), R.color.white));
                imgDel.setImageDrawable(ContextCompat.getDrawable(activityStoreDetails.getApplicationContext(), R.drawable.del_new));
                if (futureDeliveryType.equals("1")){
                    selectedDate = "";
                    selectedSlotTime = "";
                    selectedTime = getString(R.string.as_soon_as_possible);//ASAP
                }else {
                    arrayListTime.clear();
                    arrayListDate.clear();
                    futurePickUpList = vendorDetails.getFutureDeliverySlots();
                    if (futurePickUpList != null && futurePickUpList.size() > 0) {
                        // Unlike the schedule-row handler, the first day is selected here even
                        // when it has no slots; the empty-slot branch below then clears the times.
                        selectedSlotDate = futurePickUpList.get(0);
                        selectedDate = futurePickUpList.get(0).getDate();
                        for (int i = 0; i < futurePickUpList.size(); i++) {
                            arrayListDate.add(futurePickUpList.get(i).getDateText());
                        }
                        if (futurePickUpList.get(0).getSlot() != null && futurePickUpList.get(0).getSlot().size() > 0) {
                            selectedTime = futurePickUpList.get(0).getSlot().get(0);
                            selectedSlotTime = futurePickUpList.get(0).getSlot().get(0);
                            arrayListTime.addAll(futurePickUpList.get(0).getSlot());
                        }
                        if (arrayListDate != null && arrayListDate.size() > 0) {
                            adapterDateTime.setData(futurePickUpList);
                            adapterDateTime.resetList();
                            recyclerViewDateTime.smoothScrollToPosition(0);
                        }
                        if (arrayListTime != null && arrayListTime.size() > 0) {
                            adapterTimeSlots.setData(arrayListTime);
                            adapterTimeSlots.resetData();
                            recyclerViewTime.smoothScrollToPosition(0);
                            textNoTime.setVisibility(View.GONE);
                        }else {
                            selectedTime = "";
                            selectedSlotTime = "";
                            arrayListTime.clear();
                            adapterTimeSlots.setData(arrayListTime);
                            textNoTime.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // The pickup tab is drawn as an available option (blue) when the vendor offers
                // pickup ("2" or "3"), and greyed out otherwise.
                if (vendorDetails.getDeliveryPickupSupport().equals("2") || vendorDetails.getDeliveryPickupSupport().equals("3")) {
                    imgPick.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.pick_b_t));
                    tabPickUp.setBackground(ContextCompat.getDrawable(activityStoreDetails.getApplicationContext(), R.drawable.light_blue_square));
                    textPickUp.setTextColor(ContextCompat.getColor(activityStoreDetails.getApplicationContext(), R.color.colorLightBlue));
                }else {
                    imgPick.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.pick_g));
                    tabPickUp.setBackground(ContextCompat.getDrawable(activityStoreDetails.getApplicationContext(), R.drawable.light_blue_square));
                    textPickUp.setTextColor(ContextCompat.getColor(activityStoreDetails.getApplicationContext(), R.color.colorHint));
                }
            }
            Log.e("dataIs7 :", ": " + selectedTime + " " + selectedDate + " " + loginPrefManager.getBooleanValue("isPickUpSelected")+ " " + futureDeliveryType);
        });
        // Mirrors the delivery tab handler. It acts only when pickup is supported ("2" or "3"),
        // stores isPickUpSelected as true and loads the pickup slots.
        tabPickUp.setOnClickListener(view -> {
            if (vendorDetails.getDeliveryPickupSupport().equals("2") || vendorDetails.getDeliveryPickupSupport().equals("3")) {
                loginPrefManager.setBooleanValue("isPickUpSelected",true);
                tabPickUp.setBackground(ContextCompat.getDrawable(activityStoreDetails.getApplicationContext(), R.drawable.light_blue_square_new));
                textPickUp.setTextColor(ContextCompat.getColor(activityStoreDetails.getApplicationContext(), R.color.white));
                imgPick.setImageDrawable(ContextCompat.getDrawable(activityStoreDetails.getApplicationContext(), R.drawable.pick_new));
                if (futureDeliveryType.equals("1")){
                    selectedDate = "";
                    selectedSlotTime = "";
                    selectedTime = getString(R.string.as_soon_as_possible);//ASAP
                }else {
                    arrayListTime.clear();
                    arrayListDate.clear();
                    futurePickUpList = vendorDetails.getFuturePickSlots();
                    if (futurePickUpList != null && futurePickUpList.size() > 0) {
                        selectedDate = futurePickUpList.get(0).getDate();
                        selectedSlotDate = futurePickUpList.get(0);
                        for (int i = 0; i < futurePickUpList.size(); i++) {
                            arrayListDate.add(futurePickUpList.get(i).getDateText());
                        }
                        if (futurePickUpList.get(0).getSlot() != null && futurePickUpList.get(0).getSlot().size() > 0) {
                            selectedTime = futurePickUpList.get(0).getSlot().get(0);
                            selectedSlotTime = futurePickUpList.get(0).getSlot().get(0);
                            arrayListTime.addAll(futurePickUpList.get(0).getSlot());
                        }
                        if (arrayListDate != null && arrayListDate.size() > 0) {
                            adapterDateTime.setData(futurePickUpList);
                            adapterDateTime.resetList();
                            recyclerViewDateTime.smoothScrollToPosition(0);
                        }
                        if (arrayListTime != null && arrayListTime.size() > 0) {
                            adapterTimeSlots.setData(arrayListTime);
                            adapterTimeSlots.resetData();
                            recyclerViewTime.smoothScrollToPosition(0);
                            textNoTime.setVisibility(View.GONE);
                        }else {
                            selectedTime = "";
                            selectedSlotTime = "";
                            arrayListTime.clear();
                            adapterTimeSlots.setData(arrayListTime);
                            textNoTime.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // After switching to pickup, the delivery tab is blue when delivery is also
                // offered ("1" or "3"), and grey otherwise.
                if (vendorDetails.getDeliveryPickupSupport().equals("1") || vendorDetails.getDeliveryPickupSupport().equals("3")) {
                    tabDelivery.setBackground(ContextCompat.getDrawable(activityStoreDetails.getApplicationContext(), R.drawable.light_blue_square));
                    textDelivery.setTextColor(ContextCompat.getColor(activityStoreDetails.getApplicationContext(), R.color.colorLightBlue));
                    imgDel.setImageDrawable(ContextCompat.getDrawable(activityStoreDetails.getApplicationContext(), R.drawable.delivery_b_t));
                }else {
                    tabDelivery.setBackground(ContextCompat.getDrawable(activityStoreDetails.getApplicationContext(), R.drawable.light_blue_square));
                    textDelivery.setTextColor(ContextCompat.getColor(activityStoreDetails.getApplicationContext(), R.color.colorHint));
                    imgDel.setImageDrawable(ContextCompat.getDrawable(activityStoreDetails.getApplicationContext(), R.drawable.delivery_g));
                }

            }
            Log.e("dataIs2 :", ": " + selectedTime + " " + selectedDate + " " + loginPrefManager.getBooleanValue("isPickUpSelected")+ " " + futureDeliveryType);
        });
        // Pickup slots are loaded when the vendor supports pickup alone ("2"), or both ("3") with
        // pickup selected.
        if (vendorDetails.getFutureDeliveryEnabled().equals("1")){
            // Every other case, including "3" with delivery selected and any unexpected support
            // value, falls through to the delivery slots.
            if ( vendorDetails.getDeliveryPickupSupport().equals("2") || (vendorDetails.getDeliveryPickupSupport().equals("3") && loginPrefManager.getBooleanValue("isPickUpSelected"))) {
                arrayListTime.clear();
                arrayListDate.clear();
                futurePickUpList = vendorDetails.getFuturePickSlots();
                if (futurePickUpList != null && futurePickUpList.size() > 0) {
                    for (int i = 0; i < futurePickUpList.size(); i++) {
                        arrayListDate.add(futurePickUpList.get(i).getDateText());
                    }
                    // The first day becomes selectedSlotDate before any restore, so Done has a
                    // date entry to save even if no saved slot matches.
                    selectedSlotDate = futurePickUpList.get(0);
                    if (futurePickUpList.get(0).getSlot() != null) {
                        arrayListTime.addAll(futurePickUpList.get(0).getSlot());
                    }
                }
            } else {
                arrayListTime.clear();
                arrayListDate.clear();
                futurePickUpList = vendorDetails.getFutureDeliverySlots();
                if (futurePickUpList != null && futurePickUpList.size() > 0) {
                    for (int i = 0; i < futurePickUpList.size(); i++) {
                        arrayListDate.add(futurePickUpList.get(i).getDateText());
                    }
                    selectedSlotDate = futurePickUpList.get(0);
                    if (futurePickUpList.get(0).getSlot() != null) {
                        arrayListTime.addAll(futurePickUpList.get(0).getSlot());
                    }
                }
            }
            // The first date and slot become the defaults, also when the mode is ASAP; a
            // scheduled slot restored from prefs is chosen again below. Here selectedDate takes
            // the first entry of arrayListDate, which is filled from getDateText(), while the
            // click handlers use getDate().
            if (arrayListDate != null && arrayListDate.size() > 0) {
                // The adapter gets the full AvailableSlots list, not the text list; arrayListDate
                // serves only as the size guard and as the default date text.
                adapterDateTime.setData(futurePickUpList);
                selectedDate = arrayListDate.get(0);
            }
            // An empty first day leaves both time fields blank and shows textNoTime instead of the
            // slot list.
            if (arrayListTime != null && arrayListTime.size() > 0) {
                adapterTimeSlots.setData(arrayListTime);
                textNoTime.setVisibility(View.GONE);
                selectedTime = arrayListTime.get(0);
                selectedSlotTime = arrayListTime.get(0);
            }else {
                selectedTime = "";
                selectedSlotTime = "";
                arrayListTime.clear();
                adapterTimeSlots.setData(arrayListTime);
                textNoTime.setVisibility(View.VISIBLE);
            }
            // The saved slot stays chosen, and shown, while its date still offers it.
            String savedTime = loginPrefManager.getStringValue("delivery_time");
            // The futureDeliveryType check inside the condition makes this loop run only in
            // scheduled mode. arrayListDate has exactly one entry per futurePickUpList entry, so i
            // always indexes a valid day, and a null list leaves arrayListDate empty and skips the
            // loop.
            for (int i = 0; futureDeliveryType.equals("3") && i < arrayListDate.size(); i++) {
                AvailableSlots day = futurePickUpList.get(i);
                if (loginPrefManager.getStringValue("delivery_date").equals(day.getDate()) && day.getSlot() != null && day.getSlot().contains(savedTime)) {
                    // onSetValues resets the time to the day's first slot, so the saved time must
                    // be written back afterwards. For example, with the saved time as the third
                    // slot of day 2, the date and time adapters get positions 2 and 2, and
                    // selectedTime goes back to the saved string.
                    onSetValues(day, i);
                    adapterDateTime.setSelectedPos(i);
                    adapterTimeSlots.setSelectedPos(day.getSlot().indexOf(savedTime));
                    selectedTime = savedTime;
                    selectedSlotTime = savedTime;
                }
            }
        }

        Log.e("dataIs1 :", ": " + selectedTime + " " + selectedDate + " " + loginPrefManager.getBooleanValue("isPickUpSelected")+ " " + futureDeliveryType);


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onSetValues(AvailableSlots date, int pos) {
        Log.e("selected position",pos+" - "+futurePickUpList.get(pos).getSlot());
        selectedSlotDate = date;
        selectedDate = date.getDate();
        if (futurePickUpList.get(pos).getSlot() != null && futurePickUpList.get(pos).getSlot().size() > 0) {
            adapterTimeSlots.setData(futurePickUpList.get(pos).getSlot());
            adapterTimeSlots.resetData();
            recyclerViewTime.smoothScrollToPosition(0);
            selectedTime = futurePickUpList.get(pos).getSlot().get(0);
            selectedSlotTime = futurePickUpList.get(pos).getSlot().get(0);
            textNoTime.setVisibility(View.GONE);
        }else {
            selectedTime = "";
            selectedSlotTime = "";
            arrayListTime.clear();
            adapterTimeSlots.setData(arrayListTime);
            textNoTime.setVisibility(View.VISIBLE);
        }
        Log.e("dataIs ere :", ": " + selectedTime + " " + selectedDate + " " + loginPrefManager.getBooleanValue("isPickUpSelected")+ " " + futureDeliveryType);

        // The slot list sits inside a draggable bottom sheet. Asking the parent not to intercept
        // lets the list take the scroll gesture, and the event is handled and consumed here. Each
        // call replaces the previously set listener.
        recyclerViewTime.setOnTouchListener((v, event) -> {
            Log.e("On Touch","On Touch");
            v.getParent().requestDisallowInterceptTouchEvent(true);
            v.onTouchEvent(event);
            return true;
        });
    }

}
