package com.app.ahlan.BottomSheetDialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.ahlan.Models.DineIn.Coupons;
import com.app.ahlan.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

/**
 * Claims a dine-in coupon: shows the coupon's QR code for the outlet to scan, with its title,
 * description and expiry. Nothing is sent from here; once the scan is recorded the app receives
 * the "qr_code_read" broadcast, and DineInDetailActivity closes this sheet and reloads.
 */
public class ClaimPromoSheet extends BottomSheetDialogFragment {
    private Coupons coupons;

    public ClaimPromoSheet() {
    }

    /**
     * The coupon is also kept in the arguments, so a sheet that the system recreates (after a
     * rotation) still shows it.
     */
    public ClaimPromoSheet(Coupons coupons) {
        this.coupons = coupons;
        Bundle args = new Bundle();
        args.putSerializable("coupon", coupons);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        coupons = (Coupons) requireArguments().getSerializable("coupon");
        setCancelable(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bottomsheet_claim_promo, container, false);
        TextView couponTitle = v.findViewById(R.id.claimCouponTitle);
        TextView couponDescription = v.findViewById(R.id.claimCouponDescription);
        TextView couponValidity = v.findViewById(R.id.claimCouponValidity);
        ImageView imageViewQRCode = v.findViewById(R.id.claimCouponQRCode);
        ImageView closePopUp = v.findViewById(R.id.claimClosePopUp);

        couponTitle.setText(coupons.getTitle());
        couponDescription.setText(coupons.getDescription());
        couponValidity.setText(String.format("%s %s", getString(R.string.valid_until), coupons.getExpiryDate()));
        qrCodeGenerator(imageViewQRCode, coupons.getQrcode());
        closePopUp.setOnClickListener(view -> dismiss());
        return v;
    }

    /**
     * Draws the code as a 470 x 470 QR image, as DineInPopUp does. A coupon without a code
     * shows no image.
     */
    private void qrCodeGenerator(ImageView imageView, String data) {
        if (TextUtils.isEmpty(data)) {
            imageView.setVisibility(View.GONE);
            return;
        }
        try {
            BitMatrix bitMatrix = new MultiFormatWriter().encode(data, BarcodeFormat.QR_CODE, 470, 470);
            Bitmap bitmap = new BarcodeEncoder().createBitmap(bitMatrix);
            imageView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            Log.e("ClaimPromoSheet", "" + e.getMessage());
        }
    }
}
