package com.app.ahlan.RecyclerView;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing between the rows of a vertical list: every row but the first gets a gap of the given
 * dimension above it. The list decorations of this package differ only in the list they serve.
 */
abstract class ItemOffsetDecor extends RecyclerView.ItemDecoration {

    private final int itemOffset;

    ItemOffsetDecor(@NonNull Context context, @DimenRes int itemOffsetId) {
        itemOffset = context.getResources().getDimensionPixelSize(itemOffsetId);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, position > 0 ? itemOffset : 0, 0, 0);
    }
}
