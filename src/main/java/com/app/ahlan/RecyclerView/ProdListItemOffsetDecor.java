package com.app.ahlan.RecyclerView;

import android.content.Context;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;

/**
 * Row spacing of the rating breakdown and account lists.
 */
public class ProdListItemOffsetDecor extends ItemOffsetDecor {

    public ProdListItemOffsetDecor(@NonNull Context context, @DimenRes int itemOffsetId) {
        super(context, itemOffsetId);
    }
}
