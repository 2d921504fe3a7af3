/*
 * Wraps the invite-friend reply: Gson reads the response key into an InviteFriendBody, which
 * getResponse returns and setResponse replaces.
 */
package com.app.ahlan.Models.invitefriend;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InviteFriendResponse implements Serializable {

    @SerializedName("response")
    @Expose
    private InviteFriendBody inviteFriendDetails;

    public InviteFriendBody getResponse() {
        return inviteFriendDetails;
    }

    public void setResponse(InviteFriendBody inviteFriendBody) {
        this.inviteFriendDetails = inviteFriendBody;
    }

}
