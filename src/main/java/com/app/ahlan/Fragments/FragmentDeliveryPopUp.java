/*
 * An empty Fragment that only keeps a Context given to one constructor. When the no-argument
 * constructor is used, context stays null.
 */
package com.app.ahlan.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * This suppresses lint's ValidFragment check, which flags fragment constructors that take
 * arguments.
 */
@SuppressLint("ValidFragment")
public class FragmentDeliveryPopUp extends Fragment {

    Context context;

    /**
     * Android recreates fragments through the no-argument constructor below.
     */
    @SuppressLint("ValidFragment")
    public FragmentDeliveryPopUp(Context context) {
        this.context = context;
    }

    public FragmentDeliveryPopUp() {
    }
}
