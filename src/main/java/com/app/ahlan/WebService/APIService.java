/*
 * Declares the app's backend calls as a Retrofit service: the client builds an implementation of
 * it, and each method returns a single-use Call that the caller either enqueues or executes, with
 * the answer read into the model named in the Call's type. GET methods put their arguments in the
 * query string. @FormUrlEncoded methods send theirs as a form body. getProductIngredients takes a
 * ready multipart body, and refreshToken hands its request object to the client's converter. The
 * interface keeps no state. Several paths are reached by more than one method that differ only in
 * the fields they send: get_address, order_payment, subscribe and subscription_renew.
 */
package com.app.ahlan.WebService;

import com.app.ahlan.Models.AhlanCredit.AhlanCreditResponse;
import com.app.ahlan.Models.ApplyCoupon.ResponseApplyCoupon;
import com.app.ahlan.Models.ApplySpecialOffer.ResponseApplySpecialOffer;
import com.app.ahlan.Models.DeleteAccountResponse;
import com.app.ahlan.Models.DineIn.ResponseDineIn;
import com.app.ahlan.Models.DineInDetails.DineInDetailsResponse;
import com.app.ahlan.Models.EstimatedTime.GetTimeEstimatedResponse;
import com.app.ahlan.Models.FeatureModel;
import com.app.ahlan.Models.OrderTrackingModel;
import com.app.ahlan.Models.PaymentMethodsAndCard.ResponsePaymentCardsMethods;
import com.app.ahlan.Models.RecentTransaction.RecentTransactionResponse;
import com.app.ahlan.Models.RefreshTokenRequest;
import com.app.ahlan.Models.RefreshTokenResponse;
import com.app.ahlan.Models.ResponseUUID;
import com.app.ahlan.Models.SavedCardResponse;
import com.app.ahlan.Models.SpecialOffer.ResponseSpecialOffer;
import com.app.ahlan.Models.TrackingPaymentResponse;
import com.app.ahlan.Models.benefitpay_response.BenefitPayResponse;
import com.app.ahlan.Models.benefitpay_response.BenefitStatusResponse;
import com.app.ahlan.Models.deep_linking.DeepLinkingResponse;
import com.app.ahlan.Models.dineinrestaurant.DineInRestaurantDetails;
import com.app.ahlan.Models.home.AboutUsModel;
import com.app.ahlan.Models.home.HomepageResponse;
import com.app.ahlan.Models.invitefriend.InviteFriendResponse;
import com.app.ahlan.Models.subsription.details.SubscriptionDetailsResponse;
import com.app.ahlan.Models.subsription.list.SubscriptionListResponse;
import com.app.ahlan.Models.subsription.my_subscription.MySubscriptionResponse;
import com.app.ahlan.Models.subsription.payment.SubsriptionDebitPayResponse;
import com.app.ahlan.Models.subsription.transactions.SubscriptionTransactionResponse;
import com.app.ahlan.Models.vlog.VlogListResponse;
import com.app.ahlan.RequestModels.Addaddress;
import com.app.ahlan.RequestModels.AddressListing;
import com.app.ahlan.RequestModels.AutoDetectLocation;
import com.app.ahlan.RequestModels.BenefitPayment;
import com.app.ahlan.RequestModels.DeleteAddress;
import com.app.ahlan.RequestModels.ForgotPassword;
import com.app.ahlan.RequestModels.IngredTypeList;
import com.app.ahlan.RequestModels.Language;
import com.app.ahlan.RequestModels.LocationbasedCity;
import com.app.ahlan.RequestModels.Login;
import com.app.ahlan.RequestModels.MyOrders;
import com.app.ahlan.RequestModels.OfflinePayment;
import com.app.ahlan.RequestModels.OrderDetail;
import com.app.ahlan.RequestModels.ReOrderReq;
import com.app.ahlan.RequestModels.RegNewOTPReq;
import com.app.ahlan.RequestModels.Review;
import com.app.ahlan.RequestModels.ReviewQuest;
import com.app.ahlan.RequestModels.SendOTP;
import com.app.ahlan.RequestModels.Signup;
import com.app.ahlan.RequestModels.SocUserCredReqResp;
import com.app.ahlan.RequestModels.StoProdVendorInfo;
import com.app.ahlan.RequestModels.StoRettingRes;
import com.app.ahlan.RequestModels.StoreList;
import com.app.ahlan.RequestModels.StoryUpdateResponse;
import com.app.ahlan.RequestModels.UserProfDet;
import com.app.ahlan.RequestModels.VendorDetailForMyCart;
import com.app.ahlan.RequestModels.notification.NotificationResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Every backend call of the app. Paths are relative to Webdata's base URL. "language" is the
 * stored Lang_code ("1" English, "2" Arabic). Calls that take a "token" argument send the stored
 * user token as a form field as well; the client adds it as the Authorization header anyway.
 */
