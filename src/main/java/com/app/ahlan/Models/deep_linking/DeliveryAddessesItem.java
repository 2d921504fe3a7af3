/*
 * One delivery address entry from a deep-link reply, filled by Gson from snake_case keys and read
 * through getters, with no setters. Coordinates arrive as strings, and ids arrive as ints that
 * read 0 when their key is absent.
 */
package com.app.ahlan.Models.deep_linking;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeliveryAddessesItem implements Serializable {

	@SerializedName("branch_id")
	private String branchId;

	@SerializedName("address_type")
	private String addressType;

	@SerializedName("landmark")
	private String landmark;

	/**
	 * Latitude is kept as text, so a caller must parse it before using it as a coordinate; for
	 * example, Double.parseDouble("26.2") gives 26.2.
	 */
	@SerializedName("user_address_latitude")
	private String userAddressLatitude;

	@SerializedName("company_name")
	private String companyName;

	@SerializedName("country_name")
	private String countryName;

	@SerializedName("street")
	private String street;

	@SerializedName("status")
	private String status;

	@SerializedName("block")
	private String block;

	/**
	 * A missing key or a JSON null leaves this primitive at 0, because Gson does not assign null
	 * to an int.
	 */
	@SerializedName("country_id")
	private int countryId;

	@SerializedName("house")
	private String house;

	@SerializedName("address_id")
	private int addressId;

	@SerializedName("flat")
	private String flat;

	@SerializedName("city_name")
	private String cityName;

	/**
	 * Typed Object, so Gson stores whatever JSON value arrives: a String for text, a Double for
	 * any number, a map for an object, a list for an array, or null. Callers must check the type
	 * before casting.
	 */
	@SerializedName("flat_number")
	private Object flatNumber;

	@SerializedName("address")
	private String address;

	@SerializedName("city_id")
	private int cityId;

	/**
	 * Bound to the key user_address_longtitude exactly as written; changing the annotation text
	 * would stop Gson from filling this field.
	 */
	@SerializedName("user_address_longtitude")
	private String userAddressLongtitude;

	@SerializedName("location_id")
	private int locationId;

	@SerializedName("name")
	private String name;

	/**
	 * Another untyped value like flatNumber; a JSON number such as 12 comes back as the Double
	 * 12.0, not as an Integer.
	 */
	@SerializedName("road")
	private Object road;

	@SerializedName("location_name")
	private String locationName;

	public String getUserAddressLatitude(){
		return userAddressLatitude;
	}

	public String getAddress(){
		return address;
	}

	public String getAddressType(){
		return addressType;
	}

	public String getUserAddressLongtitude(){
		return userAddressLongtitude;
	}

	public int getAddressId(){
		return addressId;
	}

	public String getHouse(){
		return house;
	}

	public int getLocationId(){
		return locationId;
	}

	public String getCityName(){
		return cityName;
	}

	public String getLocationName(){
		return locationName;
	}

	public Object getFlatNumber(){
		return flatNumber;
	}

	public Object getRoad(){
		return road;
	}

	public String getBranchId(){
		return branchId;
	}

	public String getFlat(){
		return flat;
	}

	public String getStreet(){
		return street;
	}

	public String getCompanyName(){
		return companyName;
	}

	public String getCountryName(){
		return countryName;
	}

	public String getName(){
		return name;
	}

	public String getBlock(){
		return block;
	}

	public String getLandmark(){
		return landmark;
	}

	public int getCountryId(){
		return countryId;
	}

	public int getCityId(){
		return cityId;
	}

	public String getStatus(){
		return status;
	}
}
