/*
 * One zone from the home page reply, with its name, numeric zid and branch id; Gson sets the
 * fields and the getters read them.
 */
package com.app.ahlan.Models.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Zone implements Serializable {

    @SerializedName("zone_name")
    @Expose
    private String zoneName;

    @SerializedName("zid")
    @Expose
    private Integer zid;

    /**
     * Unlike zid, the branch id is kept as text.
     */
    @SerializedName("branch_id")
    private String branchId;

    public String getZoneName() {
        return zoneName;
    }

    public Integer getZid() {
        return zid;
    }

    public String getBranchId() {
        return branchId;
    }

}