public interface APIService {

    /**
     * OAuth refresh. Executed synchronously by TokenAuthenticator, on the thread of the call that
     * got the 401.
     */
    @POST("oauth/token")
    Call<RefreshTokenResponse> refreshToken(@Body RefreshTokenRequest refreshTokenRequest);

    // ---------------------------------------------------------------------------------------
    // Settings and content

    /**
     * General settings read on the splash screen (off mode, versions, currency...).
     */
    @GET("api/settings")
    Call<Language> getLanguage();

    /**
     * Sends the chosen language code for one user as form fields. The reply is typed as
     * GetTimeEstimatedResponse, the same model name used elsewhere, and only the fields present in
     * the server's answer are filled. A null user_id is left out of the body rather than sent as
     * an empty value.
     */
    @FormUrlEncoded
    @POST("api/app_language")
    Call<GetTimeEstimatedResponse> sendAppLanguageToBackEnd(@Field("language") String language,
                                                           @Field("user_id") String userId);

    /**
     * Served from Webdata.aboutUsRetrofit(), a client without the user token.
     */
    @GET("api/about_us")
    Call<List<AboutUsModel>> getAboutUsList(@Query("language") int language);

    /**
     * Takes no arguments, so which notifications come back depends only on the Authorization
     * header the client adds. Both the reply's response object and its data list can be null, so
     * callers must check each one before iterating.
     */
    @GET("api/notifications")
    Call<NotificationResponse> get_notification_list_call();

    /**
     * Home page for a signed-in user. All four values travel in the query string. Any argument
     * passed as null is dropped from the URL by Retrofit instead of appearing as an empty
     * parameter.
     */
    @GET("api/homepage")
    Call<HomepageResponse> getHomepage(@Query("language") String language,
                                       @Query("user_id") String userId,
                                       @Query("os_version") String osVersion,
                                       @Query("app_version") String appVersion);

    /**
     * Same four query parameters and the same HomepageResponse model as getHomepage, but on the
     * guest path. user_id is still declared, and a null value is simply omitted from the URL.
     */
    @GET("api/homepage_guest")
    Call<HomepageResponse> getHomepageGuest(@Query("language") String language,
                                            @Query("user_id") String userId,
                                            @Query("os_version") String osVersion,
                                            @Query("app_version") String appVersion);

    /**
     * The map carries language, cuisines, page and limit; page and limit are also sent on their
     * own.
     */
    @GET("api/feature_list")
    Call<List<FeatureModel>> featureList(@QueryMap Map<String, String> data,
                                         @Query("page") String page,
                                         @Query("limit") String limit);

    /**
     * Marks one story of a story group as read; both ids go as form fields next to the language.
     * The answer model is StoryUpdateResponse, so callers read the outcome from that model.
     */
    @FormUrlEncoded
    @POST("api/story_read")
    Call<StoryUpdateResponse> updateStoryRead(@Field("language") String language,
                                              @Field("story_group_id") String storyGroupId,
                                              @Field("story_id") String storyId);

    /**
     * Looks up the data behind a deep link by the vendor code it carried. It is a GET, so the code
     * is URL-encoded into the query string by Retrofit rather than sent in a body.
     */
    @GET("api/deep_link")
    Call<DeepLinkingResponse> getDeepLinkingData(@Query("language") String language,
                                                 @Query("vendor_code") String vendorCode);

    // ---------------------------------------------------------------------------------------
    // Account

    @FormUrlEncoded
    @POST("api/login_user")
    Call<Login> login_user(@Field("email") String email,
                           @Field("password") String password,
                           @Field("login_type") String loginType,
                           @Field("user_type") String userType,
                           @Field("device_id") String deviceId,
                           @Field("device_token") String deviceToken,
                           @Field("language") String language);

