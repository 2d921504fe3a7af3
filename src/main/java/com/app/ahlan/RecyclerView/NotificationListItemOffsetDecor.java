package com.app.ahlan.RecyclerView;

import android.content.Context;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;

/**
 * Row spacing of the product rows of the checkout screen.
 */
public class NotificationListItemOffsetDecor extends ItemOffsetDecor {

    public NotificationListItemOffsetDecor(@NonNull Context context, @DimenRes int itemOffsetId) {
        super(context, itemOffsetId);
    }
}
