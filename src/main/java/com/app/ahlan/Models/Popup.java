/*
 * Gson model of a promotional popup: an image, title and description, start and end dates and
 * times as raw strings, and a deep link described by a type, a vendor code and an outlet id. Dates
 * and times are not parsed or checked here; the getters return whatever text was received. Every
 * field is a String and is null when its JSON key is missing. The fixed serialVersionUID keeps
 * Java-serialized copies readable after compatible changes to the class.
 */
package com.app.ahlan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Popup implements Serializable {

    /**
     * With this value held constant, previously serialized popups still deserialize after fields
     * are added. Changing it makes older streams fail with InvalidClassException.
     */
    private final static long serialVersionUID = 1015676427184224706L;
    @SerializedName("popup_image")
    @Expose
    private String popupImage;
    @SerializedName("popup_title")
    @Expose
    private String popupTitle;
    /**
     * The JSON key is ends_date, while the start key is start_date. Each annotation must match the
     * server's key exactly, or the field stays null.
     */
    @SerializedName("ends_date")
    @Expose
    private String endsDate;
    @SerializedName("start_date")
    @Expose
    private String startDate;
    @SerializedName("popup_description")
    @Expose
    private String popupDescription;
    /**
     * Start and end times are stored apart from the dates; combining them into a moment in time is
     * left to callers.
     */
    @SerializedName("start_time")
    @Expose
    private String startTime;
    @SerializedName("end_time")
    @Expose
    private String endTime;
    @SerializedName("vendor_code")
    @Expose
    private String vendorCode;
    /**
     * Nothing here ties deeplinkType to vendorCode or outletID. Any of the three may be null
     * independently of the others.
     */
    @SerializedName("deeplink_type")
    @Expose
    private String deeplinkType;

    public String getOutletID() {
        return outletID;
    }

    public void setOutletID(String outletID) {
        this.outletID = outletID;
    }

    /**
     * A String here, while FeatureModel holds its outlet id as an Integer.
     */
    @SerializedName("outlet_id")
    @Expose
    private String outletID;

    public String getPopupImage() {
        return popupImage;
    }

    public void setPopupImage(String popupImage) {
        this.popupImage = popupImage;
    }

    public String getPopupTitle() {
        return popupTitle;
    }

    public void setPopupTitle(String popupTitle) {
        this.popupTitle = popupTitle;
    }

    public String getEndsDate() {
        return endsDate;
    }

    public void setEndsDate(String endsDate) {
        this.endsDate = endsDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getPopupDescription() {
        return popupDescription;
    }

    public void setPopupDescription(String popupDescription) {
        this.popupDescription = popupDescription;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getVendorCode() {
        return vendorCode;
    }

    public void setVendorCode(String vendorCode) {
        this.vendorCode = vendorCode;
    }

    public String getDeeplinkType() {
        return deeplinkType;
    }

    public void setDeeplinkType(String deeplinkType) {
        this.deeplinkType = deeplinkType;
    }
}