    @FormUrlEncoded
    @POST("api/signup_mobile")
    Call<Signup> signup_mobile_checkout(@Field("language") String language,
                                       @Field("mobile") String mobile,
                                       @Field("password") String password,
                                       @Field("country_code") String countryCode,
                                       @Field("user_type") String userType,
                                       @Field("login_type") String loginType,
                                       @Field("device_id") String deviceId,
                                       @Field("device_token") String deviceToken);

    /**
     * Checks whether a social sign-in user already exists, by email or mobile. One of the two may
     * be passed as null, in which case that field is left out of the form body.
     */
    @FormUrlEncoded
    @POST("api/social_user_check")
    Call<SocUserCredReqResp> CheckSocialUserCredientialsReqMethod(@Field("language") String language,
                                                                 @Field("user_type") String userType,
                                                                 @Field("email") String email,
                                                                 @Field("mobile") String mobile);

    /**
     * Asks the server to send a new OTP to the given mobile for this user id. It shares the
     * RegNewOTPReq reply model with changeMobileNumber.
     */
    @FormUrlEncoded
    @POST("api/resend_otp")
    Call<RegNewOTPReq> RegReSendOTPReq(@Field("language") String language,
                                       @Field("user_id") String userId,
                                       @Field("mobile") String mobile);

    /**
     * Verifies the OTP the user typed for the given user id and mobile. The code travels as a
     * plain string field, so any leading zeros the user entered are kept.
     */
    @FormUrlEncoded
    @POST("api/verify_otp")
    Call<SendOTP> SignUpOTPVerifyReq(@Field("language") String language,
                                     @Field("user_id") String userId,
                                     @Field("mobile") String mobile,
                                     @Field("otp") String otp);

    /**
     * Requests a change of the account's mobile number, with its country code in a separate field.
     * The reply model is RegNewOTPReq, the same one the OTP resend answers with.
     */
    @FormUrlEncoded
    @POST("api/change_mobile")
    Call<RegNewOTPReq> changeMobileNumber(@Field("language") String language,
                                          @Field("user_id") String userId,
                                          @Field("country_code") String countryCode,
                                          @Field("mobile") String mobile);

    /**
     * Password recovery by email. All four forgot_password calls answer with the same
     * ForgotPassword model, so the screens can read the status and message from the same fields.
     */
    @FormUrlEncoded
    @POST("api/forgot_password")
    Call<ForgotPassword> forgot_password(@Field("email") String email,
                                         @Field("language") String language);

    /**
     * First step of mobile password recovery: submits the mobile number, for which
     * forgot_password_validate then checks an OTP.
     */
    @FormUrlEncoded
    @POST("api/forgot_password_mobile")
    Call<ForgotPassword> forgot_password_mobile(@Field("language") String language,
                                                @Field("mobile") String mobile);

    /**
     * Checks the OTP for the mobile given in the previous step. The same mobile and otp are sent
     * again in forgot_password_update, so the caller has to keep both after this call returns.
     */
    @FormUrlEncoded
    @POST("api/forgot_password_validate")
    Call<ForgotPassword> forgot_password_validate(@Field("language") String language,
                                                  @Field("mobile") String mobile,
                                                  @Field("otp") String otp);

    /**
     * Last recovery step: sets the new password and its confirmation for the mobile. The otp field
     * repeats the code that forgot_password_validate checked.
     */
    @FormUrlEncoded
    @POST("api/forgot_password_update")
    Call<ForgotPassword> forgot_password_update(@Field("language") String language,
                                                @Field("mobile") String mobile,
                                                @Field("password") String password,
                                                @Field("confirm_password") String confirmPassword,
                                                @Field("otp") String otp);

    /**
     * Fetches the profile of one user. The token goes both as a form field and, through the
     * client, as the Authorization header.
     */
    @FormUrlEncoded
    @POST("api/user_profile")
    Call<UserProfDet> user_Profile_Details(@Field("token") String token,
                                           @Field("user_id") String userId);

    /**
     * Has no parameters and no body argument, so the account is identified only by the
     * Authorization header the client adds.
     */
    @POST("api/delete_account")
    Call<DeleteAccountResponse> deleteAccount();

