/*
 * Shows a bottom sheet where the user picks delivery or pickup and either an immediate or a
 * scheduled slot for a reorder, then sends the reorder request and rebuilds the local cart from
 * the reply. getInstance stores the vendor details and order id, onCreate reads them back, and
 * onCreateView runs init, which binds views, adapters and listeners and ends by calling setData to
 * choose the starting tab and mode from the vendor's flags. The row and tab click handlers and the
 * date callback onSetValues all update one shared set of fields: isPickUpSelected,
 * futureDeliveryType ("1" from the as-soon-as-possible row, "3" from the schedule row), the slot
 * list in futurePickUpList and the chosen date and time strings. Done calls ReOrderMethod, whose
 * success path hands the reply to UpdateCartDetails; that clears and refills the cart through
 * ProductRespository, writes the chosen mode and slot to LoginPrefManager, opens CartActivity and
 * dismisses the sheet.
 */
package com.app.ahlan.BottomSheetDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Adapters.AdapterDateTime;
import com.app.ahlan.Adapters.AdapterTimeSlots;
import com.app.ahlan.DB.ProductRespository;
import com.app.ahlan.DotsProgressBar.DDProgressBarDialog;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.AvailableSlots;
import com.app.ahlan.RequestModels.IngredientList;
import com.app.ahlan.RequestModels.ProductList_Data;
import com.app.ahlan.RequestModels.ReOrdResp;
import com.app.ahlan.RequestModels.ReOrderReq;
import com.app.ahlan.RequestModels.SelectedIngredient;
import com.app.ahlan.RequestModels.StoInfoOutletDetails;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;
import com.app.ahlan.activities.CartActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * init passes this sheet to the AdapterDateTime constructor, and onSetValues is the
 * SelectedListener method it implements, so a date pick lands there and swaps in that date's time
 * slots.
 */
public class ReOrderSheetChangeType extends BottomSheetDialogFragment implements SelectedListener {

    View v;
    /**
     * Date string of the chosen scheduled slot. It is "" while nothing is chosen or the
     * as-soon-as-possible row is active, and Done refuses a scheduled order while it is "".
     */
    String selectedDate = "";
    private Context context;
    private DDProgressBarDialog progressDialog;
    RelativeLayout relativeLayoutAsSoonAsPossible;
    LinearLayout relativeLayoutSchedule;
    RecyclerView recyclerViewDateTime, recyclerViewTime;
    AdapterTimeSlots adapterTimeSlots;
    TextView textViewDone, textNoTime, textDelivery, textPickUp;
    Activity activity;
    ImageView imageViewTimeSchedule, imageViewSchedule, imageViewScheduleLaterTick, imageViewTimeScheduleTick, imgDel, imgPick;
    View viewLineThree;
    private LoginPrefManager loginPrefManager;
    /**
     * Filled with each slot entry's getDateText label, but the labels themselves are never read
     * back; only the list's size is tested, to decide whether the date strip gets refreshed and
     * scrolled to the start.
     */
    private ArrayList<String> arrayListDate = new ArrayList<>();
    /**
     * One list instance that is cleared and refilled with the slot strings of the first date
     * whenever a slot list is loaded, then handed to AdapterTimeSlots.
     */
    private ArrayList<String> arrayListTime = new ArrayList<>();
    /**
     * Holds the pickup slots while the pickup tab is active and the delivery slots while the
     * delivery tab is active. Positions reported by the date adapter index into this list, so the
     * two must be set together.
     */
    private ArrayList<AvailableSlots> futurePickUpList = new ArrayList<>();
    /**
     * True while the pickup tab is active. It picks which slot list the schedule row loads and is
     * saved under "isPickUpSelected" when the reorder succeeds.
     */
    private boolean isPickUpSelected;
    ImageView imageViewClosePopup;
    LinearLayout tabPickUp;
    LinearLayout tabDelivery;
    /**
     * Time that Done checks before a scheduled order. After a tab tap in mode "1" it holds the
     * vendor's pickup time with " min" appended rather than a slot.
     */
    private String selectedTime = "";
    /**
     * Time saved as "delivery_time" for a scheduled order. It follows selectedTime on slot picks,
     * but the tab handlers clear it in mode "1" while setting selectedTime.
     */
    private String selectedSlotTime = "";
    /**
     * "" until setData or a row tap sets it. "1" comes from the as-soon-as-possible row and "3"
     * from the schedule row. Any value other than "3", "" included, makes Done skip the date and
     * time check and makes UpdateCartDetails save an empty date and time.
     */
    private String futureDeliveryType = "";
    /**
     * Slot entry whose getDate is saved as "delivery_date" when a scheduled order succeeds; every
     * slot load sets it to the first entry, and onSetValues sets it to the tapped one.
     */
    private AvailableSlots selectedSlotDate;
    AdapterDateTime adapterDateTime;
    /**
     * The vendor details and order id are kept in the arguments by getInstance and read back in
     * onCreate, so a sheet that the system recreates (after a rotation) still has them.
     */
    ProductRespository productRespository;
    /**
     * String flags read throughout: getAsapFlag "1" shows the as-soon-as-possible row,
     * getFutureDeliveryEnabled "1" shows the schedule row, and getDeliveryPickupSupport decides
     * the tabs: the delivery tab reacts for "1" or "3", the pickup tab for "2" or "3", and only
     * "2" starts on pickup.
     */
    StoInfoOutletDetails vendorDetails;
    private String reOrderId;
    /**
     * Holds the date and time pickers. It is visible only in mode "3"; in mode "1" it is
     * INVISIBLE, so it keeps its space.
     */
    LinearLayout llSpinner;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws IllegalStateException when no arguments were set, so the sheet
        // has to be created through getInstance.
        vendorDetails = (StoInfoOutletDetails) requireArguments().getSerializable("vendorDetails");
        reOrderId = requireArguments().getString("reOrderId");
        // The repository is created here, before any view exists, because UpdateCartDetails uses
        // it to clear and fill the cart.
        productRespository = new ProductRespository();
        // The sheet is shown in the activity it works for, so it is taken from the host.
        activity = requireActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating with attachToRoot false leaves attaching to the fragment, as onCreateView
        // requires.
        View customView = inflater.inflate(R.layout.bottom_sheet_delivery_change, container, false);
        // init reads every view through v, so v must be assigned before init runs.
        v = customView;
        // init also calls setData, so the whole starting state is in place before the view is
        // returned.
        init();

