package com.app.ahlan.slider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

/**
 * One slide of a daimajia SliderLayout: just the image, filling the slide, cropped to it. The
 * base class loads the image set with image(...) and sends taps to the click listener.
 */
public class SliderView extends BaseSliderView {

    public SliderView(Context context) {
        super(context);
        setScaleType(ScaleType.CenterCrop);
    }

    @Override
    public View getView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        bindEventAndShow(imageView, imageView);
        return imageView;
    }
}