    /**
     * Fetches a customer identifier for the user; language and user_id go in the query string.
     */
    @GET("api/customer_uuid")
    Call<ResponseUUID> getCustomerUUID(@Query("language") String language,
                                       @Query("user_id") String userId);

    @GET("api/invite_friends")
    Call<InviteFriendResponse> inviteFriends(@Query("user_id") String userId,
                                             @Query("language") String language);

    /**
     * Credit balance for one user, read into AhlanCreditResponse.
     */
    @GET("api/ahlan_credit")
    Call<AhlanCreditResponse> getAhlanCredit(@Query("language") String language,
                                             @Query("user_id") String userId);

    /**
     * Recent credit transactions for one user. It takes the same two query parameters as
     * getAhlanCredit, sent to a separate path.
     */
    @GET("api/recent_transactions")
    Call<RecentTransactionResponse> getRecentTransactions(@Query("language") String language,
                                                          @Query("user_id") String userId);

    // ---------------------------------------------------------------------------------------
    // Addresses and locations

    @FormUrlEncoded
    @POST("api/get_address")
    Call<AddressListing> get_address(@Field("user_id") String userId,
                                     @Field("language") String language,
                                     @Field("token") String token);

    /**
     * Addresses with the delivery charge of one outlet.
     */
    @FormUrlEncoded
    @POST("api/get_address")
    Call<AddressListing> get_address2(@Field("user_id") String userId,
                                      @Field("language") String language,
                                      @Field("token") String token,
                                      @Field("outlet_id") String outletId);

    /**
     * Empty arguments keep their place: address, company_name and avenue are sent as "".
     */
    @FormUrlEncoded
    @POST("api/store_address")
    Call<Addaddress> store_address(@Field("user_id") String userId,
                                   @Field("token") String token,
                                   @Field("language") String language,
                                   @Field("address_type") String addressType,
                                   @Field("latitude") String latitude,
                                   @Field("longitude") String longitude,
                                   @Field("address") String address,
                                   @Field("house") String house,
                                   @Field("landmark") String landmark,
                                   @Field("flat") String flat,
                                   @Field("company_name") String companyName,
                                   @Field("street") String street,
                                   @Field("block") String block,
                                   @Field("avenue") String avenue,
                                   @Field("city_id") String cityId,
                                   @Field("country_id") String countryId,
                                   @Field("location_id") String locationId,
                                   @Field("vendor_code") String vendorCode,
                                   @Field("from_deeplink") String fromDeeplink);

    /**
     * Edits a saved address. It sends address_id first, then the same fields as store_address
     * except vendor_code and from_deeplink. Blank values are sent as empty strings, while null
     * ones are omitted.
     */
    @FormUrlEncoded
    @POST("api/update_address")
    Call<Addaddress> update_address(@Field("address_id") String addressId,
                                    @Field("user_id") String userId,
                                    @Field("token") String token,
                                    @Field("language") String language,
                                    @Field("address_type") String addressType,
                                    @Field("latitude") String latitude,
                                    @Field("longitude") String longitude,
                                    @Field("address") String address,
                                    @Field("house") String house,
                                    @Field("landmark") String landmark,
                                    @Field("flat") String flat,
                                    @Field("company_name") String companyName,
                                    @Field("street") String street,
                                    @Field("block") String block,
                                    @Field("avenue") String avenue,
                                    @Field("city_id") String cityId,
                                    @Field("country_id") String countryId,
                                    @Field("location_id") String locationId);

    /**
     * Cities for a country code, used to fill the location pickers; both values are query
     * parameters.
     */
    @GET("api/cities")
    Call<LocationbasedCity> locationBasedCityList(@Query("language") String language,
                                                  @Query("country") String country);

    /**
     * Resolves a position to a location. Latitude and longitude are strings, so the number appears
     * in the URL exactly as the caller formatted it.
     */
    @GET("api/auto_detect_location")
    Call<AutoDetectLocation> auto_detect_location(@Query("language") String language,
                                                  @Query("latitude") String latitude,
                                                  @Query("longitude") String longitude);

    // ---------------------------------------------------------------------------------------
    // Stores, products and offers

