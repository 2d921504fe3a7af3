/*
 * Holds the inner body of a vlog list reply: a status code, a status flag and the ArrayList of
 * VlogListItem entries. It implements Serializable together with its wrapper and items, so the
 * whole parsed tree can go through Java serialization.
 */
package com.app.ahlan.Models.vlog;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Response implements Serializable {

	@SerializedName("httpCode")
	private int httpCode;

	@SerializedName("status")
	private boolean status;

	/**
	 * ArrayList, which is itself Serializable, keeps the tree serializable; null when the key is
	 * missing.
	 */
	@SerializedName("vlog_list")
	private ArrayList<VlogListItem> vlogList;

	public ArrayList<VlogListItem> getVlogList() {
		return vlogList;
	}

	public int getHttpCode() {
		return httpCode;
	}

	public boolean isStatus() {
		return status;
	}


}
