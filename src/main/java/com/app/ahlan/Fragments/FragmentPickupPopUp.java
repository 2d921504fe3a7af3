/*
 * Holds the pickup pop-up layout and inflates it as the fragment's view, with no behaviour of its
 * own.
 */
package com.app.ahlan.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.app.ahlan.R;

public class FragmentPickupPopUp extends Fragment {
    Context context;

    /**
     * Public no-argument constructor the framework uses when it recreates the fragment.
     */
    public FragmentPickupPopUp() {
    }

    public FragmentPickupPopUp(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pickup_popup, container, false);
    }
}
