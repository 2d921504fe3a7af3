/*
 * Gson target for a deep-link reply that bundles a status, a message, a vendor's details, its
 * delivery addresses, pickup cities and available delivery blocks. There are no setters, so the
 * values come from parsing. It is Serializable, and so are all three of its item types, so the
 * whole tree can be written with Java serialization.
 */
package com.app.ahlan.Models.deep_linking;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DeepLinkingResponse implements Serializable {

	@SerializedName("message")
	private String message;

	@SerializedName("available_delivery_blocks")
	private ArrayList<Integer> availableDeliveryBlocks;

	/**
	 * Bound to the key delivery_addesses exactly as written; if the text differs, Gson leaves this
	 * list null.
	 */
	@SerializedName("delivery_addesses")
	private ArrayList<DeliveryAddessesItem> deliveryAddesses;

	@SerializedName("pickup_cities")
	private ArrayList<PickupCitiesItem> pickupCities;

	@SerializedName("status")
	private String status;

	@SerializedName("vendor_details")
	private VendorDetails vendorDetails;

	public ArrayList<DeliveryAddessesItem> getDeliveryAddesses(){
		return deliveryAddesses;
	}

	public ArrayList<PickupCitiesItem> getPickupCities(){
		return pickupCities;
	}

	public VendorDetails getVendorDetails(){
		return vendorDetails;
	}

	public String getMessage(){
		return message;
	}

	public String getStatus(){
		return status;
	}

	public ArrayList<Integer> getAvailableDeliveryBlocks() {
		return availableDeliveryBlocks;
	}
}
