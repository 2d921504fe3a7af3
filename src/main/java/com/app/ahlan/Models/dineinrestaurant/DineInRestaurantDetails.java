/*
 * Envelope for a dine-in restaurant reply: Gson places the object under the key response into a
 * RestaurantDetails, or leaves it null.
 */
package com.app.ahlan.Models.dineinrestaurant;

import com.google.gson.annotations.SerializedName;

public class DineInRestaurantDetails{

	@SerializedName("response")
	private RestaurantDetails restaurantDetails;

	public void setRestaurantDetails(RestaurantDetails restaurantDetails){
		this.restaurantDetails = restaurantDetails;
	}

	public RestaurantDetails getRestaurantDetails(){
		return restaurantDetails;
	}
}
