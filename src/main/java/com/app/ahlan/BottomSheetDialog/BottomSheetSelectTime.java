/*
 * Lets the user choose between ordering as soon as possible and scheduling a future slot, and
 * between delivery and pick-up, for one vendor. The vendor details arrive as a serialized
 * argument. onCreateView runs init, which finds the views, builds a horizontal date list and a
 * vertical time list, wires the click handlers and then calls setData to apply the vendor's flags
 * and the choices stored earlier. The handlers share the selection fields and the LoginPrefManager
 * keys "isPickUpSelected", "future_delivery_type", "delivery_date" and "delivery_time". The Done
 * handler writes those keys back, and date taps come back through onSetValues, which refills the
 * time list.
 */
package com.app.ahlan.BottomSheetDialog;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Adapters.AdapterDateTime;
import com.app.ahlan.Adapters.AdapterTimeSlots;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.AvailableSlots;
import com.app.ahlan.RequestModels.StoInfoOutletDetails;
import com.app.ahlan.Utils.LoginPrefManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.Objects;

/**
 * The sheet passes itself to AdapterDateTime as the SelectedListener, so a tapped date arrives in
 * onSetValues together with its position.
 */
public class BottomSheetSelectTime extends BottomSheetDialogFragment implements SelectedListener
{
    /**
     * Root of the inflated layout. Every lookup in init goes through it, so init can only run
     * after onCreateView has inflated the layout.
     */
    View v;
    ImageView imgDel, imgPick;
    TextView textViewDone, textNoTime, textDelivery, textPickUp;
    ImageView imageViewSchedule, imageViewTimeSchedule, imageViewScheduleLaterTick, imageViewClosePopup, imageViewTimeScheduleTick;
    RecyclerView recyclerViewDateTime, recyclerViewTime;
    RelativeLayout relativeLayoutAsSoonAsPossible;
    LinearLayout relativeLayoutSchedule, llSpinner, tabDelivery, tabPickUp;
    /**
     * An empty string means no date is chosen. When scheduling is chosen ("3"), Done keeps the
     * sheet open while this or selectedTime is empty.
     */
    String selectedDate = "";
    Activity activity;
    /**
     * Display labels from getDateText of the loaded slot list. The date adapter receives the
     * AvailableSlots list itself; this list is only checked for emptiness, and setData copies its
     * first entry into selectedDate. The schedule click handler does not rebuild it and uses
     * whatever setData or a tab click last put in it.
     */
    private ArrayList<String> arrayListDate = new ArrayList<>();
    /**
     * Slot strings of the date whose times are shown. It is cleared and refilled in place and
     * handed to AdapterTimeSlots.
     */
    private ArrayList<String> arrayListTime = new ArrayList<>();
    View viewLineThree;
    /**
     * Holds pick-up or delivery slots, whichever was loaded last. onSetValues indexes it by the
     * position the date adapter reports, so it must stay the same list that was last given to
     * adapterDateTime.setData.
     */
    private ArrayList<AvailableSlots> futurePickUpList = new ArrayList<>();
    /**
     * Kept in the arguments by getInstance and read back in onCreate, so a sheet that the system
     * recreates (after a rotation) still has it.
     */
    StoInfoOutletDetails vendorDetails;
    /**
     * futureDeliveryType is "1" for as soon as possible and "3" for scheduled, and stays "" until
     * setData sets it. selectedTime holds the as-soon-as-possible text in mode "1", while
     * selectedSlotTime is "" there. Only selectedSlotTime is stored as delivery_time.
     */
    private String selectedTime = "", selectedSlotTime = "", futureDeliveryType = "";
    AdapterDateTime adapterDateTime;
    AdapterTimeSlots adapterTimeSlots;
    private LoginPrefManager loginPrefManager;
    /**
     * AvailableSlots entry of the chosen date. Done stores its getDate() as delivery_date. While
     * it is null, Done leaves the stored delivery_date unchanged.
     */
    private AvailableSlots selectedSlotDate;

