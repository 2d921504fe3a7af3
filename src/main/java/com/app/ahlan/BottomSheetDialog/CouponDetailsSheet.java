/*
 * Shows one coupon's title, terms and expiry in a bottom sheet that is sized to 60% of the window
 * height and opened fully expanded once the dialog is shown. The coupon is read back from the
 * fragment arguments in onCreate, and onViewCreated then fills the views from it through
 * initViews, so the coupon must be in the arguments before the sheet is added. A claim button
 * opens a ClaimPromoSheet only while the coupon's status is 1, and a status of 0 turns the button
 * grey with the claimed text. Dismissing this sheet also closes a claim sheet it opened, if that
 * sheet is still added.
 */
package com.app.ahlan.BottomSheetDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.app.ahlan.Models.DineIn.Coupons;
import com.app.ahlan.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class CouponDetailsSheet extends BottomSheetDialogFragment {

    /**
     * Root of the inflated layout, set in onCreateView and searched by initViews.
     */
    private View view;
    private Coupons coupons;
    /**
     * Set only when the claim button opens a claim sheet, and read by onDismiss to close that
     * sheet too.
     */
    private ClaimPromoSheet claimPromoSheet;

    /**
     * Used when the framework recreates the fragment, so the coupon then comes only from the
     * arguments read in onCreate.
     */
    public CouponDetailsSheet() {
    }

    /**
     * The coupon is also kept in the arguments, so a sheet that the system recreates (after a
     * rotation) still shows it.
     */
    public CouponDetailsSheet(Coupons coupon)
    {
        this.coupons = coupon;
        Bundle args = new Bundle();
        args.putSerializable("coupon", coupon);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reloads the coupon from the arguments, so a recreated sheet still has it;
        // requireArguments throws if no arguments were ever set.
        coupons = (Coupons) requireArguments().getSerializable("coupon");
        setCancelable(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The parent of the fragment's root is the sheet's container, and clearing its colour
        // leaves only the inflated layout's own background visible.
        View view = (View) getView().getParent();
        view.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = View.inflate(getContext(), R.layout.bottomsheet_coupon_details, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Sizing is done in the show listener, when the dialog and its sheet container are in
        // place.
        dialog.setOnShowListener(di -> {
            BottomSheetDialog dialogC = (BottomSheetDialog) di;
            setupRatio(dialogC);

        });
        return dialog;
    }

    private void setupRatio(BottomSheetDialog bottomSheetDialog) {
        // design_bottom_sheet is the Material library's id for the frame that holds the sheet's
        // content.
        FrameLayout bottomSheet =  bottomSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);

        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();

        int windowHeight = getBottomSheetDialogDefaultHeight();
        layoutParams.height = windowHeight;
        bottomSheet.setLayoutParams(layoutParams);
        // Expanding it makes the sheet open at its full fixed height instead of its collapsed peek
        // height.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    private int getBottomSheetDialogDefaultHeight() {
        // Multiplying before dividing keeps integer precision: for a 2000 px window the result is
        // 2000 * 60 / 100 = 1200 px.
        return getWindowHeight() * 60 / 100;
    }

    private int getWindowHeight() {
        // Calculate window height in pixels
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    private void initViews()
    {
        TextView couponTitle = view.findViewById(R.id.couponTitle);
        TextView couponValidity = view.findViewById(R.id.couponValidity);
        TextView couponDetails = view.findViewById(R.id.coupoDetails);
        TextView claimPromo = view.findViewById(R.id.claimPromo);
        ImageView closepopup = view.findViewById(R.id.closePopUp);
        couponTitle.setText(coupons.getTitle());
        couponDetails.setText(coupons.getTerms());
        // Joins the localized "valid until" text and the expiry date with a single space.
        couponValidity.setText(String.format("%s %s", getContext().getString(R.string.valid_until),coupons.getExpiryDate()));
        // Status 0 marks the coupon as claimed. Any status other than 1 leaves the click handler
        // below doing nothing.
        if(coupons.getStatus() == 0)
        {
            claimPromo.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.gray_btn_inactive));
            claimPromo.setText(R.string.claimed);
        }
        closepopup.setOnClickListener(v -> {
            dismiss();
        });
        claimPromo.setOnClickListener(v -> {
            if (coupons.getStatus() == 1)
            {
                claimPromoSheet = new ClaimPromoSheet(coupons);
                // Shown on the parent fragment manager, so it is not a child of this sheet and is
                // not removed with it; onDismiss closes it explicitly.
                claimPromoSheet.show(getParentFragmentManager(),"couponClaim");
            }
        });
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // A failing dismiss of the claim sheet is caught and printed, so this sheet's own
        // super.onDismiss still runs.
        try {
            if (claimPromoSheet != null && claimPromoSheet.isAdded()) {
                claimPromoSheet.dismiss();
            }
        }catch (IllegalStateException e){
            System.out.println("Error"+e.getMessage());
        }
        super.onDismiss(dialog);
    }
}
