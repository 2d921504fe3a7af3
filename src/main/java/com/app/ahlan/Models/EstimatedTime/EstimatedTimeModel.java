/*
 * Pairs a branch id string with an estimated time, both read by Gson from the annotated keys and
 * marked @Expose for builders that skip unannotated fields.
 */
package com.app.ahlan.Models.EstimatedTime;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EstimatedTimeModel implements Serializable {

    @SerializedName("branch_id")
    @Expose
    private String branchId;
    /**
     * Boxed, so null when absent; unboxing to int would then throw.
     */
    @SerializedName("estimated_time")
    @Expose
    private Integer estimatedTime;

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public Integer getEstimatedTime() {
        return estimatedTime;
    }

    public void setEstimatedTime(Integer estimatedTime) {
        this.estimatedTime = estimatedTime;
    }
}
