/*
 * Shows the signed-in user's saved addresses in a RecyclerView and keeps that list in step with
 * the server. getAddressList fills the shared addressLists, which the adapter reads directly, so
 * the list is cleared and refilled in place and the adapter is then notified. The adapter's row
 * callbacks drive edit and delete. Delete calls the API and, on success, clears the stored
 * delivery address if it was the one removed, then reloads. One local receiver, registered under
 * two actions, reloads the list when another screen reports a change, and onDestroy unregisters
 * it.
 */
package com.app.ahlan.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Adapters.MyAddressAdapter;
import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.LocationDataBlock.ExtractedAddressData;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.AddressList;
import com.app.ahlan.RequestModels.AddressListing;
import com.app.ahlan.RequestModels.DeleteAddress;
import com.app.ahlan.Utils.Utils;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's saved addresses. "Add" goes through the map (MapActivity) to the address form, and
 * edit opens the form in edit mode; both use screen flow "3", so the form answers with the
 * "my_address_receiv" broadcast, and the list is loaded again on it (and on "address_update").
 * Delete asks first and then calls the delete-address API. Opened from My Ahlan.
 */
public class MyAddressListActivity extends LocalizationActivity implements MyAddressAdapter.MyAddressAdapterInterface {

    RecyclerView recyclerViewAddress;
    TextView textViewNoAddress;
    /**
     * Shared with the adapter by reference and never reassigned, only cleared and refilled, so the
     * adapter always sees the current rows.
     */
    ArrayList<AddressList> addressLists = new ArrayList<>();
    MyAddressAdapter myAddressAdapter;
    /**
     * One receiver serves both actions registered in onCreate, so the single unregister call in
     * onDestroy removes it for both.
     */
    BroadcastReceiver addressReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_address_list);
        findViewById(R.id.imageViewBack).setOnClickListener(v -> finish());
        findViewById(R.id.buttonAddAddress).setOnClickListener(v -> addAddress());
        textViewNoAddress = findViewById(R.id.textViewNoAddress);
        recyclerViewAddress = findViewById(R.id.recyclerViewAddress);
        recyclerViewAddress.setLayoutManager(new LinearLayoutManager(this));
        myAddressAdapter = new MyAddressAdapter(this, addressLists);
        // Makes this activity the target of the adapter's row callbacks, EditAddressMethod and
        // DeleteAddressMethod.
        myAddressAdapter.MyAddressAdapterInterfaceMethod(this);
        recyclerViewAddress.setAdapter(myAddressAdapter);

        addressReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each broadcast just reruns the full load; the intent's extras are not read.
                getAddressList();
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(addressReceiver, new IntentFilter("my_address_receiv"));
        LocalBroadcastManager.getInstance(this).registerReceiver(addressReceiver, new IntentFilter("address_update"));

        getAddressList();
    }

    @Override
    protected void onDestroy() {
        // LocalBroadcastManager drops every filter of a receiver in one call, so both actions are
        // covered here.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(addressReceiver);
        // A request may still be running when the screen closes, so a dialog it showed is
        // dismissed here.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * progressDialog comes from LocalizationActivity and may be null. Showing is skipped once the
     * activity is finishing, and an exception from show() is only printed, so a late call cannot
     * crash the screen.
     */
    private void showProgress() {
        if (progressDialog != null && !isFinishing()) {
            try {
                progressDialog.show();
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }
    }

    /**
     * Also skips while finishing, so a callback that arrives after finish() leaves the dialog to
     * onDestroy.
     */
    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Builds a new service on each call from the token stored at that moment, so a token saved
     * since the last request is used.
     */
    private APIService getService() {
        return Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), getApplicationContext()).create(APIService.class);
    }

    /**
     * Reloads the whole list from the server. On a network failure the old rows stay as they were.
     */
    public void getAddressList() {
        showProgress();
        getService().get_address(loginPrefManager.getStringValue("user_id"), loginPrefManager.getStringValue("Lang_code"),
                loginPrefManager.getStringValue("user_token")).enqueue(new Callback<AddressListing>() {
            @Override
            public void onResponse(Call<AddressListing> call, Response<AddressListing> response) {
                hideProgress();
                // Cleared before the check, so an error reply or a missing body leaves an empty
                // list. For example, an httpCode of 401 shows the no-address text instead of stale
                // rows.
                addressLists.clear();
                if (response.body() != null && response.body().getResponse() != null
                        && response.body().getResponse().getHttpCode() == 200
                        && response.body().getResponse().getAddressList() != null) {
                    addressLists.addAll(response.body().getResponse().getAddressList());
                }
                myAddressAdapter.notifyDataSetChanged();
                // Zero rows shows the empty text; one or more rows hides it.
                textViewNoAddress.setVisibility(addressLists.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<AddressListing> call, Throwable t) {
                // Only the dialog is hidden; the rows and the empty-text visibility keep their
                // last state.
                hideProgress();
            }
        });
    }

    /**
     * The map opens at the device's spot, so adding an address asks for the location permission
     * first. Editing opens the form directly.
     */
    private void withLocationPermission(Runnable action) {
        // The wrapped action runs only from onPermissionGranted, so a denial never opens the map.
        Dexter.withContext(this)
                .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
                        action.run();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
                        // A plain denial does nothing, so the user can tap Add again and be asked
                        // again. Only a permanent denial, where the system no longer shows the
                        // prompt, shows the enable_permissiom toast.
                        if (permissionDeniedResponse.isPermanentlyDenied()) {
                            Toast.makeText(MyAddressListActivity.this, getString(R.string.enable_permissiom), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
                        // Continuing the request lets the system prompt appear again without a
                        // separate rationale screen.
                        permissionToken.continuePermissionRequest();
                    }
                })
                .check();
    }

    private void addAddress() {
        withLocationPermission(() -> {
            Intent intent = new Intent(this, MapActivity.class);
            intent.putExtra("fromDeliveryPopup", false);
            intent.putExtra("screen_flow", "3");
            intent.putExtra("country_id", loginPrefManager.getCountryID());
            startActivity(intent);
        });
    }

    /**
     * The form gets the saved spot as "obj" too, so an update keeps the address's coordinates.
     */
    @Override
    public void EditAddressMethod(AddressList address) {
        Intent intent = new Intent(this, AddAddressActivity.class);
        // The whole AddressList row goes in as an extra, so the model must be Parcelable or
        // Serializable for putExtra to accept it.
        intent.putExtra("isEdit", true);
        intent.putExtra("data", address);
        intent.putExtra("screen_flow", "3");
        // Built from the same row as "data", so the block, street and coordinates match the
        // address being edited.
        intent.putExtra("obj", new ExtractedAddressData(address.getBlock(), address.getStreet(),
                address.getLatitude(), address.getLongtitude()));
        startActivity(intent);
    }

    @Override
    public void DeleteAddressMethod(AddressList address) {
        // Nothing is sent until OK is tapped; Cancel only closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.delete_address_confirm))
                .setNegativeButton(getString(R.string.cancel_btn_txt), (dialog, which) -> dialog.dismiss())
                .setPositiveButton(getString(R.string.ok_btn_txt), (dialog, which) -> {
                    dialog.dismiss();
                    // The row stays on screen until the reload that follows a 200 reply.
                    deleteAddress(address);
                })
                .show();
    }

    /**
     * Deletes by address id. On a 200 reply it clears the matching stored delivery address and
     * reloads the list; any other code only shows the server's message.
     */
    private void deleteAddress(AddressList address) {
        showProgress();
        getService().delete_address(loginPrefManager.getStringValue("user_id"), loginPrefManager.getStringValue("Lang_code"),
                loginPrefManager.getStringValue("user_token"), String.valueOf(address.getAddressId())).enqueue(new Callback<DeleteAddress>() {
            @Override
            public void onResponse(Call<DeleteAddress> call, Response<DeleteAddress> response) {
                hideProgress();
                // A reply without a body shows no toast and triggers no reload.
                if (response.body() == null || response.body().getResponse() == null) {
                    return;
                }
                Utils.showToast(response.body().getResponse().getMessage(), getApplicationContext(), MyAddressListActivity.this);
                if (response.body().getResponse().getHttpCode() == 200) {
                    // A deleted address must not stay the delivery address.
                    if (loginPrefManager.getStringValue("deliveryAddressId").equals(String.valueOf(address.getAddressId()))) {
                        // All five delivery keys are blanked together, so no part of the removed
                        // address is left behind.
                        loginPrefManager.setStringValue("deliveryAddressId", "");
                        loginPrefManager.setStringValue("deliveryAddressName", "");
                        loginPrefManager.setStringValue("deliveryAddressLocationName", "");
                        loginPrefManager.setStringValue("deliveryAddressBlockNumber", "");
                        loginPrefManager.setStringValue("deliveryArea", "");
                    }
                    // The list is reloaded rather than edited locally, so it matches what the
                    // server now holds.
                    getAddressList();
                }
            }

            @Override
            public void onFailure(Call<DeleteAddress> call, Throwable t) {
                // On failure the list is left untouched and no message is shown.
                hideProgress();
            }
        });
    }
}
