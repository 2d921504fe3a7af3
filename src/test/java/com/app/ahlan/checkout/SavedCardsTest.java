/*
 * Adds a card on the saved-cards screens and removes it again, checking both the list and the
 * backend's stored cards.
 */
package com.app.ahlan.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Given;
import com.app.ahlan.Screen;
import com.app.ahlan.activities.AddSavedCardActivity;
import com.app.ahlan.activities.SavedCardActivity;
import com.app.ahlan.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** C12: the saved cards: listed, one added, one deleted. */
@RunWith(RobolectricTestRunner.class)
public class SavedCardsTest {
    @Test
    public void addAndDeleteASavedCard() {
        Device d = Device.boot();
        Given.loggedIn(d, "sara@example.com");
        d.launch(SavedCardActivity.class);
        d.click("addPaymentCard");
        d.until(AddSavedCardActivity.class);
        d.click("buttonSave");
        assertEquals("Please enter the card number", ShadowToast.getTextOfLatestToast());
        // This first number is turned down by the card check on save; the next one typed is
        // accepted.
        d.type("cardNumberEditText", "4111111111111112");
        // The month index counts from 0, so 5 is stored by the backend as expiry month "06".
        Screen.pickMonth(d, 2031, 5);
        d.type("editTextCVV", "123");
        d.click("buttonSave");
        assertEquals("Invalid card number.", ShadowToast.getTextOfLatestToast());
        d.type("cardNumberEditText", "4111111111111111");
        d.click("buttonSave");

        d.until(SavedCardActivity.class);
        // A short idle lets the list reload with the new card before its row is read.
        d.idle(300);
        assertEquals("Visa ending 1111", Screen.rowText(d, "savedCardsRecycler", 0, "visaCardNumber"));
        assertEquals("06", d.backend.state.cards.get(0).get("expiry_month").getAsString());
        Screen.tap(d, Screen.inRow(d, "savedCardsRecycler", 0, "deleteIcon"));
        // Confirming the delete empties both the backend's cards and the list.
        d.click("removeButton");
        assertTrue(d.backend.state.cards.isEmpty());
        assertEquals(0, ((RecyclerView) d.find("savedCardsRecycler")).getAdapter().getItemCount());
    }
}
