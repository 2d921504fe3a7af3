/*
 * Describes one vendor type entry as Gson reads it from the JSON: id, title, template id, active
 * status, image fields, upload type, creation time and a guest checkout flag. There are getters
 * only, so the values come solely from deserialization.
 */
package com.app.ahlan.Models.home;

import com.google.gson.annotations.SerializedName;

public class VendorsList {


    @SerializedName("image_url")
    private String imageUrl;

    /**
     * Primitive fields take defaults when their key is absent: guestCheckout becomes false, and
     * activeStatus, templateId and id become 0.
     */
    @SerializedName("guest_checkout")
    private boolean guestCheckout;

    @SerializedName("image")
    private String image;

    @SerializedName("title")
    private String title;

    @SerializedName("active_status")
    private int activeStatus;

    @SerializedName("upload_type")
    private String uploadType;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("template_id")
    private int templateId;

    @SerializedName("id")
    private int id;

    public String getImage() {
        return image;
    }

    public String getUploadType() {
        return uploadType;
    }

    public int getActiveStatus() {
        return activeStatus;
    }

    public boolean isGuestCheckout() {
        return guestCheckout;
    }

    public String getImageUrl(){
        return imageUrl;
    }

    public String getCreatedAt(){
        return createdAt;
    }

    public int getTemplateId(){
        return templateId;
    }

    public int getId(){
        return id;
    }

    public String getTitle(){
        return title;
    }



}
