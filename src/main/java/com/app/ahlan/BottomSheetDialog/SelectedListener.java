/*
 * Callback that receives an AvailableSlots item together with its list position.
 */
package com.app.ahlan.BottomSheetDialog;

import com.app.ahlan.RequestModels.AvailableSlots;

public interface SelectedListener {
    void onSetValues(AvailableSlots item, int itemPosition);
}