    /**
     * area_id repeats the location id. A store listing (vendor_type set) sends the filters empty.
     */
    @FormUrlEncoded
    @POST("api/store_list")
    Call<StoreList> get_home_page_storeList(@Field("location_id") String locationId,
                                            @Field("city_id") String cityId,
                                            @Field("language") String language,
                                            @Field("open_restaurant") String openRestaurant,
                                            @Field("offer") String offer,
                                            @Field("cuisine_id") String cuisineId,
                                            @Field("order_type") String orderType,
                                            @Field("block_number") String blockNumber,
                                            @Field("sort_by") String sortBy,
                                            @Field("order_by") String orderBy,
                                            @Field("user_id") String userId,
                                            @Field("vendor_type") String vendorType,
                                            @Field("area_id") String areaId);

    /**
     * Outlet details, categories and products of one store.
     */
    @FormUrlEncoded
    @POST("api/store_info")
    Call<StoProdVendorInfo> get_store_Prod_VenderInfo(@Field("language") String language,
                                                      @Field("outlet_id") String outletId,
                                                      @Field("city_id") String cityId,
                                                      @Field("location_id") String locationId,
                                                      @Field("user_id") String userId,
                                                      @Field("token") String token,
                                                      @Field("area_id") String areaId,
                                                      @Field("block_number") String blockNumber,
                                                      @Field("order_type") String orderType);

    /**
     * A form post, so that the callers' error logging finds a request body.
     */
    @FormUrlEncoded
    @POST("api/outlet_details")
    Call<VendorDetailForMyCart> getOutletDetails(@Field("language") String language,
                                                 @Field("vendor_id") String vendorId,
                                                 @Field("outlet_id") String outletId,
                                                 @Field("city_id") String cityId,
                                                 @Field("location_id") String locationId);

    /**
     * The body is a multipart form with language and product_id.
     */
    @POST("api/product_ingredients")
    Call<List<IngredTypeList>> getProductIngredients(@Body MultipartBody body);

    /**
     * Reads the reviews of one outlet with a GET. Writing a review uses update_store_review_call,
     * a POST to a different path.
     */
    @GET("api/store_reviews")
    Call<Review> store_review(@Query("vendor_id") String vendorId,
                              @Query("outlet_id") String outletId,
                              @Query("language") String language);

    /**
     * A JSON array of offers.
     */
    @GET("api/special_offers")
    Call<ResponseSpecialOffer[]> getSpecialOffer(@Query("language") String language,
                                                 @Query("user_id") String userId);

    /**
     * products is the cart as a JSON string.
     */
    @FormUrlEncoded
    @POST("api/apply_offer")
    Call<ResponseApplySpecialOffer> getApplyOffer(@Field("language") String language,
                                                  @Field("address_id") String addressId,
                                                  @Field("user_id") String userId,
                                                  @Field("products") String products,
                                                  @Field("location_id") String locationId,
                                                  @Field("block_number") String blockNumber,
                                                  @Field("order_type") String orderType,
                                                  @Field("gift_checkout") String giftCheckout);

    /**
     * Validates a coupon against the current cart. total and delivery_charge are strings, so the
     * server receives the amounts in whatever decimal format the caller produced.
     */
    @FormUrlEncoded
    @POST("api/apply_coupon")
    Call<ResponseApplyCoupon> applyCoupon(@Field("coupon_code") String couponCode,
                                          @Field("user_id") String userId,
                                          @Field("outlet_id") String outletId,
                                          @Field("language") String language,
                                          @Field("token") String token,
                                          @Field("total") String total,
                                          @Field("order_type") String orderType,
                                          @Field("delivery_charge") String deliveryCharge,
                                          @Field("location_id") String locationId,
                                          @Field("block_number") String blockNumber);

    // ---------------------------------------------------------------------------------------
    // Dine-in

    @GET("api/dine_in")
    Call<ResponseDineIn> dineIn(@Query("language") String language,
                                @Query("latitude") String latitude,
                                @Query("longitude") String longitude);

    /**
     * Dine-in details of one vendor, looked up by vendor id and vendor code together.
     */
    @GET("api/dine_in_detail")
    Call<DineInDetailsResponse> dineInDetail(@Query("language") String language,
                                             @Query("vendor_id") String vendorId,
                                             @Query("vendor_code") String vendorCode);

