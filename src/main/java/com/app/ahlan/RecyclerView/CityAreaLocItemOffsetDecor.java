package com.app.ahlan.RecyclerView;

import android.content.Context;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;

/**
 * Row spacing of the rating rows of the rate-order screen.
 */
public class CityAreaLocItemOffsetDecor extends ItemOffsetDecor {

    public CityAreaLocItemOffsetDecor(@NonNull Context context, @DimenRes int itemOffsetId) {
        super(context, itemOffsetId);
    }
}
