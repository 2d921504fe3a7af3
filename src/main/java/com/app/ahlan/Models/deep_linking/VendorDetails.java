/*
 * Summary of a vendor inside a deep-link reply, parsed by Gson and read through getters. Because
 * it is Serializable, it is written along with its parent DeepLinkingResponse.
 */
package com.app.ahlan.Models.deep_linking;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VendorDetails implements Serializable {

	@SerializedName("banner_url")
	private String bannerUrl;

	@SerializedName("code")
	private String code;

	@SerializedName("logo_image")
	private String logoImage;

	@SerializedName("image_url")
	private String imageUrl;

	/**
	 * An int flag; a missing active_status key reads as 0, the same as an explicit 0.
	 */
	@SerializedName("active_status")
	private int activeStatus;

	@SerializedName("vendor_name")
	private String vendorName;

	@SerializedName("upload_type")
	private String uploadType;

	public String getUploadType() {
		return uploadType;
	}

	public String getCode(){
		return code;
	}

	public int getActiveStatus(){
		return activeStatus;
	}

	public String getImageUrl(){
		return imageUrl;
	}

	public String getVendorName(){
		return vendorName;
	}

	public String getLogoImage(){
		return logoImage;
	}

	public String getBannerUrl(){
		return bannerUrl;
	}
}
