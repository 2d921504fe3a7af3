/*
 * Feeds a ViewPager with special-offer banner pages, one page for each entry in the list passed
 * in. instantiateItem inflates each page, loads its image with Glide and attaches a tap handler.
 * The handler routes the user by the offer's deep-link type and by whether LoginPrefManager holds
 * a user token. Each page view is also its own key object, so isViewFromObject compares by
 * identity and destroyItem removes that same view from the container.
 */
package com.app.ahlan.Adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.app.ahlan.Models.SpecialOffer.ResponseSpecialOffer;
import com.app.ahlan.R;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.activities.DeepLinkLaunchActivity;
import com.app.ahlan.activities.LoginOptionActivity;
import com.app.ahlan.activities.SpecialOffersActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class OfferPagerAdapter extends PagerAdapter {
    Context context;
    ArrayList<ResponseSpecialOffer> imagesList;
    LayoutInflater layoutInflater;

    private AlertDialog alertDialog;
    private LoginPrefManager loginPrefManager;

    public OfferPagerAdapter(Context context, ArrayList<ResponseSpecialOffer> imagesList) {
        this.context = context;
        this.imagesList = imagesList;
        // The token is read from this manager when a banner is tapped, so a login or logout after
        // construction still changes where a tap leads.
        loginPrefManager = new LoginPrefManager(context);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        // The list is held by reference and sized at each call, so a caller that changes it must
        // notify the adapter.
        return imagesList.size();
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        // instantiateItem returns the inflated page itself as the key, so the page and its key are
        // the same object.
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // The page is inflated without attaching and then added to the container explicitly below,
        // since PagerAdapter expects instantiateItem to place the page.
        View view = layoutInflater.inflate(R.layout.special_offers_dinein, container, false);

        ImageView imageViewOfferImage = view.findViewById(R.id.imageViewOfferImage);

        try {
            // The same placeholder drawable is shown while loading and when the load fails, so a
            // missing or bad URL still leaves a banner-sized image.
            Glide.with(context)
                    .load(imagesList.get(position).getImageUrl())
                    .placeholder(R.drawable.offer_ban_place)
                    .error(R.drawable.offer_ban_place)
                    .centerCrop()
                    .into(imageViewOfferImage);

        } catch (Exception e) {
            System.out.println(e.getMessage());
        }

        container.addView(view);

        // The tag is overwritten on every instantiation, so it holds the position of the page
        // created most recently, not of the visible page.
        container.setTag(position);

        imageViewOfferImage.setOnClickListener(view1 -> {
            // A null or empty deep-link type leads to the general offers screen, and a non-empty
            // type leads to a specific vendor. In both branches an empty user token sends the user
            // to LoginOptionActivity instead.
            if (imagesList.get(position).getDeeplinkType() != null && !imagesList.get(position).getDeeplinkType().equals("")) {
                if (!loginPrefManager.getStringValue("user_token").equals("")) {
                    Log.e("dataAre", ": " + imagesList.get(position).getVendorCode() + imagesList.get(position).getOutletID() + imagesList.get(position).getDeeplinkType());

                    // Only "online_orders" and "dine_in" start an activity, so any other non-empty
                    // type does nothing for a logged-in user. The "type" extra selects the flow:
                    // "1" carries only the vendor code, and "2" also carries the outlet as
                    // restaurantID.
                    if (imagesList.get(position).getDeeplinkType().equals("online_orders")) {
                        Intent intent = new Intent(context, DeepLinkLaunchActivity.class);
                        intent.putExtra("vendor_code", imagesList.get(position).getVendorCode());
                        intent.putExtra("type", "1");
                        context.startActivity(intent);
                    } else if (imagesList.get(position).getDeeplinkType().equals("dine_in")) {
                        Intent intent = new Intent(context, DeepLinkLaunchActivity.class);
                        intent.putExtra("restaurantID", imagesList.get(position).getOutletID());
                        intent.putExtra("vendor_code", imagesList.get(position).getVendorCode());
                        intent.putExtra("type", "2");
                        context.startActivity(intent);
                    }

                    if (alertDialog != null && alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                } else {
                    context.startActivity(new Intent(context, LoginOptionActivity.class));
                }
            } else {
                if (!loginPrefManager.getStringValue("user_token").equals("")) {
                    context.startActivity(new Intent(context, SpecialOffersActivity.class));
                    if (alertDialog != null && alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                } else {
                    context.startActivity(new Intent(context, LoginOptionActivity.class));
                }
            }
        });

        return view;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        try {
            container.removeView((View) object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
