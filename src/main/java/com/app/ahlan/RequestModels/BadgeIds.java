/*
 * A badge description parsed by Gson, holding a name, color, image, image URL, upload type, badge
 * type and numeric id. All values stay as the server sends them, and the only non-string field,
 * id, falls back to 0 when missing.
 */
package com.app.ahlan.RequestModels;

import com.google.gson.annotations.SerializedName;

public class BadgeIds{

	@SerializedName("image")
	private String image;

	@SerializedName("color")
	private String color;

	@SerializedName("name")
	private String name;

	@SerializedName("upload_type")
	private String uploadType;

	@SerializedName("id")
	private int id;

	/**
	 * Separate from image; the code does not join or derive one from the other.
	 */
	@SerializedName("image_url")
	private String imageUrl;

	@SerializedName("badge_type")
	private String badgeType;

	public String getImage(){
		return image;
	}

	public String getUploadType() {
		return uploadType;
	}

	public String getColor(){
		return color;
	}

	public String getImageUrl(){
		return imageUrl;
	}

	public String getName(){
		return name;
	}
	public int getId(){
		return id;
	}
	public String getBadgeType(){
		return badgeType;
	}
}