    /**
     * Store information for dine-in, keyed by outlet id alone.
     */
    @GET("api/dine_in_store")
    Call<DineInRestaurantDetails> getStoreInfo(@Query("language") String language,
                                               @Query("outlet_id") String outletId);

    // ---------------------------------------------------------------------------------------
    // Orders

    @FormUrlEncoded
    @POST("api/order_list")
    Call<MyOrders> order_list(@Field("user_id") String userId,
                              @Field("language") String language,
                              @Field("token") String token);

    /**
     * Details of one order. The city and location ids go along with the order id and user in the
     * same form.
     */
    @FormUrlEncoded
    @POST("api/order_detail")
    Call<OrderDetail> Order_detail_call(@Field("language") String language,
                                        @Field("order_id") String orderId,
                                        @Field("user_id") String userId,
                                        @Field("city_id") String cityId,
                                        @Field("location_id") String locationId,
                                        @Field("token") String token);

    /**
     * Re-orders a past order. The type field is passed through unchanged as a string, and its
     * values are decided by the caller.
     */
    @FormUrlEncoded
    @POST("api/re_order")
    Call<ReOrderReq> re_order_Request_call_method(@Field("order_id") String orderId,
                                                  @Field("user_id") String userId,
                                                  @Field("language") String language,
                                                  @Field("type") String type,
                                                  @Field("token") String token);

    /**
     * Orders currently tracked for a user. The answer is a bare JSON array read into an ArrayList,
     * not a wrapper object.
     */
    @GET("api/order_tracking")
    Call<ArrayList<OrderTrackingModel>> getOrderTrackingList(@Query("language") String language,
                                                             @Query("user_id") String userId);

    /**
     * Review questions for the rating screen. Only the language is sent, so the same question set
     * comes back for every order.
     */
    @GET("api/review_questions")
    Call<ReviewQuest> order_ratings_listRequesst(@Query("language") String language);

    /**
     * ratings is the JSON of the chosen answers.
     */
    @FormUrlEncoded
    @POST("api/store_review")
    Call<StoRettingRes> update_store_review_call(@Field("vendor_id") String vendorId,
                                                 @Field("outlet_id") String outletId,
                                                 @Field("user_id") String userId,
                                                 @Field("order_id") String orderId,
                                                 @Field("ratings") String ratings,
                                                 @Field("comments") String comments,
                                                 @Field("language") String language);

    // ---------------------------------------------------------------------------------------
    // Payments. order_data is the whole order as a JSON string.

    @FormUrlEncoded
    @POST("api/offline_payment")
    Call<OfflinePayment> offlinePayment(@Field("token") String token,
                                        @Field("user_id") String userId,
                                        @Field("language") String language,
                                        @Field("order_data") String orderData);

    /**
     * Takes the same four fields as offlinePayment and answers with the same OfflinePayment model,
     * under a different path.
     */
    @FormUrlEncoded
    @POST("api/credimax")
    Call<OfflinePayment> credimax(@Field("token") String token,
                                  @Field("user_id") String userId,
                                  @Field("language") String language,
                                  @Field("order_data") String orderData);

    /**
     * Same four fields as offlinePayment, answered with the BenefitPayment model.
     */
    @FormUrlEncoded
    @POST("api/benefit")
    Call<BenefitPayment> benefit(@Field("token") String token,
                                 @Field("user_id") String userId,
                                 @Field("language") String language,
                                 @Field("order_data") String orderData);

    /**
     * Same four fields again, answered with BenefitPayResponse. Which of these payment calls is
     * used decides only the path and the reply model.
     */
    @FormUrlEncoded
    @POST("api/benefit_pay")
    Call<BenefitPayResponse> getBenefitPay(@Field("token") String token,
                                           @Field("user_id") String userId,
                                           @Field("language") String language,
                                           @Field("order_data") String orderData);

    /**
     * Status of a payment for one order. It takes no language or user id, only order_id in the
     * query string.
     */
    @GET("api/benefit_status")
    Call<BenefitStatusResponse> getBenefitStatus(@Query("order_id") String orderId);

    /**
     * Payment methods and saved cards of a user, read into one response model.
     */
    @GET("api/payment_methods")
    Call<ResponsePaymentCardsMethods> getPaymentMethodsCards(@Query("language") String language,
                                                             @Query("user_id") String userId);

