/*
 * Outer envelope for the vlog list reply, mapping JSON "response" onto the vlog Response and
 * staying Serializable with it.
 */
package com.app.ahlan.Models.vlog;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VlogListResponse implements Serializable {

	@SerializedName("response")
	private Response response;

	public Response getResponse(){
		return response;
	}
}
