/*
 * Gson model of a payment reply carrying a message, a URL, an HTTP code, and order and payment
 * ids. Each field is read from the JSON key in its annotation and stays null when that key is
 * absent.
 */
package com.app.ahlan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BenefitResponse implements Serializable {
   @SerializedName("Message")
   @Expose
   private String message;
   @SerializedName("URL")
   @Expose
   private String uRL;
   @SerializedName("httpCode")
   @Expose
   private Integer httpCode;
   @SerializedName("order_id")
   @Expose
   private String orderId;

   @SerializedName("payment_id")
   @Expose
   private String payment_id;

   public String getMessage() {
      return message;
   }

   public void setMessage(String message) {
      this.message = message;
   }

   public String getURL() {
      return uRL;
   }

   public void setURL(String uRL) {
      this.uRL = uRL;
   }

   public Integer getHttpCode() {
      return httpCode;
   }

   public void setHttpCode(Integer httpCode) {
      this.httpCode = httpCode;
   }

   public String getOrderId() {
      return orderId;
   }

   public void setOrderId(String orderId) {
      this.orderId = orderId;
   }

   public String getPayment_id() {
      return payment_id;
   }

   public void setPayment_id(String payment_id) {
      this.payment_id = payment_id;
   }
}