    /**
     * Stores a card from its number, expiry and CVV. These values travel as plain form fields in
     * the request body.
     */
    @FormUrlEncoded
    @POST("api/save_card")
    Call<SavedCardResponse> saveCreditCard(@Field("user_id") String userId,
                                           @Field("card_number") String cardNumber,
                                           @Field("expiry_month") String expiryMonth,
                                           @Field("expiry_year") String expiryYear,
                                           @Field("cvv") String cvv);

    /**
     * Deletes a saved card by its card token alone; the user is known only from the Authorization
     * header.
     */
    @FormUrlEncoded
    @POST("api/remove_card")
    Call<SavedCardResponse> removeCreditCard(@Field("card_token") String cardToken);

    /**
     * Pays a tracked order with a saved card ("token"), debit card or BenefitPay; card_token is ""
     * for the last two.
     */
    @FormUrlEncoded
    @POST("api/order_payment")
    Call<TrackingPaymentResponse> orderTrackingPayment(@Field("payment_type") String paymentType,
                                                       @Field("order_id") String orderId,
                                                       @Field("amount") String amount,
                                                       @Field("language") String language,
                                                       @Field("card_token") String cardToken);

    /**
     * Posts to the same order_payment path as orderTrackingPayment but adds the raw card number,
     * expiry and CVV, for paying with a new card. card_token is still declared.
     */
    @FormUrlEncoded
    @POST("api/order_payment")
    Call<TrackingPaymentResponse> orderTrackingPaymentCreditCard(@Field("payment_type") String paymentType,
                                                                 @Field("order_id") String orderId,
                                                                 @Field("card_number") String cardNumber,
                                                                 @Field("expiry_month") String expiryMonth,
                                                                 @Field("expiry_year") String expiryYear,
                                                                 @Field("cvv") String cvv,
                                                                 @Field("amount") String amount,
                                                                 @Field("language") String language,
                                                                 @Field("card_token") String cardToken);

    // ---------------------------------------------------------------------------------------
    // Subscriptions

    @GET("api/subscriptions")
    Call<SubscriptionListResponse> getSubscription(@Query("language") String language);

    /**
     * Details of one subscription type. The id is a primitive int, so it is always sent and can
     * never be left out as null.
     */
    @GET("api/subscription_details")
    Call<SubscriptionDetailsResponse> getSubscriptionDetails(@Query("subscription_type_id") int subscriptionTypeId,
                                                             @Query("language") String language);

    /**
     * Current subscription of the signed-in user. There is no user_id parameter; the user comes
     * from the Authorization header.
     */
    @GET("api/my_subscription")
    Call<MySubscriptionResponse> MySubscription(@Query("language") String language);

    /**
     * Subscription transactions, also resolved from the Authorization header rather than a user
     * id.
     */
    @GET("api/subscription_transactions")
    Call<SubscriptionTransactionResponse> getSubscriptionTransaction(@Query("language") String language);

    /**
     * Checks a coupon for a subscription type, and answers with the same ResponseApplyCoupon model
     * as the order coupon call.
     */
    @FormUrlEncoded
    @POST("api/subscription_coupon")
    Call<ResponseApplyCoupon> applySubscriptionCoupon(@Field("coupon_code") String couponCode,
                                                      @Field("subscription_type_id") int subscriptionTypeId);

    /**
     * save_card is 1 to keep the card, 0 otherwise.
     */
    @FormUrlEncoded
    @POST("api/subscribe")
    Call<OfflinePayment> getSubscriptionPaymentCreditCard(@Field("coupon_code") String couponCode,
                                                          @Field("subscription_type_id") int subscriptionTypeId,
                                                          @Field("payment_type") String paymentType,
                                                          @Field("save_card") int saveCard,
                                                          @Field("card_number") String cardNumber,
                                                          @Field("expiry_month") String expiryMonth,
                                                          @Field("expiry_year") String expiryYear,
                                                          @Field("cvv") String cvv);

