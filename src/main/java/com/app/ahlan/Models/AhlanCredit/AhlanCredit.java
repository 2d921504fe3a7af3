package com.app.ahlan.Models.AhlanCredit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user's credit: the balance, the amount about to expire and its expiry text. Read from the
 * credit reply and from the homepage. Amounts are strings; parse them before arithmetic.
 */
public class AhlanCredit {

    @SerializedName("balance")
    @Expose
    private String balance;

    /**
     * The amount that expires on points_to_expire.
     */
    @SerializedName("amount")
    @Expose
    private String amount;

    @SerializedName("points_to_expire")
    @Expose
    private String points_to_expire;

    public String getBalance() {
        return balance;
    }

    public String getAmount() {
        return amount;
    }

    public String getPoints_to_expire() {
        return points_to_expire;
    }
}
