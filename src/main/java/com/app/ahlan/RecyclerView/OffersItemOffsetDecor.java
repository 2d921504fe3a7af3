/*
 * Gives the order history rows a gap above each row but the first, sized by a dimension resource.
 */
package com.app.ahlan.RecyclerView;

import android.content.Context;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;

/**
 * Row spacing of the order history list.
 */
public class OffersItemOffsetDecor extends ItemOffsetDecor {

    public OffersItemOffsetDecor(@NonNull Context context, @DimenRes int itemOffsetId) {
        super(context, itemOffsetId);
    }
}
