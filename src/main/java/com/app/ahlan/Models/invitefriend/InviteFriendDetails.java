/*
 * Holds the invite-friend screen content from the JSON: title, body, footer and refer-friend
 * texts, a personal number label, an invite number and a status. Gson maps each one from its
 * annotated key. Every field has a plain getter and setter with no checks, so null values pass
 * straight through.
 */
package com.app.ahlan.Models.invitefriend;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InviteFriendDetails implements Serializable {

    @SerializedName("footer_txt")
    @Expose
    private String footerTxt;

    /**
     * Because the invite number is kept as a String, the text in the JSON survives unchanged,
     * including any leading zeros or symbols.
     */
    @SerializedName("invite_number")
    @Expose
    private String inviteNumber;

    @SerializedName("personal_number_txt")
    @Expose
    private String personalNumberTxt;

    @SerializedName("refer_friend_txt")
    @Expose
    private String referFriendTxt;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("body_txt")
    @Expose
    private String bodyTxt;

    @SerializedName("title_txt")
    @Expose
    private String titleTxt;

    /**
     * A fixed serialVersionUID stops Java deserialization from rejecting older serialized forms
     * when fields change. Because the field is static, Gson ignores it by default.
     */
    private static final long serialVersionUID = -7200933450852449119L;

    public String getTitleTxt() {
        return titleTxt;
    }

    public void setTitleTxt(String titleTxt) {
        this.titleTxt = titleTxt;
    }

    public String getPersonalNumberTxt() {
        return personalNumberTxt;
    }

    public void setPersonalNumberTxt(String personalNumberTxt) {
        this.personalNumberTxt = personalNumberTxt;
    }

    public String getInviteNumber() {
        return inviteNumber;
    }

    public void setInviteNumber(String inviteNumber) {
        this.inviteNumber = inviteNumber;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReferFriendTxt() {
        return referFriendTxt;
    }

    public void setReferFriendTxt(String referFriendTxt) {
        this.referFriendTxt = referFriendTxt;
    }

    public String getBodyTxt() {
        return bodyTxt;
    }

    public void setBodyTxt(String bodyTxt) {
        this.bodyTxt = bodyTxt;
    }

    public String getFooterTxt() {
        return footerTxt;
    }

    public void setFooterTxt(String footerTxt) {
        this.footerTxt = footerTxt;
    }
}