        return v;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle arg0) {
        super.onActivityCreated(arg0);
        //only the part behind the rounded corners will have transparent background
        View window = (View) getView().getParent();
        window.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * The activityReOrder parameter is not stored; the host activity is taken again in onCreate.
     * StoInfoOutletDetails must be Serializable for putSerializable to accept it.
     */
    public static ReOrderSheetChangeType getInstance(Activity activityReOrder, StoInfoOutletDetails details, String order_id) {
        ReOrderSheetChangeType reOrderBottomSheetFragment = new ReOrderSheetChangeType();
        Bundle args = new Bundle();
        args.putSerializable("vendorDetails", details);
        args.putString("reOrderId", order_id);
        reOrderBottomSheetFragment.setArguments(args);
        // Cancelable lets a back press or a tap outside the sheet dismiss it, as well as the close
        // icon.
        reOrderBottomSheetFragment.setCancelable(true);
        return reOrderBottomSheetFragment;
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Sizing is done in the show listener because by then the dialog has laid out its
        // design_bottom_sheet frame, which setupRatio looks up.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog1) {

                setupRatio((BottomSheetDialog) dialog1);
            }
        });
        return dialog;
    }

    /**
     * Sets the sheet's frame height to 90% of the window and expands it, so it opens at that full
     * height instead of a shorter peek height. The frame is cast to FrameLayout because setupRatio
     * looks it up by the Material design_bottom_sheet id.
     */
    private void setupRatio(BottomSheetDialog bottomSheetDialog) {
        FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();

        int windowHeight = getBottomSheetDialogDefaultHeight();
        layoutParams.height = windowHeight;
        bottomSheet.setLayoutParams(layoutParams);
        // Without the expanded state the behavior would first show the sheet at its peek height,
        // even with the taller layout params.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    private int getBottomSheetDialogDefaultHeight() {
        // Multiplying before dividing keeps the result in whole pixels: a 1999 px window gives
        // 1999 * 90 = 179910, then / 100 = 1799 px.
        return getWindowHeight() * 90 / 100;
    }

    private int getWindowHeight() {

        // Calculate window height for fullscreen use
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }


    /**
     * Makes the sheet's frame transparent; requireNonNull throws NullPointerException if the
     * dialog has no design_bottom_sheet view.
     */
    private void setupBottomSheet(DialogInterface dialogInterface) {
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
        final View view1 = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        Objects.requireNonNull(view1);
        view1.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() != null && getDialog().getWindow() != null) {
            // SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR exists only from API 26, hence the version
            // check; older devices keep the default navigation bar.
            if (Build.VERSION.SDK_INT >= 26) {
                Window window = getDialog().getWindow();
                if (window != null) {
                    // Turning off fitsSystemWindows on the dialog's container stops it from
                    // padding the sheet for the system bars.
                    window.findViewById(R.id.container).setFitsSystemWindows(false);
                    int flags = window.getDecorView().getSystemUiVisibility();
                    // The flag is OR-ed into the current flags so other system UI flags already
                    // set on the decor view are kept.
                    flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                    window.getDecorView().setSystemUiVisibility(flags);
                }
            }
        }
    }


    /**
     * Order matters here: the context and progress dialog come first, then views, adapters and
     * listeners, and setData last, since setData reads those views and adapters. activity must
     * already be set by onCreate.
     */
    public void init() {

        // This application context is the one used for toasts, Retrofit setup and the cart
        // repository later in the sheet.
        context = activity.getApplicationContext();
        this.progressDialog = Webdata.getProgressBarDialog(activity);

        imageViewClosePopup = (ImageView) v.findViewById(R.id.imageViewClosePopup);
        relativeLayoutAsSoonAsPossible = (RelativeLayout) v.findViewById(R.id.relativeLayoutAsSoonAsPossible);
        relativeLayoutSchedule = (LinearLayout) v.findViewById(R.id.relativeLayoutSchedule);
        imageViewTimeSchedule = (ImageView) v.findViewById(R.id.imageViewTimeSchedule);
        imageViewSchedule = (ImageView) v.findViewById(R.id.imageViewSchedule);
        imageViewScheduleLaterTick = (ImageView) v.findViewById(R.id.imageViewScheduleLaterTick);
        imageViewTimeScheduleTick = (ImageView) v.findViewById(R.id.imageViewTimeScheduleTick);
        viewLineThree = (View) v.findViewById(R.id.viewLineThree);
        textViewDone = (TextView) v.findViewById(R.id.textViewDone);
        tabDelivery = (LinearLayout) v.findViewById(R.id.tabDelivery);
        tabPickUp = (LinearLayout) v.findViewById(R.id.tabPickUp);
        textNoTime = (TextView) v.findViewById(R.id.textNoTime);
        llSpinner = v.findViewById(R.id.llSpinner);
        textDelivery = (TextView) v.findViewById(R.id.textDelivery);
        textPickUp = (TextView) v.findViewById(R.id.textPickUp);
        imgDel = (ImageView) v.findViewById(R.id.imgDel);
        imgPick = (ImageView) v.findViewById(R.id.imgPick);

        recyclerViewDateTime = (RecyclerView) v.findViewById(R.id.recyclerViewDateTime);
        recyclerViewTime = (RecyclerView) v.findViewById(R.id.recyclerViewTime);

        // Dates scroll horizontally; the time slots below use a vertical list.
        recyclerViewDateTime.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        adapterDateTime = new AdapterDateTime(context, this);
        recyclerViewDateTime.setAdapter(adapterDateTime);

        recyclerViewTime.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapterTimeSlots = new AdapterTimeSlots(getContext());
        recyclerViewTime.setAdapter(adapterTimeSlots);

        // A tapped slot sets both time fields: Done checks selectedTime, and UpdateCartDetails
        // saves selectedSlotTime.
        adapterTimeSlots.setOnItemSelect((timeStr, position) -> {
            selectedTime = timeStr;
            selectedSlotTime = timeStr;

            // loginPrefManager is assigned a few lines below this lambda; that works because the
            // lambda reads it only when a slot is tapped, after init has finished.
            Log.e("dataIs :", ": " + selectedTime + " " + selectedDate +
                    " " + loginPrefManager.getBooleanValue("isPickUpSelected") +
                    " " + futureDeliveryType);
        });

        loginPrefManager = new LoginPrefManager(activity.getApplicationContext());

        // Switches to mode "1". Both branches clear the same two fields whatever the tab;
        // selectedTime is kept, which Done ignores outside mode "3".
        relativeLayoutAsSoonAsPossible.setOnClickListener(v -> {

            if (isPickUpSelected) {
                selectedDate = "";
                selectedSlotTime = "";
            } else {
                selectedDate = "";
                selectedSlotTime = "";
            }
            futureDeliveryType = "1";

            llSpinner.setVisibility(View.INVISIBLE);
            imageViewScheduleLaterTick.setVisibility(View.GONE);
            imageViewTimeScheduleTick.setVisibility(View.VISIBLE);
            viewLineThree.setVisibility(View.INVISIBLE);
            // The two schedule icons are swapped as a pair so exactly one row looks selected.
            imageViewTimeSchedule.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_schedule_selected));
            imageViewSchedule.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_schedule_later));

            Log.e("dataIs :", ": " + selectedSlotTime + " " + selectedDate +
                    " " + isPickUpSelected +
                    " " + futureDeliveryType);
        });


        // Switches to mode "3" and loads the slot list of the active tab, preselecting the first
        // slot of the first date when there is one.
        relativeLayoutSchedule.setOnClickListener(v -> {

            futureDeliveryType = "3";

            imageViewTimeScheduleTick.setVisibility(View.GONE);
            imageViewScheduleLaterTick.setVisibility(View.VISIBLE);
            llSpinner.setVisibility(View.VISIBLE);
            viewLineThree.setVisibility(View.VISIBLE);

            imageViewSchedule.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_schedule_later_selected));
            imageViewTimeSchedule.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_schedule_unselected));

            if (isPickUpSelected) {

                futurePickUpList = vendorDetails.getFuturePickSlots();

            } else {
                futurePickUpList = vendorDetails.getFutureDeliverySlots();
            }

            // When the first date has no slots, selectedDate keeps its earlier value but
            // arrayListTime stays empty, so the branch further down clears both times and Done
            // will then refuse with a toast.
            if (futurePickUpList != null && futurePickUpList.size() > 0) {
                arrayListTime.clear();

                if (futurePickUpList.get(0) != null
                        && futurePickUpList.get(0).getSlot() != null
                        && futurePickUpList.get(0).getSlot().size() > 0) {

                    selectedSlotDate = futurePickUpList.get(0);
                    selectedDate = futurePickUpList.get(0).getDate();
                    selectedTime = futurePickUpList.get(0).getSlot().get(0);
                    selectedSlotTime = futurePickUpList.get(0).getSlot().get(0);
                    arrayListTime.addAll(futurePickUpList.get(0).getSlot());

                }
            }

            // The date strip is only refreshed when arrayListDate, filled by setData or a tab tap,
            // is non-empty; resetList and the scroll bring the first date back into view.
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
            } else {

                selectedTime = "";
                selectedSlotTime = "";
                arrayListTime.clear();
                adapterTimeSlots.setData(arrayListTime);
                textNoTime.setVisibility(View.VISIBLE);
            }

            Log.e("dataIs :", ": " + selectedSlotTime + " " + selectedDate +
                    " " + isPickUpSelected +
                    " " + futureDeliveryType);
        });


        textViewDone.setOnClickListener(v -> {

            // Only mode "3" needs a date and a time; mode "1" or "" goes straight to the request.
            if (futureDeliveryType.equals("3")) {
                if (!selectedDate.equals("") && !selectedTime.equals("")) {
                    ReOrderMethod(reOrderId);
                } else {
                    Toast.makeText(context, "Select Date and Time", Toast.LENGTH_SHORT).show();
                }
            } else {
                ReOrderMethod(reOrderId);
            }
        });


        imageViewClosePopup.setOnClickListener(v -> {
            dismiss();
        });

        setData();
    }

    private void setData() {

        // Row visibility is decided first from the vendor's flags; the mode chosen below can still
        // differ from what is visible.
        if (vendorDetails.getAsapFlag().equals("1")) {

            relativeLayoutAsSoonAsPossible.setVisibility(View.VISIBLE);
        } else {

            relativeLayoutAsSoonAsPossible.setVisibility(View.GONE);
        }

        if (vendorDetails.getFutureDeliveryEnabled().equals("1")) {

            relativeLayoutSchedule.setVisibility(View.VISIBLE);
        } else {

            // INVISIBLE, unlike the GONE used for the other row, keeps the schedule row's space in
            // the layout.
            relativeLayoutSchedule.setVisibility(View.INVISIBLE);
        }


        // Only "2" starts on the pickup tab; "1", "3" and any other value start on delivery.
        if (vendorDetails.getDeliveryPickupSupport().equals("2")) {

            isPickUpSelected = true;

            if (vendorDetails.getAsapFlag().equals("1")) {

                // getOpenRestaurant is compared as an int, unlike the string flags; only 1 selects
                // mode "1".
                if (vendorDetails.getOpenRestaurant() == (1)) {

                    futureDeliveryType = "1";

                    selectedDate = "";
                    selectedTime = "";
                    selectedSlotTime = "";

                    llSpinner.setVisibility(View.INVISIBLE);
                    imageViewScheduleLaterTick.setVisibility(View.GONE);
                    imageViewTimeScheduleTick.setVisibility(View.VISIBLE);
                    viewLineThree.setVisibility(View.INVISIBLE);
                    imageViewTimeSchedule.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_schedule_selected));
                    imageViewSchedule.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_schedule_later));

                } else {

                    // Neither immediate nor scheduled: when the schedule flag is not "1" either,
                    // futureDeliveryType stays "" and nothing is preselected.
                    if (vendorDetails.getFutureDeliveryEnabled().equals("1")) {

                        futureDeliveryType = "3";

                        arrayListTime.clear();
                        arrayListDate.clear();

                        // On this pickup path the lists are filled and handed to both adapters
                        // here; the delivery path only fills the lists and relies on the block at
                        // the end of this method to feed the adapters.
                        futurePickUpList = vendorDetails.getFuturePickSlots();

                        imageViewTimeScheduleTick.setVisibility(View.GONE);
                        imageViewScheduleLaterTick.setVisibility(View.VISIBLE);
                        llSpinner.setVisibility(View.VISIBLE);
                        viewLineThree.setVisibility(View.VISIBLE);

                        imageViewSchedule.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_schedule_later_selected));
                        imageViewTimeSchedule.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_schedule_unselected));

                        // The first date becomes the selection even when it has no slots; only
                        // then are selectedTime and selectedSlotTime left "".
                        if (futurePickUpList != null && futurePickUpList.size() > 0) {

                            selectedSlotDate = futurePickUpList.get(0);
                            selectedDate = futurePickUpList.get(0).getDate();

                            if (futurePickUpList.get(0).getSlot() != null
                                    && futurePickUpList.get(0).getSlot().size() > 0) {

                                selectedTime = futurePickUpList.get(0).getSlot().get(0);
                                selectedSlotTime = futurePickUpList.get(0).getSlot().get(0);
                                arrayListTime.addAll(futurePickUpList.get(0).getSlot());
                            }


                            // One label per slot entry, so arrayListDate ends up as long as
                            // futurePickUpList.
                            for (int i = 0; i < futurePickUpList.size(); i++) {
                                arrayListDate.add(futurePickUpList.get(i).getDateText());
                            }

                            adapterDateTime.setData(futurePickUpList);
                        }

                        if (arrayListTime != null && arrayListTime.size() > 0) {
                            adapterTimeSlots.setData(arrayListTime);
                            textNoTime.setVisibility(View.GONE);
                        } else {

                            textNoTime.setVisibility(View.VISIBLE);
                            selectedTime = "";
                            selectedSlotTime = "";
                            arrayListTime.clear();
                            adapterTimeSlots.setData(arrayListTime);
                        }
                    }

                }


            } else {

                // Same scheduled setup as above, reached when the as-soon-as-possible flag is not
                // "1".
                if (vendorDetails.getFutureDeliveryEnabled().equals("1")) {

                    futureDeliveryType = "3";

                    arrayListTime.clear();
                    arrayListDate.clear();

                    futurePickUpList = vendorDetails.getFuturePickSlots();

                    imageViewTimeScheduleTick.setVisibility(View.GONE);
                    imageViewScheduleLaterTick.setVisibility(View.VISIBLE);
                    llSpinner.setVisibility(View.VISIBLE);
                    viewLineThree.setVisibility(View.VISIBLE);

                    imageViewSchedule.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_schedule_later_selected));
                    imageViewTimeSchedule.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_schedule_unselected));

                    if (futurePickUpList != null && futurePickUpList.size() > 0) {

                        selectedSlotDate = futurePickUpList.get(0);
                        selectedDate = futurePickUpList.get(0).getDate();

                        if (futurePickUpList.get(0).getSlot() != null
                                && futurePickUpList.get(0).getSlot().size() > 0) {

                            selectedTime = futurePickUpList.get(0).getSlot().get(0);
                            selectedSlotTime = futurePickUpList.get(0).getSlot().get(0);
                            arrayListTime.addAll(futurePickUpList.get(0).getSlot());
                        }

                        for (int i = 0; i < futurePickUpList.size(); i++) {
                            arrayListDate.add(futurePickUpList.get(i).getDateText());
                        }

                        adapterDateTime.setData(futurePickUpList);
                    }


                    if (arrayListTime != null && arrayListTime.size() > 0) {
                        adapterTimeSlots.setData(arrayListTime);
                        textNoTime.setVisibility(View.GONE);
                    } else {

                        selectedTime = "";
                        selectedSlotTime = "";
                        arrayListTime.clear();
                        adapterTimeSlots.setData(arrayListTime);
                        textNoTime.setVisibility(View.VISIBLE);
                    }
                }
            }


            // The pickup tab gets the filled, white-text style of the active tab.
            tabPickUp.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.light_blue_square_new));
            textPickUp.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.white));

            imgPick.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.pick_new));

            if (vendorDetails.getDeliveryPickupSupport().equals("2")) {
                imgDel.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.delivery_g));
                tabDelivery.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.light_blue_square));
                textDelivery.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.colorHint));
            } else {
                imgDel.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.delivery_b_t));
                tabDelivery.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.light_blue_square));
                textDelivery.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.colorLightBlue));
            }

        } else {

            // Delivery path: the delivery tab is highlighted first, then the mode is picked with
            // the same rules as for pickup but using the delivery slots.
            isPickUpSelected = false;

            tabDelivery.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.light_blue_square_new));
            textDelivery.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.white));
            imgDel.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.del_new));

            if (vendorDetails.getAsapFlag().equals("1")) {

                if (vendorDetails.getOpenRestaurant() == (1)) {

                    selectedDate = "";
                    selectedTime = "";
                    selectedSlotTime = "";
                    futureDeliveryType = "1";

                    llSpinner.setVisibility(View.INVISIBLE);
                    imageViewScheduleLaterTick.setVisibility(View.GONE);
                    imageViewTimeScheduleTick.setVisibility(View.VISIBLE);
                    viewLineThree.setVisibility(View.INVISIBLE);
                    imageViewTimeSchedule.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_schedule_selected));
                    imageViewSchedule.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_schedule_later));
                } else {

                    if (vendorDetails.getFutureDeliveryEnabled().equals("1")) {

                        futureDeliveryType = "3";

                        imageViewTimeScheduleTick.setVisibility(View.GONE);
                        imageViewScheduleLaterTick.setVisibility(View.VISIBLE);
                        llSpinner.setVisibility(View.VISIBLE);
                        viewLineThree.setVisibility(View.VISIBLE);

                        imageViewSchedule.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_schedule_later_selected));
                        imageViewTimeSchedule.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_schedule_unselected));

                        arrayListTime.clear();
                        arrayListDate.clear();

                        // The delivery slots replace whatever futurePickUpList held.
                        futurePickUpList = vendorDetails.getFutureDeliverySlots();

                        if (futurePickUpList != null && futurePickUpList.size() > 0) {

                            selectedSlotDate = futurePickUpList.get(0);
                            selectedDate = futurePickUpList.get(0).getDate();

                            if (futurePickUpList.get(0).getSlot() != null
                                    && futurePickUpList.get(0).getSlot().size() > 0) {

                                selectedTime = futurePickUpList.get(0).getSlot().get(0);
                                selectedSlotTime = futurePickUpList.get(0).getSlot().get(0);
                                arrayListTime.addAll(futurePickUpList.get(0).getSlot());

                            }

                            for (int i = 0; i < futurePickUpList.size(); i++) {
                                arrayListDate.add(futurePickUpList.get(i).getDateText());
                            }

                        }
                    }
                }


            } else {

                // The as-soon-as-possible flag is off, so scheduling is the only mode this path
                // can set.
                if (vendorDetails.getFutureDeliveryEnabled().equals("1")) {

                    futureDeliveryType = "3";

                    imageViewTimeScheduleTick.setVisibility(View.GONE);
                    imageViewScheduleLaterTick.setVisibility(View.VISIBLE);
                    llSpinner.setVisibility(View.VISIBLE);
                    viewLineThree.setVisibility(View.VISIBLE);

                    imageViewSchedule.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_schedule_later_selected));
                    imageViewTimeSchedule.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_schedule_unselected));

                    arrayListTime.clear();
                    arrayListDate.clear();

                    futurePickUpList = vendorDetails.getFutureDeliverySlots();

                    if (futurePickUpList != null && futurePickUpList.size() > 0) {

                        selectedSlotDate = futurePickUpList.get(0);
                        selectedDate = futurePickUpList.get(0).getDate();

                        if (futurePickUpList.get(0).getSlot() != null
                                && futurePickUpList.get(0).getSlot().size() > 0) {

                            selectedTime = futurePickUpList.get(0).getSlot().get(0);
                            selectedSlotTime = futurePickUpList.get(0).getSlot().get(0);
                            arrayListTime.addAll(futurePickUpList.get(0).getSlot());

                        }

                        for (int i = 0; i < futurePickUpList.size(); i++) {
                            arrayListDate.add(futurePickUpList.get(i).getDateText());
                        }

                    }
                }
            }

            // Support "1" greys out the pickup tab, matching its listener, which ignores taps
            // unless support is "2" or "3"; otherwise it gets the selectable light-blue style.
            if (vendorDetails.getDeliveryPickupSupport().equals("1")) {
                imgPick.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.pick_g));
                tabPickUp.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.light_blue_square));
                textPickUp.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.colorHint));
            } else {
                imgPick.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.pick_b_t));
                tabPickUp.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.light_blue_square));
                textPickUp.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.colorLightBlue));
            }

        }


        // Taps only act when the vendor supports delivery ("1" or "3"); on a pickup-only vendor
        // the handler just logs.
        tabDelivery.setOnClickListener(v -> {

            if (vendorDetails.getDeliveryPickupSupport().equals("1") ||
                    vendorDetails.getDeliveryPickupSupport().equals("3")) {

                isPickUpSelected = false;

                tabDelivery.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.light_blue_square_new));
                textDelivery.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.white));
                imgDel.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.del_new));

                // In mode "1" no slot is needed; selectedTime becomes getPickupTime with " min"
                // appended, so a value of "20" gives "20 min".
                if (futureDeliveryType.equals("1")) {
                    selectedDate = "";
                    selectedSlotTime = "";
                    selectedTime = vendorDetails.getPickupTime() + " min";

                } else {
                    // Any other mode, "" included, reloads the delivery slots and preselects the
                    // first date and its first slot.
                    arrayListTime.clear();
                    arrayListDate.clear();

                    futurePickUpList = vendorDetails.getFutureDeliverySlots();

                    if (futurePickUpList != null && futurePickUpList.size() > 0) {
                        selectedDate = futurePickUpList.get(0).getDate();
                        selectedSlotDate = futurePickUpList.get(0);

                        if (futurePickUpList.get(0).getSlot() != null
                                && futurePickUpList.get(0).getSlot().size() > 0) {

                            selectedTime = futurePickUpList.get(0).getSlot().get(0);
                            selectedSlotTime = futurePickUpList.get(0).getSlot().get(0);
                            arrayListTime.addAll(futurePickUpList.get(0).getSlot());
                        }

                        for (int i = 0; i < futurePickUpList.size(); i++) {
                            arrayListDate.add(futurePickUpList.get(i).getDateText());
                        }
                    }

                    // Both branches hand the list to the date adapter so the previous tab's dates
                    // are replaced; only a non-empty list also resets and scrolls it.
                    if (arrayListDate != null && arrayListDate.size() > 0) {
                        adapterDateTime.setData(futurePickUpList);
                        adapterDateTime.resetList();
                        recyclerViewDateTime.smoothScrollToPosition(0);
                    } else {
                        adapterDateTime.setData(futurePickUpList);
                    }

                    if (arrayListTime != null && arrayListTime.size() > 0) {
                        adapterTimeSlots.setData(arrayListTime);
                        adapterTimeSlots.resetData();
                        recyclerViewTime.smoothScrollToPosition(0);
                        textNoTime.setVisibility(View.GONE);
                    } else {

                        selectedTime = "";
                        selectedSlotTime = "";
                        arrayListTime.clear();
                        adapterTimeSlots.setData(arrayListTime);
                        textNoTime.setVisibility(View.VISIBLE);
                    }
                }


                // Inside this branch support is "1" or "3", so "3" leaves pickup looking
                // selectable and "1" greys it out.
                if (vendorDetails.getDeliveryPickupSupport().equals("2") ||
                        vendorDetails.getDeliveryPickupSupport().equals("3")) {

                    imgPick.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.pick_b_t));
                    tabPickUp.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.light_blue_square));
                    textPickUp.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.colorLightBlue));
                } else {
                    imgPick.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.pick_g));
                    tabPickUp.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.light_blue_square));
                    textPickUp.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.colorHint));
                }

            }

            Log.e("dataIs :", ": " + selectedSlotTime + " " + selectedDate +
                    " " + isPickUpSelected +
                    " " + futureDeliveryType);
        });


        // Mirror of the delivery tab: taps act only when pickup is supported ("2" or "3"), and a
        // scheduled mode reloads the pickup slots.
        tabPickUp.setOnClickListener(v -> {

            if (vendorDetails.getDeliveryPickupSupport().equals("2") ||
                    vendorDetails.getDeliveryPickupSupport().equals("3")) {

                isPickUpSelected = true;

                tabPickUp.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.light_blue_square_new));
                textPickUp.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.white));
                imgPick.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.pick_new));

                // As on the delivery tab, mode "1" stores the pickup time text instead of a slot.
                if (futureDeliveryType.equals("1")) {
                    selectedDate = "";
                    selectedSlotTime = "";
                    selectedTime = vendorDetails.getPickupTime() + " min";

                } else {

                    arrayListTime.clear();
                    arrayListDate.clear();

                    futurePickUpList = vendorDetails.getFuturePickSlots();

                    if (futurePickUpList != null && futurePickUpList.size() > 0) {
                        selectedDate = futurePickUpList.get(0).getDate();
                        selectedSlotDate = futurePickUpList.get(0);

                        if (futurePickUpList.get(0).getSlot() != null
                                && futurePickUpList.get(0).getSlot().size() > 0) {

                            selectedTime = futurePickUpList.get(0).getSlot().get(0);
                            selectedSlotTime = futurePickUpList.get(0).getSlot().get(0);
                            arrayListTime.addAll(futurePickUpList.get(0).getSlot());
                        }

                        for (int i = 0; i < futurePickUpList.size(); i++) {
                            arrayListDate.add(futurePickUpList.get(i).getDateText());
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
                        } else {

                            selectedTime = "";
                            selectedSlotTime = "";
                            arrayListTime.clear();
                            adapterTimeSlots.setData(arrayListTime);
                            textNoTime.setVisibility(View.VISIBLE);
                        }

                    } else {

                        selectedTime = "";
                        selectedSlotTime = "";
                        adapterDateTime.setData(futurePickUpList);
                        adapterTimeSlots.setData(arrayListTime);
                        textNoTime.setVisibility(View.VISIBLE);
                    }
                }

                // For "1" or "3" the delivery tab stays selectable; otherwise it is greyed out.
                if (vendorDetails.getDeliveryPickupSupport().equals("1") ||
                        vendorDetails.getDeliveryPickupSupport().equals("3")) {

                    tabDelivery.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.light_blue_square));
                    textDelivery.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.colorLightBlue));
                    imgDel.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.delivery_b_t));
                } else {

                    tabDelivery.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.light_blue_square));
                    textDelivery.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.colorHint));
                    imgDel.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.delivery_g));
                }
            }

            Log.e("dataIs :", ": " + selectedSlotTime + " " + selectedDate +
                    " " + isPickUpSelected +
                    " " + futureDeliveryType);
        });


        // Runs after the mode has been chosen and reloads the slot lists whenever scheduling is
        // enabled, even in mode "1", where the pickers stay hidden. It is the step that feeds the
        // adapters on the delivery paths; it sets selectedSlotDate but not selectedDate.
        if (vendorDetails.getFutureDeliveryEnabled().equals("1")) {

            // Support "2" loads pickup slots; every other value loads delivery slots, matching the
            // tab that setData highlighted.
            if (vendorDetails.getDeliveryPickupSupport().equals("2")) {

                arrayListTime.clear();
                arrayListDate.clear();

                futurePickUpList = vendorDetails.getFuturePickSlots();

                if (futurePickUpList != null && futurePickUpList.size() > 0) {

                    for (int i = 0; i < futurePickUpList.size(); i++) {
                        arrayListDate.add(futurePickUpList.get(i).getDateText());
                    }

                    selectedSlotDate = futurePickUpList.get(0);
                    // Only null is checked here; an empty slot list leaves arrayListTime empty and
                    // takes the "no time" branch below. Example: three dates whose first has four
                    // slots give three date labels and four times, and the "no time" text is
                    // hidden.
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

            if (futurePickUpList != null && futurePickUpList.size() > 0) {
                adapterDateTime.setData(futurePickUpList);
            }

            // With no times the selection is cleared and the "no time" text shown, so a scheduled
            // Done is rejected until the user picks a date with slots.
            if (arrayListTime != null && arrayListTime.size() > 0) {
                adapterTimeSlots.setData(arrayListTime);
                textNoTime.setVisibility(View.GONE);
            } else {

                selectedTime = "";
                selectedSlotTime = "";
                arrayListTime.clear();
                adapterTimeSlots.setData(arrayListTime);
                textNoTime.setVisibility(View.VISIBLE);

            }
        }


        Log.e("dataIs :", ": " + selectedSlotTime + " " + selectedDate +
                " " + isPickUpSelected +
                " " + futureDeliveryType);

    }


    @Override
    public void onResume() {
        super.onResume();
    }


    //////////////////////////////          RE ORDER METHOD CALL          ////////////////////////////

    public void ReOrderMethod(String orderID) {
        try {


            if (progressDialog != null) {
                // The progress dialog stays up until onResponse or onFailure dismisses it.
                progressDialog.show();
            }

            APIService apiService = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), context).create(APIService.class);
            Call<ReOrderReq> call = apiService.re_order_Request_call_method("" + orderID, "" + loginPrefManager.getStringValue("user_id"), "" + loginPrefManager.getStringValue("Lang_code"), "" + context.getString(R.string.my_ord_det_ret_ord_type), "" + loginPrefManager.getStringValue("user_token"));

            call.enqueue(new Callback<ReOrderReq>() {
                @Override
                public void onResponse(Call<ReOrderReq> call, Response<ReOrderReq> response) {
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        // Success needs a body with HTTP code 200 inside its response object. A
                        // body whose response object is null throws here and is only logged by the
                        // catch below.
                        if (response.body() != null && response.body().getResponse().getHttpCode() == 200) {
                            // UpdateCartDetails resets "Instruction" to "", so the server's
                            // delivery instructions are written after it and are the value that
                            // stays saved.
                            UpdateCartDetails(response.body().getResponse());

                            loginPrefManager.setStringValue("Instruction", response.body().getResponse().getDeliveryInstructions());

                        } else if (response.body() != null && response.body().getResponse() != null && !(response.body().getResponse().getMessage().equals(""))) {
                            Toast.makeText(context, response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(context, "Error Reorder", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Log.e("Exception", e.toString());
                    }
                }

                @Override
                public void onFailure(Call<ReOrderReq> call, Throwable t) {
                    // A network failure only hides the progress dialog; no message is shown and
                    // the sheet stays open.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        } catch (Exception ex) {
            Log.e("Exceptionhere", "" + ex.getMessage());
        }

    }

    private void UpdateCartDetails(ReOrdResp response) {
        try {

            // The local cart is emptied first, so the reordered items replace its contents rather
            // than being added to them.
            productRespository.ClearCart(context);

            // With zero order lines nothing else happens: no toast, no navigation, and the cart
            // stays empty.
            if (response.getOrders().size() != 0) {
                for (int i = 0; i < response.getOrders().size(); i++) {
                    ProductList_Data custom = new ProductList_Data();

                    custom.setProductId(response.getOrders().get(i).getProductId());
                    custom.setproductName(response.getOrders().get(i).getProductName());
                    custom.setProductUrl(response.getOrders().get(i).getProductUrl());
                    custom.setWeight(response.getOrders().get(i).getWeight());
                    custom.setOriginalPrice(response.getOrders().get(i).getOriginalPrice());
                    custom.setDiscountPrice(response.getOrders().get(i).getDiscountPrice());
                    custom.setCategoryId(response.getOrders().get(i).getCategoryId());
                    custom.setUnit(response.getOrders().get(i).getUnit());
                    custom.setDescription(response.getOrders().get(i).getDescription());
                    custom.setTitle(response.getOrders().get(i).getTitle());
                    custom.setOutletId(response.getOrders().get(i).getOutletId());
                    custom.setOutletName(response.getOrders().get(i).getOutletName());
                    // The rating may be fractional, such as "4.5", and is rounded to the nearest
                    // whole number.
                    custom.setAverageRating(Math.round(Float.parseFloat(response.getOrders().get(i).getAverageRating())));
                    custom.setProductImage(response.getOrders().get(i).getProductImage());
                    custom.setCartCount(response.getOrders().get(i).getCartCount());
                    custom.setSpecialReq(response.getOrders().get(i).getSpecialReq());
                    // Per-unit price is the line total divided by quantity: total "30.0" with qty
                    // 3 gives 10.0, saved as "10.0". Float division does not throw, so a qty of 0
                    // yields Infinity or NaN.
                    float totProdPrice = Float.parseFloat(response.getOrders().get(i).getTotal()) / Float.parseFloat(String.valueOf(response.getOrders().get(i).getQty()));
                    custom.setTotal("" + totProdPrice);


                    ArrayList<SelectedIngredient> selectedingredientData = new ArrayList<>();

                    // All of the line's ingredients are grouped under a single SelectedIngredient
                    // whose type id, name, required flag and type come from the first ingredient.
                    if (response.getOrders().get(i).getIngredientList().size() != 0) {
                        SelectedIngredient selectedingredient = new SelectedIngredient();
                        selectedingredient.setIngredientTypeId(response.getOrders().get(i).getIngredientList().get(0).getIngredientType());
                        selectedingredient.setIngredientTypeName(response.getOrders().get(i).getIngredientList().get(0).getIngredientTypeName());
                        selectedingredient.setRequired(response.getOrders().get(i).getIngredientList().get(0).getRequired());
                        selectedingredient.setType(response.getOrders().get(i).getIngredientList().get(0).getType());
                        ArrayList<IngredientList> IngredientListsData = new ArrayList<>();
                        for (int j = 0; j < response.getOrders().get(i).getIngredientList().size(); j++) {
                            IngredientList IngredientLists = new IngredientList();
                            IngredientLists.setIngredientId(response.getOrders().get(i).getIngredientList().get(j).getIngredientId());
                            IngredientLists.setIngredientName(response.getOrders().get(i).getIngredientList().get(j).getIngredientName());
                            IngredientLists.setPrice(response.getOrders().get(i).getIngredientList().get(j).getIngredientPrice());
                            IngredientListsData.add(IngredientLists);
                        }
                        selectedingredient.setIngredientLists(IngredientListsData);
                        selectedingredientData.add(selectedingredient);
                    }
                    // Each line is stored with its quantity, modifiers, vendor id as text and the
                    // per-unit price worked out above.
                    insertOrupdate(custom, response.getOrders().get(i).getQty(), selectedingredientData, "" + response.getOrders().get(i).getVendorId(), "" + totProdPrice, response.getOrders().get(i).getCartCount());
                }
                Toast.makeText(context, "" + context.getString(R.string.my_ord_det_reorder_suc_msg), Toast.LENGTH_SHORT).show();


                // Records when the cart was filled, as epoch milliseconds.
                loginPrefManager.setStringValue("cart_add_start_time", String.valueOf(System.currentTimeMillis()));


                // A scheduled order saves the chosen slot's date and time; any other mode saves
                // empty strings, so no slot is carried to the cart.
                if (futureDeliveryType.equals("3")) {
                    loginPrefManager.setStringValue("delivery_date", selectedSlotDate.getDate());
                    loginPrefManager.setStringValue("delivery_time", selectedSlotTime);
                } else {
                    loginPrefManager.setStringValue("delivery_date", "");
                    loginPrefManager.setStringValue("delivery_time", "");
                }

                loginPrefManager.setStringValue("future_delivery_type", futureDeliveryType);


                // The saved delivery address fields and instructions are reset to "".
                loginPrefManager.setStringValue("deliveryAddressId", "");
                loginPrefManager.setStringValue("deliveryAddressName", "");
                loginPrefManager.setStringValue("deliveryAddressLocationName", "");
                loginPrefManager.setStringValue("deliveryAddressBlockNumber", "");
                loginPrefManager.setStringValue("Instruction", "");

                loginPrefManager.setBooleanValue("isStore", true);
                // The chosen tab is persisted so the cart screen can read pickup or delivery from
                // preferences.
                loginPrefManager.setBooleanValue("isPickUpSelected", isPickUpSelected);

                Intent mIntent = new Intent(getContext(), CartActivity.class);
                mIntent.putExtra("screen_flow", "3");
                mIntent.putExtra("isReOrder", true);
                // The country id is passed as text; a "" prefix turns a null value into "null".
                mIntent.putExtra("country_id", "" + loginPrefManager.getCountryID());
                // Only the exact string "1" turns cutlery on. A null value turns it off.
                mIntent.putExtra("cutleryValue", "1".equals(response.getCutlery()));
                startActivity(mIntent);

                // The sheet is dismissed only after the cart screen has been started, and only on
                // this success path.
                dismiss();
            }
        } catch (Exception ex) {
            // Any failure while rebuilding, such as a number that fails to parse, clears the cart
            // again so no partly filled cart is left, then shows the error toast.
            Log.e("Exception", "" + ex.getMessage());
            productRespository.ClearCart(context);
            Toast.makeText(context, "Error Reorder", Toast.LENGTH_SHORT).show();
        }
    }

    private void insertOrupdate(ProductList_Data productDetails, int qty, ArrayList<SelectedIngredient> Modifiers, String vendorId, String price, int cartCount) {
        // Thin wrapper that passes every argument straight to
        // ProductRespository.insertProductData.
        productRespository.insertProductData(productDetails, qty, Modifiers, vendorId, price, cartCount);
    }


    @Override
    public void onSetValues(AvailableSlots selectedDate, int position) {

        // position indexes futurePickUpList, so the date adapter must have been given that same
        // list; an index past its end throws here.
        Log.e("selected position", "" + position + " - " + futurePickUpList.get(position).getSlot());

        selectedSlotDate = selectedDate;
        this.selectedDate = selectedDate.getDate();

        // A date with slots feeds its own slot list to the time adapter and preselects the first
        // slot; a date without slots clears both times and shows the "no time" text.
        if (futurePickUpList.get(position).getSlot() != null &&
                futurePickUpList.get(position).getSlot().size() > 0) {
            adapterTimeSlots.setData(futurePickUpList.get(position).getSlot());
            adapterTimeSlots.resetData();
            recyclerViewTime.smoothScrollToPosition(0);

            selectedTime = futurePickUpList.get(position).getSlot().get(0);
            selectedSlotTime = futurePickUpList.get(position).getSlot().get(0);
            textNoTime.setVisibility(View.GONE);
        } else {
            selectedTime = "";
            selectedSlotTime = "";
            arrayListTime.clear();
            adapterTimeSlots.setData(arrayListTime);
            textNoTime.setVisibility(View.VISIBLE);
        }


        Log.e("dataIs ere :", ": " + selectedTime + " " + this.selectedDate +
                " " + loginPrefManager.getBooleanValue("isPickUpSelected") +
                " " + futureDeliveryType);

        // Each date pick installs this listener again, replacing the previous one. It stops the
        // parent from intercepting touches so the time list scrolls instead of dragging the sheet,
        // forwards the event by hand and returns true to consume it.
        recyclerViewTime.setOnTouchListener((v, event) -> {
            Log.e("On Touch", "On Touch");
            v.getParent().requestDisallowInterceptTouchEvent(true);
            v.onTouchEvent(event);
            return true;
        });
    }
}
