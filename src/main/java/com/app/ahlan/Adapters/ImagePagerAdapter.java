/*
 * Pages through image URLs, inflating one slider view per page and loading it with Glide, which
 * shows a placeholder while loading and on error. Each page's View is also its key object, so
 * isViewFromObject is an identity check and destroyItem removes that same View.
 */
package com.app.ahlan.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.app.ahlan.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {
    Context context;
    LayoutInflater layoutInflater;

    ArrayList<String> imagesList;

    public ImagePagerAdapter(Context context, ArrayList<String> imagesList) {
        this.context = context;
        this.imagesList = imagesList;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The page count follows the size of the list the caller passed in, which is kept without
        // copying.
        return imagesList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View itemView = layoutInflater.inflate(R.layout.rest_image_slider, container, false);

        ImageView imageView = itemView.findViewById(R.id.imageSlider);
        Glide.with(context).load(imagesList.get(position)).placeholder(R.drawable.rest_det_place).error(R.drawable.rest_det_place).centerCrop().into(imageView);
        container.addView(itemView);
        // The container's tag ends up holding the most recently instantiated position, which can
        // be a neighbouring page rather than the visible one.
        container.setTag(position);
        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        try {
            // Exceptions from removing the view are printed and not rethrown.
            container.removeView((View) object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
