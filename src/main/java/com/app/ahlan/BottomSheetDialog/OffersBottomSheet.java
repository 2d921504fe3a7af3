/*
 * Shows one dine-in offer's image, title, description, validity range and optional terms in a
 * bottom sheet with a close button. The offer is restored from the fragment arguments in onCreate.
 * onCreateView then inflates the layout and fills it through initViews, so the offer must be in
 * the arguments before the sheet is added. The image is loaded with Glide, using the same
 * placeholder for loading and for errors.
 */
package com.app.ahlan.BottomSheetDialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.ahlan.Models.DineIn.OfferDineIn;
import com.app.ahlan.R;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class OffersBottomSheet extends BottomSheetDialogFragment {
    View view;
    private OfferDineIn offerDinein;
    private ImageView imageViewOfferImage;
    private TextView offerDescription;
    String offerDescriptionStr;
    LinearLayout llTC;
    private TextView offerTitle;
    private TextView offerValid;
    private TextView termsCondition;

    /**
     * Used when the framework recreates the fragment; the offer then comes only from the arguments
     * read in onCreate.
     */
    public OffersBottomSheet() {
    }

    /**
     * The offer is also kept in the arguments, so a sheet that the system recreates (after a
     * rotation) still shows it.
     */
    public OffersBottomSheet(OfferDineIn offerDinein) {
        this.offerDinein = offerDinein;
        Bundle args = new Bundle();
        args.putSerializable("offer", offerDinein);
        setArguments(args);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reloads the offer from the arguments; requireArguments throws if none were set.
        offerDinein = (OfferDineIn) requireArguments().getSerializable("offer");
        setCancelable(true);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Clears the sheet container's colour so only the inflated layout's own background shows.
        View view = (View) getView().getParent();
        view.setBackgroundColor(Color.TRANSPARENT);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = View.inflate(getContext(), R.layout.offer_bottom_popup, null);
        // Fills the views here in onCreateView, which runs after onCreate has restored the offer.
        initViews();
        return view;
    }

    private void initViews() {
        offerDescription =view.findViewById(R.id.offerDescription);
        imageViewOfferImage = (ImageView) view.findViewById(R.id.imageViewOfferImage);
        offerDescription.setText(offerDescriptionStr);
        offerTitle =view.findViewById(R.id.offerTitle);
        offerDescription =view.findViewById(R.id.offerDescription);
        offerValid = view.findViewById(R.id.offerValid);
        termsCondition = view.findViewById(R.id.termsCondition);
        llTC = view.findViewById(R.id.llTC);
        ImageView closePopUp = (ImageView) view.findViewById(R.id.closePopUp);
        offerTitle.setText(offerDinein.getOfferTitle());
        offerDescription.setText(offerDinein.getOfferDesc());
        // Shows the validity as start and end joined by " - ".
        offerValid.setText(String.format("%s - %s",offerDinein.getStartDate(),offerDinein.getEndDate()));
        // When the conditions are null or empty, the whole terms block is hidden, not only its
        // text.
        if (offerDinein.getOfferConditions() != null && !offerDinein.getOfferConditions().equals("")) {
            termsCondition.setText(offerDinein.getOfferConditions());
        } else {
            llTC.setVisibility(View.GONE);
        }
        // Any exception from starting the Glide load is ignored, so the sheet still opens with the
        // image view as laid out.
        try {
            Glide
                    .with(getContext())
                    .load(offerDinein.getImage())
                    .placeholder(R.drawable.offer_ban_place)
                    .error(R.drawable.offer_ban_place)
                    .into(imageViewOfferImage);
        }catch (Exception e){

        }
        closePopUp.setOnClickListener(v -> {
            dismiss();
        });
    }
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Adds nothing beyond the default dismissal.
        super.onDismiss(dialog);
    }
}
