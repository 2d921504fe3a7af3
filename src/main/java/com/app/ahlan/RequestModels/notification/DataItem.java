/*
 * A notification entry that Gson fills from JSON: each @SerializedName key is copied into the
 * matching field, and the getters and setters simply read and write those fields. A key missing
 * from the JSON leaves its String field null and notifiableId at 0.
 */
package com.app.ahlan.RequestModels.notification;

import com.google.gson.annotations.SerializedName;

public class DataItem{

	@SerializedName("created")
	private String created;

	@SerializedName("notifiable_id")
	private int notifiableId;

	@SerializedName("message")
	private String message;

	@SerializedName("title")
	private String title;

	@SerializedName("logo_image")
	private String logoImage;

	@SerializedName("notifiable_type")
	private String notifiableType;

	public void setCreated(String created){
		this.created = created;
	}

	public String getCreated(){
		return created;
	}

	public void setNotifiableId(int notifiableId){
		this.notifiableId = notifiableId;
	}

	public int getNotifiableId(){
		return notifiableId;
	}

	public void setMessage(String message){
		this.message = message;
	}

	public String getMessage(){
		return message;
	}

	public void setTitle(String title){
		this.title = title;
	}

	public String getTitle(){
		return title;
	}

	public void setLogoImage(String logoImage){
		this.logoImage = logoImage;
	}

	public String getLogoImage(){
		return logoImage;
	}

	public void setNotifiableType(String notifiableType){
		this.notifiableType = notifiableType;
	}

	public String getNotifiableType(){
		return notifiableType;
	}
}
