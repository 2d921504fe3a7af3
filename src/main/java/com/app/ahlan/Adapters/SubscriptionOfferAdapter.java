/*
 * Supplies pages for a ViewPager of subscription offers, one page per entry in the given list,
 * each showing that offer's image loaded with Glide. The inflated page view itself is returned as
 * the page key, which is how isViewFromObject matches pages and how destroyItem finds the view to
 * remove.
 */
package com.app.ahlan.Adapters;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.app.ahlan.Models.subsription.my_subscription.SubscriptionOffer;
import com.app.ahlan.R;
import com.app.ahlan.Utils.LoginPrefManager;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class SubscriptionOfferAdapter extends PagerAdapter {

    Context context;
    LayoutInflater layoutInflater;
    ArrayList<SubscriptionOffer> imagesList;
    private LoginPrefManager loginPrefManager;
    private AlertDialog alertDialog;


    /**
     * The list is kept as given, so getCount follows its current size; an inflater from the system
     * service is kept for building pages.
     */
    public SubscriptionOfferAdapter(Context context, ArrayList<SubscriptionOffer> imagesList) {
        this.context = context;
        this.imagesList = imagesList;
        loginPrefManager = new LoginPrefManager(context);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return imagesList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches only the exact view object returned by instantiateItem.
        return view == object;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View view = layoutInflater.inflate(R.layout.special_offers_dinein, container, false);
        //Get the image view from the specified layout file
        final ImageView imageView = view.findViewById(R.id.imageViewOfferImage);


        // The same placeholder drawable is shown while the image loads and when loading fails,
        // cropped to fill the view.
        Glide.with(context)
                .load(imagesList.get(position).getImage())
                .placeholder(R.drawable.offer_ban_place)
                .error(R.drawable.offer_ban_place)
                .centerCrop()
                .into(imageView);
        container.addView(view);
        // The tag is set on the shared container, so it holds whichever position was instantiated
        // most recently, not the currently visible page.
        container.setTag(position);
        imageView.setOnClickListener(v -> {

        });

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        //Remove the view at the specified position from the collection
        try {
            // The key is the page view returned by instantiateItem; any failure while removing it
            // is printed instead of being thrown to the pager.
            container.removeView((View) object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
