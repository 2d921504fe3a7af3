/*
 * Turns the latitude and longitude from the starting intent into address results by calling the
 * reverse geocoding endpoint, and reports back through the ResultReceiver that the intent carries.
 * onHandleIntent reads the receiver and coordinates, then getAddressDetail enqueues the request.
 * The response arrives in a callback, and one of the two deliverResultToReceiver overloads sends
 * code 0 with results or code 1 with an error message.
 */
package com.app.ahlan.LocationDataBlock;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.app.ahlan.LocationDataBlock.network.RetrofitClientInstance;
import com.app.ahlan.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FetchAddressIntentService extends IntentService {
    public static final String TAG = "FetchAddressIntentService";
    /**
     * Set from each intent and read later in the callbacks, so the intent has to carry the
     * receiver extra for any result to be sent.
     */
    protected ResultReceiver receiver;
    /**
     * The most recent request, kept so that a newer one can cancel it.
     */
    Call<AddressResponse> call;
    public FetchAddressIntentService() {
        super("FetchAddressIntentService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {

        if (intent == null) {
            return;
        }

        receiver = intent.getParcelableExtra("com.mes.simpleplacepicker.RECEIVER");
        // If the coordinates are missing they default to -1, and that value is still sent as a
        // location.
        double latitude = intent.getDoubleExtra("com.mes.simpleplacepicker.LOCATION_lAT_EXTRA", -1L);
        double longitude = intent.getDoubleExtra("com.mes.simpleplacepicker.LOCATION_LNG_EXTRA", -1L);
            String strlanguage = intent.getStringExtra("com.mes.simpleplacepicker.LANGUAGE");
        // Only the coordinates are passed on. The request is enqueued, so this method returns
        // before any result is delivered.
        getAddressDetail(String.valueOf(latitude),String.valueOf(longitude));
    }

    private void deliverResultToReceiver(int resultCode, String message, ArrayList<AddressResult> address) {
        Bundle bundle = new Bundle();

        bundle.putString("com.mes.simpleplacepicker.RESULT_DATA_KEY", message);
        // The results are stored under a key without the prefix used for the message, so the
        // receiver must read the two keys separately.
        bundle.putSerializable("RESULT_DATA_KEY", address);
        receiver.send(resultCode, bundle);
    }

    private void deliverResultToReceiver(int resultCode, String message) {
        Bundle bundle = new Bundle();
        bundle.putString("com.mes.simpleplacepicker.RESULT_DATA_KEY", message);
        receiver.send(resultCode, bundle);
    }

    private void getAddressDetail(String latitude, String longitude) {
        ApiInterfaces apiService =
                RetrofitClientInstance.getRetrofitInstance().create(ApiInterfaces.class);

         // A pending earlier request is cancelled. Its onFailure then sees isCanceled and only
         // logs, so only the newer request reports to the receiver.
         if(call!=null){
             call.cancel();
         }

            // Builds the latlng value by joining with a comma: 25.2 and 55.3 give "25.2,55.3". The
            // key comes from a string resource.
            call = apiService.getLocationDetails(latitude.concat(",".concat(longitude)), getString(R.string.places_api_key));
            call.enqueue(new Callback<AddressResponse>() {
                @Override
                public void onResponse(Call<AddressResponse> call, Response<AddressResponse> response) {

                    if (response.isSuccessful()) {
                        AddressResponse addressResponse = response.body();
                        if (addressResponse != null ) {
                            // Status "OK" sends code 0 with the results; any other status sends
                            // code 1 with a message. A failed HTTP response or a null body also
                            // sends code 1.
                            if (addressResponse.getStatus().equalsIgnoreCase("OK")) {
                                deliverResultToReceiver(0,"",addressResponse.getResults());
                            } else {
                                deliverResultToReceiver(1, getString(R.string.service_not_available));
                            }
                        } else {
                            deliverResultToReceiver(1, getString(R.string.service_not_available));
                        }

                    } else {
                        deliverResultToReceiver(1, getString(R.string.service_not_available));
                    }
                }
                @Override
                public void onFailure(Call<AddressResponse> call, Throwable t) {

                    System.out.println(t);
                    if(call.isCanceled()) {
                        Log.e(TAG, "request was cancelled");
                    } else {
                        deliverResultToReceiver(1, getString(R.string.service_not_available));
                    }
                }
            });


    }
}