    /**
     * onCreate has already run by now, so vendorDetails and activity are set before init builds
     * the adapters and the preference manager from them.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.bottom_sheet_delivery_change, container, false);
        init();
        return v;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws when the fragment has no arguments, so instances have to come
        // from getInstance, which stores the details under this same key.
        vendorDetails = (StoInfoOutletDetails) requireArguments().getSerializable("vendorDetails");
        // The sheet is shown in the activity it works for, so it is taken from the host.
        activity = requireActivity();
        // With this set, the back button and a tap outside the sheet do not close it. Only the
        // close icon or a valid Done closes it.
        setCancelable(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((View) getView().getParent()).setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Stores the details under "vendorDetails" as a Serializable, and onCreate reads them back
     * with a cast to StoInfoOutletDetails. The sheet is made non-cancelable here before it is
     * first shown.
     */
    public static BottomSheetSelectTime getInstance(Activity activity, StoInfoOutletDetails details) {
        BottomSheetSelectTime bottomSheetPayment = new BottomSheetSelectTime();
        Bundle args = new Bundle();
        args.putSerializable("vendorDetails", details);
        bottomSheetPayment.setArguments(args);
        bottomSheetPayment.setCancelable(false);
        return bottomSheetPayment;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The height is applied in the show listener, once the dialog is on screen and its
        // design_bottom_sheet container holds the content.
        dialog.setOnShowListener(di -> setupRatio((BottomSheetDialog) di));
        return dialog;
    }