    /**
     * Same subscribe path as getSubscriptionPaymentCreditCard, but it pays with a stored card.
     * card_token replaces expiry and CVV, while card_number is still sent.
     */
    @FormUrlEncoded
    @POST("api/subscribe")
    Call<OfflinePayment> getSubscriptionPaymentSavedCreditCard(@Field("coupon_code") String couponCode,
                                                               @Field("subscription_type_id") int subscriptionTypeId,
                                                               @Field("payment_type") String paymentType,
                                                               @Field("save_card") int saveCard,
                                                               @Field("card_number") String cardNumber,
                                                               @Field("card_token") String cardToken);

    /**
     * Debit card or BenefitPay: the answer holds the payment page URL.
     */
    @FormUrlEncoded
    @POST("api/subscribe")
    Call<SubsriptionDebitPayResponse> getSubscriptionPaymentDebitCard(@Field("coupon_code") String couponCode,
                                                                      @Field("subscription_type_id") int subscriptionTypeId,
                                                                      @Field("payment_type") String paymentType);

    /**
     * Renews or changes a subscription with a new card. Its fields mirror
     * getSubscriptionPaymentCreditCard, with subscription_id in place of coupon and type.
     */
    @FormUrlEncoded
    @POST("api/subscription_renew")
    Call<OfflinePayment> changeOrRenewSubscription(@Field("subscription_id") int subscriptionId,
                                                   @Field("payment_type") String paymentType,
                                                   @Field("save_card") int saveCard,
                                                   @Field("card_number") String cardNumber,
                                                   @Field("expiry_month") String expiryMonth,
                                                   @Field("expiry_year") String expiryYear,
                                                   @Field("cvv") String cvv);

    /**
     * Renewal with a saved card: card_token replaces expiry and CVV, as in
     * getSubscriptionPaymentSavedCreditCard.
     */
    @FormUrlEncoded
    @POST("api/subscription_renew")
    Call<OfflinePayment> changeOrRenewSubscriptionSavedCards(@Field("subscription_id") int subscriptionId,
                                                             @Field("payment_type") String paymentType,
                                                             @Field("save_card") int saveCard,
                                                             @Field("card_number") String cardNumber,
                                                             @Field("card_token") String cardToken);

    /**
     * Renewal without card data. It answers with SubsriptionDebitPayResponse, like
     * getSubscriptionPaymentDebitCard, for the payment page flow.
     */
    @FormUrlEncoded
    @POST("api/subscription_renew")
    Call<SubsriptionDebitPayResponse> changeOrRenewSubscriptionDebit(@Field("subscription_id") int subscriptionId,
                                                                     @Field("payment_type") String paymentType);

    /**
     * Cancels a subscription with a reason. subscription_id is a String here but an int in the
     * renew calls; both end up as decimal text in the form.
     */
    @FormUrlEncoded
    @POST("api/unsubscribe")
    Call<MySubscriptionResponse> unSubscribe(@Field("subscription_id") String subscriptionId,
                                             @Field("reason") String reason);

    // ---------------------------------------------------------------------------------------
    // Calls of the screens added after the first commit (dashboard, profile, addresses)

    /**
     * The home screen's vlogs (Vimeo links).
     */
    @GET("api/vlog_list")
    Call<VlogListResponse> getVlogList(@Query("language") String language);

    /**
     * Saves the profile form; answers with the user record, like the login.
     */
    @FormUrlEncoded
    @POST("api/update_profile")
    Call<Login> update_profile(@Field("token") String token,
                               @Field("user_id") String userId,
                               @Field("language") String language,
                               @Field("first_name") String firstName,
                               @Field("last_name") String lastName,
                               @Field("email") String email);

    /**
     * Changes the password of a signed-in user. The old password is sent with the new one and its
     * confirmation, and the reply uses the ForgotPassword model.
     */
    @FormUrlEncoded
    @POST("api/change_password")
    Call<ForgotPassword> change_password(@Field("token") String token,
                                         @Field("user_id") String userId,
                                         @Field("language") String language,
                                         @Field("old_password") String oldPassword,
                                         @Field("password") String password,
                                         @Field("confirm_password") String confirmPassword);

    /**
     * Removes one saved address of the user. The reply model is DeleteAddress, and callers refresh
     * their own list from the answer.
     */
    @FormUrlEncoded
    @POST("api/delete_address")
    Call<DeleteAddress> delete_address(@Field("user_id") String userId,
                                       @Field("language") String language,
                                       @Field("token") String token,
                                       @Field("address_id") String addressId);
}
