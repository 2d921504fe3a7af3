/*
 * Shows a bottom sheet with a QR code built from the user's UUID, a title that depends on the
 * dine-in flag, and a two-minute countdown after which the sheet dismisses itself. onCreate
 * restores the UUID and flag and sets the style. onCreateView inflates the layout and calls init,
 * which binds views, sets the title and close button, and hands the UUID to qrCodeGenerator.
 * qrCodeGenerator draws the code and then starts the timer. onCreateDialog sizes the sheet to 75%
 * of the window height once it shows. countDownTimer is shared by the close button, the timer's
 * own onFinish, onDismiss and onDestroy, and each of them cancels it. getData loads special offers
 * into the slider.
 */
package com.app.ahlan.BottomSheets;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.ahlan.DotsProgressBar.DDProgressBarDialog;
import com.app.ahlan.Models.SpecialOffer.ResponseSpecialOffer;
import com.app.ahlan.R;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;
import com.app.ahlan.activities.SpecialOffersTermsAndConditionActivity;
import com.app.ahlan.slider.SliderView;
import com.daimajia.slider.library.SliderLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DineInPopUp extends BottomSheetDialogFragment {
    View v;
    TextView userName;
    ImageView imageViewQRCode, imageViewCloseDineIn;
    public LoginPrefManager loginPrefManager;
    String userUUID;
    RelativeLayout relativeLayoutDineInOffersTitle;
    private TextView desc;
    /**
     * Held in a field so onDestroyView can cancel the request if it is still in flight when the
     * view goes away.
     */
    private Call<ResponseSpecialOffer[]> call;
    private DDProgressBarDialog progressDialog;
    /**
     * Selects the title: true shows the dine-in string and the description, false greets the user
     * by the first name stored in preferences.
     */
    private boolean isFromDineIn = false;
    SliderLayout offersSlider;
    TextView textViewExpireTime;
    /**
     * Null when no countdown is running; set by countDown and cleared by the close button,
     * onFinish and onDestroy.
     */
    CountDownTimer countDownTimer;

    /**
     * The arguments live in fields. onSaveInstanceState stores them, so a recreated instance
     * keeps its UUID.
     */
    public DineInPopUp(String userUUID, boolean isFromDineIn) {
        this.userUUID = userUUID;
        this.isFromDineIn = isFromDineIn;
    }

    /**
     * Used when the framework recreates the fragment. userUUID is restored in onCreate from the
     * saved state.
     */
    public DineInPopUp() {

    }

    /**
     * Commits a plain add transaction. If it is committed after the host has saved its state,
     * FragmentManager throws IllegalStateException; that is logged here and the sheet is simply
     * not shown.
     */
    public void show(FragmentManager manager, String tag) {
        try {

            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commit();
        } catch (IllegalStateException e) {
            Log.d("ABSDIALOGFRAG", "Exception", e);
        }
    }


    /**
     * Keeps the UUID and the dine-in flag, so a recreated sheet shows the same title and QR code.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        // Only the constructor arguments are saved
        bundle.putString("userUUID", userUUID);
        bundle.putBoolean("isFromDineIn", isFromDineIn);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A bundle is present only when the fragment is recreated, where the no-arg constructor
        // left both fields at their defaults. They must be read back here, before onCreateView
        // runs init, which uses them.
        if (savedInstanceState != null) {
            userUUID = savedInstanceState.getString("userUUID");
            isFromDineIn = savedInstanceState.getBoolean("isFromDineIn");
        }
        // DialogFragment applies the style only if it is set before onCreateDialog builds the
        // dialog, so it is set in onCreate.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppBottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // init looks up every view through v, so the layout has to be inflated into the field
        // before init runs.
        v = inflater.inflate(R.layout.dine_in_popup, container, false);
        init();
        return v;
    }

    public void init() {
        loginPrefManager = new LoginPrefManager(getContext());
        userName = v.findViewById(R.id.userName);
        imageViewQRCode = v.findViewById(R.id.imageViewQRCode);
        imageViewCloseDineIn = v.findViewById(R.id.imageViewCloseDineIn);
        offersSlider = v.findViewById(R.id.offersSlider);
        desc = v.findViewById(R.id.desc);
        textViewExpireTime = v.findViewById(R.id.textViewExpireTime);
        if (isFromDineIn) {
            userName.setText(getString(R.string.dineIn));
            desc.setVisibility(View.VISIBLE);
        } else {
            // The result is the hello string, a comma and a space, then the stored first name.
            userName.setText(String.format("%s, %s", getString(R.string.hello), loginPrefManager.getStringValue("user_first_name")));
        }
        // Cancels and clears the timer before dismissing, so onFinish cannot fire afterwards.
        // dismissAllowingStateLoss does not throw if the tap comes after the host saved its state.
        imageViewCloseDineIn.setOnClickListener(v -> {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countDownTimer = null;
            if (isAdded()) {
                try {
                    dismissAllowingStateLoss();
                } catch (Exception e) {
                    System.out.println(e.getLocalizedMessage());
                }
            }

        });
        // The countdown is started inside qrCodeGenerator, so an empty UUID leaves both the QR
        // image and the timer unset.
        qrCodeGenerator(userUUID);
    }

    /**
     * Encodes the text as a 470 by 470 QR bit matrix and turns it into a bitmap with
     * BarcodeEncoder. Null or empty input is skipped. On a WriterException the trace is printed
     * and no countdown starts.
     */
    public void qrCodeGenerator(String dataToGenerateImage) {
        if (!TextUtils.isEmpty(dataToGenerateImage)) {
            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
            try {
                BitMatrix bitMatrix = multiFormatWriter.encode(dataToGenerateImage, BarcodeFormat.QR_CODE, 470, 470);
                BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
                imageViewQRCode.setImageBitmap(bitmap);
                countDown();
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Sizing runs on show, when the dialog's design_bottom_sheet container is looked up and
        // resized.
        dialog.setOnShowListener(dialog1 -> setupRatio((BottomSheetDialog) dialog1));
        return dialog;
    }

    /**
     * Sets the sheet container's height to 75% of the window and moves the behavior to
     * STATE_EXPANDED, so the sheet opens at that full height.
     */
    private void setupRatio(BottomSheetDialog bottomSheetDialog) {
        if (bottomSheetDialog != null) {
            FrameLayout bottomSheet = bottomSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
            layoutParams.height = getBottomSheetDialogDefaultHeight();
            bottomSheet.setLayoutParams(layoutParams);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }

    }

    private int getBottomSheetDialogDefaultHeight() {
        // Multiplies before dividing so integer division loses at most one pixel, e.g. 2001 px
        // gives 150075 / 100 = 1500.
        return getWindowHeight() * 75 / 100;
    }

    private int getWindowHeight() {
        // Calculate window height
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (getContext() != null)
            ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public void countDown() {

        // Runs 120000 ms (two minutes) and ticks every 1000 ms.
        countDownTimer = new CountDownTimer(120000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Minutes, then the seconds left over after whole minutes, e.g. 95000 ms gives 1
                // and 95 - 60 = 35, shown as "01:35". Locale.ENGLISH keeps Western digits whatever
                // the device locale.
                textViewExpireTime.setText(String.format(Locale.ENGLISH, "%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
            }

            @Override
            public void onFinish() {

                // Dismisses only while the fragment is attached and its activity is not finishing.
                if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
                    if (countDownTimer != null) {

                        countDownTimer.cancel();
                    }
                    // Nulling marks that no countdown is running, which matches what the close
                    // button and onDestroy leave behind.
                    countDownTimer = null;
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        try {
                            if (isAdded()) {
                                // Uses dismissAllowingStateLoss because the timer can expire after
                                // the host has saved its state, where a plain dismiss would throw.
                                dismissAllowingStateLoss();
                            }
                        } catch (Exception e) {
                            System.out.println(e.getLocalizedMessage());
                        }
                    }
                }
            }
        }.start();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops ticks from writing to textViewExpireTime after the fragment is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
    }

    /**
     * Shows a progress dialog, builds the API service with the stored user token, and enqueues an
     * asynchronous special-offer request with the stored language code and user id.
     */
    private void getData() {
        progressDialog = new DDProgressBarDialog(getContext());
        // The progress dialog is shown only while the activity is alive; any exception from show
        // is printed.
        if (getActivity() != null && !getActivity().isFinishing()) {
            try {
                progressDialog.show();
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }
        APIService apiService = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), getContext()).create(APIService.class);
        call = apiService.getSpecialOffer(loginPrefManager.getStringValue("Lang_code"), loginPrefManager.getStringValue("user_id"));

        call.enqueue(new Callback<ResponseSpecialOffer[]>() {
            @Override
            public void onResponse(Call<ResponseSpecialOffer[]> call, Response<ResponseSpecialOffer[]> response) {
                try {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        progressDialog.dismiss();
                    }
                    // Only a 200 response with a non-empty array changes the slider; any other
                    // response leaves it as it was.
                    if (response.code() == 200 && response.body() != null && response.body().length > 0) {
                        // Clears the old slides and hides the page indicator before adding the new
                        // ones.
                        offersSlider.getPagerIndicator().setVisibility(View.INVISIBLE);
                        offersSlider.removeAllSliders();
                        if (response.body() != null && response.body().length > 0) {
                            for (ResponseSpecialOffer offer : response.body()) {
                                // Only offers of type "2" become slides. Each slide opens the
                                // terms screen with the offer id and conditions. The title and
                                // slider become visible once at least one such offer is added.
                                if (offer.getType().equals("2")) {
                                    SliderView sliderView = new SliderView(requireContext());
                                    sliderView.image(offer.getImage());
                                    sliderView.setOnSliderClickListener(v -> {
                                        Intent intent = new Intent(getContext(), SpecialOffersTermsAndConditionActivity.class);
                                        intent.putExtra("offerId", offer.getId());
                                        intent.putExtra("offerCondition", offer.getOfferConditions());
                                        startActivity(intent);
                                    });
                                    offersSlider.addSlider(sliderView);
                                    relativeLayoutDineInOffersTitle.setVisibility(View.VISIBLE);
                                    offersSlider.setVisibility(View.VISIBLE);
                                }

                            }
                        } else {
                            relativeLayoutDineInOffersTitle.setVisibility(View.GONE);
                            offersSlider.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseSpecialOffer[]> call, Throwable t) {
                // A failed request only closes the progress dialog; the slider keeps its previous
                // content.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // isExecuted is true once the call has been enqueued; cancelling it keeps the callback
        // from touching views that are gone.
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
        // Closes a progress dialog that is still showing so it does not outlive the fragment's
        // view.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Stops the timer on every dismiss path, including back and swipe, but leaves the field
        // set; onDestroy clears it.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDismiss(dialog);
    }

}
