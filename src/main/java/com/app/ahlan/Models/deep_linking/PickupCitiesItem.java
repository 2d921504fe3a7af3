/*
 * Gson target for one pickup zone in a deep-link reply: a numeric zid, a branch id kept as text,
 * and a zone name, each read through a getter.
 */
package com.app.ahlan.Models.deep_linking;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PickupCitiesItem implements Serializable {

	@SerializedName("zid")
	private int zid;

	@SerializedName("branch_id")
	private String branchId;

	@SerializedName("zone_name")
	private String zoneName;

	public int getZid(){
		return zid;
	}

	public String getBranchId(){
		return branchId;
	}

	public String getZoneName(){
		return zoneName;
	}
}