    /**
     * Fixes the container height at 90% of the display height and sets the state to expanded. The
     * sheet therefore opens at that full height instead of a peek height.
     */
    private void setupRatio(BottomSheetDialog bottomSheetDialog) {
        FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
        layoutParams.height = getBottomSheetDialogDefaultHeight();
        bottomSheet.setLayoutParams(layoutParams);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    private int getBottomSheetDialogDefaultHeight() {
        // The multiplication comes before the integer division so the result is not truncated
        // early. For example, 2340 * 90 = 210600, and 210600 / 100 = 2106 pixels.
        return getWindowHeight() * 90 / 100;
    }

    /**
     * The cast requires the fragment's context to be an Activity, which holds while the sheet is
     * attached to its host activity.
     */
    private int getWindowHeight() {
        // Height of the hosting activity's display in pixels
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * Makes the sheet container transparent. requireNonNull throws a NullPointerException if the
     * dialog has no design_bottom_sheet view.
     */
    private void setupBottomSheet(DialogInterface dialogInterface) {
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
        View bottomSheetInternal = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        Objects.requireNonNull(bottomSheetInternal).setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * On API 26 and above, the dialog container stops fitting system windows, and the light
     * navigation bar flag is OR-ed into the existing visibility flags so the earlier flags are
     * kept. That flag exists only from API 26, which is why the version check is there.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Window window = getDialog().getWindow();
                View decor = window.findViewById(R.id.container);
                decor.setFitsSystemWindows(false);
                decor = window.getDecorView();
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }
    }

    /**
     * The order here matters. loginPrefManager is created after the listeners are attached, but
     * those listeners only read it when tapped, later. setData reads it at once, so the setData
     * call must stay after the manager is created.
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

        // Dates scroll horizontally and time slots vertically. The two adapters are filled later
        // by setData, the tab handlers, the schedule handler and onSetValues.
        recyclerViewDateTime.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        adapterDateTime = new AdapterDateTime(activity, this);
        recyclerViewDateTime.setAdapter(adapterDateTime);

        recyclerViewTime.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapterTimeSlots = new AdapterTimeSlots(getContext());
        recyclerViewTime.setAdapter(adapterTimeSlots);
        // Tapping a slot sets both time fields to that slot and leaves the chosen date as it is.
        adapterTimeSlots.setOnItemSelect((selected, position) -> {
            selectedTime = selected;
            selectedSlotTime = selected;
            Log.e("dataIs3 :", ": " + selectedTime + " " + selectedDate + " " + loginPrefManager.getBooleanValue("isPickUpSelected") + " " + futureDeliveryType);
        });

        loginPrefManager = new LoginPrefManager(activity.getApplicationContext());
        // Choosing as soon as possible clears the date and slot time and puts the localized
        // as-soon-as-possible text into selectedTime. It sets the mode to "1" and hides the date
        // and time area with INVISIBLE, which keeps its space in the layout. Nothing is stored
        // until Done.
        relativeLayoutAsSoonAsPossible.setOnClickListener(view -> {
            selectedDate = "";
            selectedSlotTime = "";
            selectedTime = getString(R.string.as_soon_as_possible);
            futureDeliveryType = "1";
            llSpinner.setVisibility(View.INVISIBLE);
            imageViewScheduleLaterTick.setVisibility(View.GONE);
            imageViewTimeScheduleTick.setVisibility(View.VISIBLE);
            viewLineThree.setVisibility(View.INVISIBLE);
            imageViewTimeSchedule.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_schedule_selected));
            imageViewSchedule.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_schedule_later));
            Log.e("dataIs4 :", ": " + selectedTime + " " + selectedDate + " " + loginPrefManager.getBooleanValue("isPickUpSelected") + " " + futureDeliveryType);

        });

        // Choosing scheduling switches to mode "3" and loads pick-up or delivery slots according
        // to the stored isPickUpSelected flag. The first slot of the first date is preselected
        // only when that date has a non-empty slot list; otherwise the earlier selection fields
        // are kept.
        relativeLayoutSchedule.setOnClickListener(view -> {
            futureDeliveryType = "3";
            imageViewTimeScheduleTick.setVisibility(View.GONE);
            imageViewScheduleLaterTick.setVisibility(View.VISIBLE);
            llSpinner.setVisibility(View.VISIBLE);
            viewLineThree.setVisibility(View.VISIBLE);
            imageViewSchedule.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_schedule_later_selected));
            imageViewTimeSchedule.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_schedule_unselected));
            if (loginPrefManager.getBooleanValue("isPickUpSelected")) {
                futurePickUpList = vendorDetails.getFuturePickSlots();
                if (futurePickUpList != null && futurePickUpList.size() > 0) {
                    if (futurePickUpList.get(0) != null && futurePickUpList.get(0).getSlot() != null && futurePickUpList.get(0).getSlot().size() > 0) {
                        selectedSlotDate = futurePickUpList.get(0);
                        selectedDate = futurePickUpList.get(0).getDate();
                        selectedTime = futurePickUpList.get(0).getSlot().get(0);
                        selectedSlotTime = futurePickUpList.get(0).getSlot().get(0);
                    }
                }
            } else {
                futurePickUpList = vendorDetails.getFutureDeliverySlots();
                if (futurePickUpList != null && futurePickUpList.size() > 0) {
                    if (futurePickUpList.get(0) != null && futurePickUpList.get(0).getSlot() != null && futurePickUpList.get(0).getSlot().size() > 0) {
                        selectedSlotDate = futurePickUpList.get(0);
                        selectedDate = futurePickUpList.get(0).getDate();
                        selectedTime = futurePickUpList.get(0).getSlot().get(0);
                        selectedSlotTime = futurePickUpList.get(0).getSlot().get(0);
                    }
                }
                Log.e("dataIs5 :", ": " + selectedTime + " " + selectedDate + " " + loginPrefManager.getBooleanValue("isPickUpSelected") + " " + futureDeliveryType);
            }
            // A null or empty slot list skips the refresh, so the lists shown before stay on
            // screen. The time list is rebuilt from the first date's slots.
            if (futurePickUpList != null && futurePickUpList.size() > 0) {
                arrayListTime.clear();
                if (futurePickUpList.get(0).getSlot() != null) {
                    arrayListTime.addAll(futurePickUpList.get(0).getSlot());
                }
                // arrayListDate is not rebuilt here. The date adapter is refreshed only if setData
                // or a tab click has already filled it.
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
            }
            Log.e("dataIs6 :", ": " + selectedTime + " " + selectedDate + " " + loginPrefManager.getBooleanValue("isPickUpSelected") + " " + futureDeliveryType);
        });

        // The preferences are written before the check. When the toast is shown and the sheet
        // stays open, future_delivery_type, delivery_time and possibly delivery_date already hold
        // the incomplete choice.
        textViewDone.setOnClickListener(view -> {
            String order_type = "";
            if (loginPrefManager.getBooleanValue("isPickUpSelected")) {
                order_type = getString(R.string.pick_up);
            } else {
                order_type = getString(R.string.delivery);
            }
            // In scheduled mode the date comes from selectedSlotDate and the time from
            // selectedSlotTime. In any other mode both stored values become empty strings.
            if (futureDeliveryType.equals("3")) {
                if (selectedSlotDate != null) {
                    loginPrefManager.setStringValue("delivery_date", selectedSlotDate.getDate());
                }
                loginPrefManager.setStringValue("delivery_time", selectedSlotTime);
            } else {
                loginPrefManager.setStringValue("delivery_date", "");
                loginPrefManager.setStringValue("delivery_time", "");
            }
            loginPrefManager.setStringValue("future_delivery_type", futureDeliveryType);
            if (futureDeliveryType.equals("3")) {
                // Scheduled mode needs both a date and a time. For example, a vendor whose first
                // date has no slots leaves selectedTime as "", so the toast appears and the sheet
                // stays open.
                if (!selectedDate.equals("") && !selectedTime.equals("")) {
                    dismiss();
                } else {
                    Toast.makeText(activity.getApplicationContext(), "Select Date and Time", Toast.LENGTH_SHORT).show();
                }
            } else {
                dismiss();
            }
        });
        // Closing writes no preferences, so the stored mode, date and time stay as before. A
        // delivery or pick-up tab tap is an exception, because it has already stored
        // isPickUpSelected.
        imageViewClosePopup.setOnClickListener(view -> {
            dismiss();
        });
        // setData dereferences vendorDetails throughout, so it only runs when details were passed
        // in.
        if (vendorDetails != null) {
            setData();
        }
    }

    /**
     * Applies the vendor flags, restores the stored mode and fills the initial lists. The support
     * codes follow from the tab handlers: delivery taps act on "1" or "3", and pick-up taps act on
     * "2" or "3".
     */
    private void setData() {
        // The as-soon-as-possible row is shown only when getAsapFlag is "1" and getOpenRestaurant
        // is 1. In every other case it is GONE.
        if (vendorDetails.getAsapFlag().equals("1")) {
            if (vendorDetails.getOpenRestaurant() == 1) {
                relativeLayoutAsSoonAsPossible.setVisibility(View.VISIBLE);
            } else {
                relativeLayoutAsSoonAsPossible.setVisibility(View.GONE);
            }
        } else {
            relativeLayoutAsSoonAsPossible.setVisibility(View.GONE);
        }
        if (vendorDetails.getFutureDeliveryEnabled().equals("1")) {
            relativeLayoutSchedule.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the hidden schedule row still takes up its space in
            // the layout.
            relativeLayoutSchedule.setVisibility(View.INVISIBLE);
        }

        // The selected tab gets the filled style and white text. The other tab gets a greyed style
        // (colorHint) when its taps do nothing for this support code, and light blue otherwise.
        if (loginPrefManager.getBooleanValue("isPickUpSelected")) {
            tabPickUp.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.light_blue_square_new));
            textPickUp.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.white));
            imgPick.setImageDrawable(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.pick_new));
            imgPick.setVisibility(View.VISIBLE);
            // With pick-up selected, code "2" means delivery taps are ignored, so the delivery tab
            // is drawn greyed.
            if (vendorDetails.getDeliveryPickupSupport().equals("2")) {
                imgDel.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.delivery_g));
                tabDelivery.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.light_blue_square));
                textDelivery.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.colorHint));
            } else {
                imgDel.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.delivery_b_t));
                tabDelivery.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.light_blue_square));
                textDelivery.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.colorLightBlue));
            }
        } else {
            tabDelivery.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.light_blue_square_new));
            textDelivery.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.white));
            imgDel.setVisibility(View.VISIBLE);
            imgDel.setImageDrawable(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.del_new));
            if (vendorDetails.getDeliveryPickupSupport().equals("1")) {
                imgPick.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.pick_g));
                tabPickUp.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.light_blue_square));
                textPickUp.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.colorHint));
            } else {
                imgPick.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.pick_b_t));
                tabPickUp.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.light_blue_square));
                textPickUp.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.colorLightBlue));
            }
        }
        // A stored "1" restores as-soon-as-possible mode without touching selectedTime, which Done
        // does not check in that mode. Any other stored value, including an unset one, becomes "3"
        // and is written back at once.
        if (loginPrefManager.getStringValue("future_delivery_type").equals("1")) {
            futureDeliveryType = "1";
            llSpinner.setVisibility(View.INVISIBLE);
            imageViewScheduleLaterTick.setVisibility(View.GONE);
            imageViewTimeScheduleTick.setVisibility(View.VISIBLE);
            viewLineThree.setVisibility(View.INVISIBLE);
            imageViewTimeSchedule.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_schedule_selected));
            imageViewSchedule.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_schedule_later));
        } else {
            loginPrefManager.setStringValue("future_delivery_type", "3");
            futureDeliveryType = "3";
            // These restored values can be replaced below. When future delivery is enabled and the
            // slot list is not empty, the first date and first slot take over.
            selectedTime = loginPrefManager.getStringValue("delivery_time");
            selectedSlotTime = loginPrefManager.getStringValue("delivery_time");
            selectedDate = loginPrefManager.getStringValue("delivery_date");
            imageViewTimeScheduleTick.setVisibility(View.GONE);
            imageViewScheduleLaterTick.setVisibility(View.VISIBLE);
            llSpinner.setVisibility(View.VISIBLE);
            viewLineThree.setVisibility(View.VISIBLE);
            imageViewSchedule.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_schedule_later_selected));
            imageViewTimeSchedule.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_schedule_unselected));
        }
        // Acts only for support codes "1" or "3"; otherwise only the log line runs. The delivery
        // choice is stored at once. In scheduled mode the delivery slots are reloaded, both lists
        // are rebuilt and the first date and its first slot are preselected.
        tabDelivery.setOnClickListener(view -> {
            if (vendorDetails.getDeliveryPickupSupport().equals("1") || vendorDetails.getDeliveryPickupSupport().equals("3")) {
                loginPrefManager.setBooleanValue("isPickUpSelected", false);
                tabDelivery.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.light_blue_square_new));
                textDelivery.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.white));
                imgDel.setImageDrawable(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.del_new));
                // In as-soon-as-possible mode only the selection fields are reset, and the lists
                // are left untouched.
                if (futureDeliveryType.equals("1")) {
                    selectedDate = "";
                    selectedSlotTime = "";
                    selectedTime = getString(R.string.as_soon_as_possible);
                } else {
                    arrayListTime.clear();
                    arrayListDate.clear();
                    futurePickUpList = vendorDetails.getFutureDeliverySlots();
                    if (futurePickUpList != null && futurePickUpList.size() > 0) {
                        selectedSlotDate = futurePickUpList.get(0);
                        selectedDate = futurePickUpList.get(0).getDate();
                        for (int i = 0; i < futurePickUpList.size(); i++) {
                            arrayListDate.add(futurePickUpList.get(i).getDateText());
                        }
                        if (futurePickUpList != null && futurePickUpList.get(0).getSlot() != null && futurePickUpList.get(0).getSlot().size() > 0) {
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
                        } else {
                            selectedTime = "";
                            selectedSlotTime = "";
                            arrayListTime.clear();
                            adapterTimeSlots.setData(arrayListTime);
                            textNoTime.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // This branch runs only for "1" or "3". For "1" the pick-up tab is greyed, and for
                // "3" it is drawn light blue because it can still be chosen.
                if (!vendorDetails.getDeliveryPickupSupport().equals("2") && !vendorDetails.getDeliveryPickupSupport().equals("3")) {
                    imgPick.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.pick_g));
                    tabPickUp.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.light_blue_square));
                    textPickUp.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.colorHint));
                } else {
                    imgPick.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.pick_b_t));
                    tabPickUp.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.light_blue_square));
                    textPickUp.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.colorLightBlue));
                }
            }
            Log.e("dataIs7 :", ": " + selectedTime + " " + selectedDate + " " + loginPrefManager.getBooleanValue("isPickUpSelected") + " " + futureDeliveryType);
        });

        // Mirrors the delivery tab for codes "2" or "3". The pick-up choice is stored at once, and
        // in scheduled mode the pick-up slots are loaded.
        tabPickUp.setOnClickListener(view -> {
            if (vendorDetails.getDeliveryPickupSupport().equals("2") || vendorDetails.getDeliveryPickupSupport().equals("3")) {
                loginPrefManager.setBooleanValue("isPickUpSelected", true);
                tabPickUp.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.light_blue_square_new));
                textPickUp.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.white));
                imgPick.setImageDrawable(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.pick_new));
                if (futureDeliveryType.equals("1")) {
                    selectedDate = "";
                    selectedSlotTime = "";
                    selectedTime = getString(R.string.as_soon_as_possible);
                } else {
                    arrayListTime.clear();
                    arrayListDate.clear();
                    futurePickUpList = vendorDetails.getFuturePickSlots();
                    if (futurePickUpList != null && futurePickUpList.size() > 0) {
                        selectedDate = futurePickUpList.get(0).getDate();
                        selectedSlotDate = futurePickUpList.get(0);
                        for (int i = 0; i < futurePickUpList.size(); i++) {
                            arrayListDate.add(futurePickUpList.get(i).getDateText());
                        }
                        if (futurePickUpList != null && futurePickUpList.get(0).getSlot() != null && futurePickUpList.get(0).getSlot().size() > 0) {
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
                        } else {
                            selectedTime = "";
                            selectedSlotTime = "";
                            arrayListTime.clear();
                            adapterTimeSlots.setData(arrayListTime);
                            textNoTime.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Within this "2" or "3" branch, "3" keeps the delivery tab light blue because it
                // can be chosen. "2" greys it out.
                if (vendorDetails.getDeliveryPickupSupport().equals("1") || vendorDetails.getDeliveryPickupSupport().equals("3")) {
                    tabDelivery.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.light_blue_square));
                    textDelivery.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.colorLightBlue));
                    imgDel.setImageDrawable(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.delivery_b_t));
                } else {
                    tabDelivery.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.light_blue_square));
                    textDelivery.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.colorHint));
                    imgDel.setImageDrawable(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.delivery_g));
                }
            }
            Log.e("dataIs2 :", ": " + selectedTime + " " + selectedDate + " " + loginPrefManager.getBooleanValue("isPickUpSelected") + " " + futureDeliveryType);
        });

        // The initial lists use pick-up slots when the vendor supports pick-up alone ("2"), or
        // both ("3") with pick-up selected. Otherwise they use delivery slots.
        if (vendorDetails.getFutureDeliveryEnabled().equals("1")) {
            if (vendorDetails.getDeliveryPickupSupport().equals("2") || (vendorDetails.getDeliveryPickupSupport().equals("3") && loginPrefManager.getBooleanValue("isPickUpSelected"))) {
                arrayListTime.clear();
                arrayListDate.clear();
                futurePickUpList = vendorDetails.getFuturePickSlots();
                // Only the first date's slots fill the time list. Other dates' slots are shown
                // when onSetValues reports a date tap.
                if (futurePickUpList != null && futurePickUpList.size() > 0) {
                    for (int i = 0; i < futurePickUpList.size(); i++) {
                        arrayListDate.add(futurePickUpList.get(i).getDateText());
                    }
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
            // selectedDate takes the first label from arrayListDate here. The date adapter
            // receives the full AvailableSlots list.
            if (arrayListDate != null && arrayListDate.size() > 0) {
                adapterDateTime.setData(futurePickUpList);
                selectedDate = arrayListDate.get(0);
            }
            if (arrayListTime != null && arrayListTime.size() > 0) {
                adapterTimeSlots.setData(arrayListTime);
                textNoTime.setVisibility(View.GONE);
                selectedTime = arrayListTime.get(0);
                selectedSlotTime = arrayListTime.get(0);
            } else {
                selectedTime = "";
                selectedSlotTime = "";
                arrayListTime.clear();
                adapterTimeSlots.setData(arrayListTime);
                textNoTime.setVisibility(View.VISIBLE);
            }
        }
        Log.e("dataIs1 :", ": " + selectedTime + " " + selectedDate + " " + loginPrefManager.getBooleanValue("isPickUpSelected") + " " + futureDeliveryType);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * position1 must be a valid index into futurePickUpList, because the log line already reads
     * that entry. The date's own slot list goes to the time adapter, and its first slot is
     * preselected.
     */
    @Override
    public void onSetValues(AvailableSlots selectedSlotDate, int position1) {
        Log.e("selected position", position1 + " - " + futurePickUpList.get(position1).getSlot());
        this.selectedSlotDate = selectedSlotDate;
        selectedDate = selectedSlotDate.getDate();
        if (futurePickUpList.get(position1).getSlot() != null && futurePickUpList.get(position1).getSlot().size() > 0) {
            // The slot list is passed straight to the adapter, so arrayListTime is not updated
            // here. Only the empty case below clears it.
            adapterTimeSlots.setData(futurePickUpList.get(position1).getSlot());
            adapterTimeSlots.resetData();
            recyclerViewTime.smoothScrollToPosition(0);
            selectedTime = futurePickUpList.get(position1).getSlot().get(0);
            selectedSlotTime = futurePickUpList.get(position1).getSlot().get(0);
            textNoTime.setVisibility(View.GONE);
        } else {
            selectedTime = "";
            selectedSlotTime = "";
            arrayListTime.clear();
            adapterTimeSlots.setData(arrayListTime);
            textNoTime.setVisibility(View.VISIBLE);
        }
        Log.e("dataIs ere :", ": " + selectedTime + " " + selectedDate + " " + loginPrefManager.getBooleanValue("isPickUpSelected") + " " + futureDeliveryType);
        // The listener is attached again on each date tap. It stops the parent from intercepting
        // touches, so drags scroll the time list instead of moving the sheet, then passes the
        // event to the list and consumes it. The lambda's v is the touched view, not the field v.
        recyclerViewTime.setOnTouchListener((v, event) -> {
            Log.e("On Touch", "On Touch");
            v.getParent().requestDisallowInterceptTouchEvent(true);
            v.onTouchEvent(event);
            return true;
        });
    }
}
