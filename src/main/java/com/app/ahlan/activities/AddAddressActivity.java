/*
 * Collects a delivery address from a form and either creates it or edits an existing one on the
 * server. onCreate reads the launch extras, prefills the form when editing or when a location
 * lookup is passed in, and starts LoadLocationSpinner to fetch the selectable locations. The
 * chosen location's city, country and location ids are kept in three string fields that start at
 * "0". They are filled by the picker screen's result, by checkForLocation when editing, and by the
 * spinner's selection. The Save button and the toolbar action both run submit() or update(), which
 * check the fields in a fixed order before posting and then finish or notify other screens.
 */
package com.app.ahlan.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.ahlan.Home.AddressLocationActivity;
import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.LocationDataBlock.ExtractedAddressData;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.Addaddress;
import com.app.ahlan.RequestModels.AddressList;
import com.app.ahlan.RequestModels.LocationbasedCity;
import com.app.ahlan.RequestModels.LocationbasedCityDatum;
import com.app.ahlan.Utils.NetworkStatus;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Also serves as the click listener for the toolbar "done" view built in onCreateOptionsMenu,
 * which is why it implements View.OnClickListener.
 */
public class AddAddressActivity extends LocalizationActivity implements View.OnClickListener {

    /**
     * Input fields for the address parts; three of them, plus the building field, have matching
     * TextInputLayouts that show inline errors.
     */
    private EditText adName_edt_txt, flat_edt_txt, road_edt_txt, block_edt_txt;
    private EditText building_name_edt_txt, land_mark_edt_txt;
    private TextInputLayout building_name_txt_input_layout, road_txt_input_layout;

    private TextInputLayout block_txt_input_layout, flat_txt_input_layout;
    Button buttonSave;
    /**
     * The address being edited, read from the "data" extra; update() needs its id and
     * checkForLocation needs its location name.
     */
    AddressList addressList;
    boolean isEdit;
    private Spinner locationSpinner;
    private ArrayAdapter<LocationbasedCityDatum> locationSpinnerArrayAdapter;
    /**
     * Both references point to the same server list once the location request succeeds; they stay
     * null until then and are passed to the picker screen as extras.
     */
    private ArrayList<LocationbasedCityDatum> arrayData, arrayListSearched;
    private ExtractedAddressData addressData;
    /**
     * Holds "3" when the caller wants the "my_address_receiv" broadcast after saving; any other
     * value sends "address_update".
     */
    String Screen_flow = "";
    /**
     * "0" means not chosen: the validators reject a save while any of these is still "0", so they
     * must be filled before submit() or update() posts.
     */
    private String cityID = "0", country_Id = "0", locationID = "0";
    /**
     * Taken from the ExtractedAddressData extra and sent unchanged with both requests; they stay
     * null when no "obj" extra is present.
     */
    private String latitude, longitude;
    /**
     * The "fromDeeplink" extra string; only submit() forwards it.
     */
    private String vendorCode;
    private boolean fromDeliveryPopup;
    public TextView textViewselectedCity;
    /**
     * Becomes "1" whenever the launch intent carries a "fromDeeplink" extra, whatever its value,
     * and goes with the new-address request.
     */
    private String fromDeeplink = "0";
    /**
     * Position last chosen in the picker screen, handed back to it so it can mark that entry; -1
     * means nothing has been picked yet.
     */
    private int selectedCityIndex = -1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address_page);

        findViewById(R.id.imageViewMenu).setVisibility(View.GONE);

        findViewById(R.id.imageViewBack).setVisibility(View.VISIBLE);
        findViewById(R.id.imageViewBack).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.menu_rest_title_txt)).setText(getString(R.string.my_addr_add_delivery_addre));

        // The Save button and the toolbar action in onClick run the same branch on isEdit, so
        // changing one should be matched in the other.
        buttonSave = findViewById(R.id.buttonSave);
        buttonSave.setOnClickListener(view -> {
            if (isEdit)
                update();
            else
                submit();
            hideKeyboard();

        });

        // Only warns; the location request below is still sent while offline.
        if (!NetworkStatus.isConnectingToInternet(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "" + getApplicationContext().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

        locationSpinner = findViewById(R.id.location_spinner);

        building_name_txt_input_layout = findViewById(R.id.building_name_txt_input_layout);
        building_name_edt_txt = findViewById(R.id.building_name_edt_txt);
        building_name_edt_txt.addTextChangedListener(new MyTextWatcher(building_name_edt_txt));

        adName_edt_txt = findViewById(R.id.addr_name_edt_txt);
        adName_edt_txt.addTextChangedListener(new MyTextWatcher(adName_edt_txt));

        land_mark_edt_txt = findViewById(R.id.land_mark_edt_txt);
        land_mark_edt_txt.addTextChangedListener(new MyTextWatcher(land_mark_edt_txt));

        flat_txt_input_layout = findViewById(R.id.flat_name_txt_input_layout);
        flat_edt_txt = findViewById(R.id.flat_name_edt_txt);
        flat_edt_txt.addTextChangedListener(new MyTextWatcher(flat_edt_txt));

        road_txt_input_layout = findViewById(R.id.road_name_txt_input_layout);
        road_edt_txt = findViewById(R.id.road_name_edt_txt);
        road_edt_txt.addTextChangedListener(new MyTextWatcher(road_edt_txt));

        block_txt_input_layout = findViewById(R.id.block_name_txt_input_layout);
        block_edt_txt = findViewById(R.id.block_name_edt_txt);
        block_edt_txt.addTextChangedListener(new MyTextWatcher(block_edt_txt));
        textViewselectedCity = findViewById(R.id.textViewselectedCity);


        // With no extras the screen opens in add mode with an empty form.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fromDeliveryPopup = bundle.getBoolean("fromDeliveryPopup", false);
            vendorCode = bundle.getString("fromDeeplink");
            Screen_flow = bundle.getString("screen_flow");
            isEdit = bundle.getBoolean("isEdit", false);
            addressList = (AddressList) bundle.getSerializable("data");
            if (getIntent().hasExtra("fromDeeplink")) {
                fromDeeplink = "1";
            }
            // Edit mode fills every field from the passed address, so the "data" extra has to be
            // present whenever "isEdit" is true.
            if (isEdit) {
                adName_edt_txt.setText(addressList.getAddressType());
                building_name_edt_txt.setText(addressList.getHouse());
                land_mark_edt_txt.setText(addressList.getLandmark());
                road_edt_txt.setText(addressList.getStreet());
                flat_edt_txt.setText(addressList.getFlat());
                block_edt_txt.setText(addressList.getBlock());
                textViewselectedCity.setText(addressList.getLocationName());
            } else {
                requestFocus(adName_edt_txt);
            }

        } else {
            requestFocus(adName_edt_txt);
        }

        // The launcher has to be registered here during onCreate, because the Activity Result API
        // refuses registration once the activity is started.
        ActivityResultLauncher<Intent> launcher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        // The picker returns a LocationbasedCityDatum; each id is copied only when
                        // it is non-null, so a missing id keeps the earlier value, which may still
                        // be "0" and then fails validation.
                        LocationbasedCityDatum selectedCity = (LocationbasedCityDatum) data.getSerializableExtra("selectedCity");
                        selectedCityIndex = data.getIntExtra("selectedCityIndex", -1); // Store selected index
                        if (selectedCity != null) {
                            textViewselectedCity.setText(selectedCity.getZoneName());
                            if (selectedCity.getCityId() != null) {
                                cityID = selectedCity.getCityId().toString();
                            }
                            if (selectedCity.getCountryId() != null) {
                                country_Id = selectedCity.getCountryId().toString();
                            }

                            if (selectedCity.getId() != null) {
                                locationID = selectedCity.getId().toString();
                            }
                        }
                    }
                }
        );

        // The picker gets whatever arrayData holds at click time; before the location request
        // answers this is null.
        textViewselectedCity.setOnClickListener(v -> {
            Intent intent = new Intent(getApplicationContext(), AddressLocationActivity.class);
            intent.putExtra("arrayData", arrayData);
            intent.putExtra("arrayListSearched", arrayListSearched);
            intent.putExtra("selectedCityIndex", selectedCityIndex); // Pass current index

            launcher.launch(intent);
        });

        // Runs asynchronously; edit-mode id matching happens only when the response arrives.
        LoadLocationSpinner();

        // "obj" carries an address resolved from a map position; only its block, road and
        // coordinates are used.
        if (getIntent().hasExtra("obj")) {
            addressData = (ExtractedAddressData) getIntent().getSerializableExtra("obj");
            if (addressData != null) {
                // Only the digits of the block text are kept, so "Block 338" becomes "338"; a
                // value with no digits leaves the field unchanged.
                StringBuilder blockNumber = new StringBuilder();
                if (!TextUtils.isEmpty(addressData.getBlockNumber())) {
                    for (int i = 0; i < addressData.getBlockNumber().length(); i++) {
                        if (Character.isDigit(addressData.getBlockNumber().charAt(i))) {
                            blockNumber.append(addressData.getBlockNumber().charAt(i));
                        }
                    }
                }

                if (!TextUtils.isEmpty(blockNumber.toString().trim())) {
                    block_edt_txt.setText(blockNumber.toString().trim());
                }

                // The road number is filtered the same way: "Road 24A" yields "24".
                StringBuilder roadNumber = new StringBuilder();
                if (!TextUtils.isEmpty(addressData.getRoadNumber())) {
                    for (int i = 0; i < addressData.getRoadNumber().length(); i++) {
                        if (Character.isDigit(addressData.getRoadNumber().charAt(i))) {
                            roadNumber.append(addressData.getRoadNumber().charAt(i));
                        }
                    }
                }

                if (!TextUtils.isEmpty(roadNumber)) {
                    road_edt_txt.setText(roadNumber);
                }
                // update() and submit() send these fields.
                latitude = addressData.getLat();
                longitude = addressData.getLang();
            }
        }
    }

    /**
     * Masks out the screen-size bits of the configuration; LARGE and XLARGE screens both count as
     * tablets and get larger spinner text.
     */
    public boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Fetches the selectable locations for the user's language code, with the region fixed to the
     * literal "bahrain", and feeds them to the spinner and the picker.
     */
    private void LoadLocationSpinner() {
        try {
            if (progressDialog != null) {
                try {
                    progressDialog.show();
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
            }
            // Both the Retrofit client and the request use the stored user token and language
            // code.
            String user_api_token = loginPrefManager.getStringValue("user_token");
            Retrofit retrofit = Webdata.getRetrofit(user_api_token, getApplicationContext());
            APIService service = retrofit.create(APIService.class);
            service.locationBasedCityList(loginPrefManager.getStringValue("Lang_code"), "bahrain").enqueue(new Callback<LocationbasedCity>() {

                @Override
                public void onResponse(Call<LocationbasedCity> call, Response<LocationbasedCity> response) {
                    // The dialog is dismissed only while the activity is still running, so a reply
                    // that arrives after finish does not touch a closing window.
                    if (progressDialog.isShowing() && !isFinishing())
                        progressDialog.dismiss();

                    try {
                        if (response.body() != null) {
                            final LocationbasedCity locationbasedCity = response.body();
                            // Only a body whose own httpCode is 200 is used; other codes and any
                            // thrown exception leave the spinner empty and the id fields
                            // untouched.
                            if (locationbasedCity.getResponse().getHttpCode() == 200) {

                                Log.e("data", "" + locationbasedCity.getResponse().getLocationList());


                                // LocationSpinnerData appends a placeholder to the list it
                                // receives, so it gets a copy and the city list stays without it.
                                LocationSpinnerData(new ArrayList<>(locationbasedCity.getResponse().getLocationList()));
                                arrayData = locationbasedCity.getResponse().getLocationList();
                                arrayListSearched = locationbasedCity.getResponse().getLocationList();
                                // Needs arrayData from the line above, which is why it runs last.
                                if (isEdit) checkForLocation();
                            }
                        }
                    } catch (Exception e) {

                    }

                }

                @Override
                public void onFailure(Call<LocationbasedCity> call, Throwable t) {
                    if (progressDialog.isShowing() && !isFinishing())
                        progressDialog.dismiss();

                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Finds the location by matching its zone name against the edited address's location name. The
     * loop does not stop at the first hit, so when several entries share a name, the ids of the
     * last one remain. With no match, the ids keep their current values.
     */
    private void checkForLocation() {
        for (int i = 0; i < arrayData.size(); i++) {
            if (arrayData.get(i).getZoneName().equals(addressList.getLocationName())) {
                LocationbasedCityDatum datum = arrayData.get(i);
                if (datum.getCityId() != null) {
                    cityID = datum.getCityId().toString();
                }
                if (datum.getCountryId() != null) {
                    country_Id = datum.getCountryId().toString();
                }

                if (datum.getId() != null) {
                    locationID = datum.getId().toString();
                }


            }
        }
    }

    /**
     * Dismissing here keeps a dialog that is still showing from outliving the activity's window.
     */
    @Override
    protected void onDestroy() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Builds the spinner adapter over the list it receives. It appends a placeholder entry with id
     * 0 as the list's last item, then selects the saved or edited location.
     */
    private void LocationSpinnerData(final List<LocationbasedCityDatum> data) {

        // Rebuilding clears the previous adapter first, so a repeated call does not show stale
        // rows.
        if (locationSpinnerArrayAdapter != null) {
            locationSpinnerArrayAdapter.clear();
            locationSpinnerArrayAdapter.notifyDataSetChanged();
            locationSpinner.setAdapter(null);
        }

        LocationbasedCityDatum datum = new LocationbasedCityDatum();
        datum.setZoneName("" + getString(R.string.pick_loc_select_loc_txt));
        datum.setId(0);
        data.add(datum);
        // Both view methods draw the zone name from the appended list in black, at 18 on tablets
        // and 14 otherwise.
        locationSpinnerArrayAdapter = new ArrayAdapter<LocationbasedCityDatum>(this, android.R.layout.simple_spinner_dropdown_item, data) {
            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                // The drop-down row reuses the closed-spinner view from getView, so both look
                // alike.
                View view = super.getView(position, convertView, parent);
                TextView tv = view.findViewById(android.R.id.text1);
                tv.setText(data.get(position).getZoneName());
                if (isTablet(AddAddressActivity.this)) {
                    tv.setTextSize(18);
                } else {
                    tv.setTextSize(14);
                }
                tv.setTextColor(Color.BLACK);
                return view;
            }

            @NonNull
            @Override
            public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                TextView tv = (TextView) v.findViewById(android.R.id.text1);
                if (position == getCount()) {
                    tv.setText(data.get(position).getZoneName());
                } else {
                    tv.setHint(getItem(position).toString());
                    tv.setText(data.get(position).getZoneName());
                }
                tv.setText(data.get(position).getZoneName());
                if (isTablet(AddAddressActivity.this)) {
                    tv.setTextSize(18);
                } else {
                    tv.setTextSize(14);
                }
                tv.setTextColor(Color.BLACK);
                return v;
            }

            @Override
            public int getCount() {
                if (data.size() == 1)
                    return super.getCount(); // the last item is not displayed, it is used as hint
                else
                    return super.getCount() - 1;
            }
        };
        locationSpinner.setAdapter(locationSpinnerArrayAdapter);


        // In edit mode the row whose id equals the address's location id is selected; the
        // placeholder cannot be chosen while it is hidden by getCount.
        if (isEdit) {
            for (int i = 0; i < locationSpinnerArrayAdapter.getCount(); i++) {
                if (locationSpinnerArrayAdapter.getItem(i).getId().equals(addressList.getLocationId())) {
                    locationSpinner.setSelection(i);
                    break;
                }
            }
        } else {
            // In add mode the stored location id from preferences preselects its row, compared as
            // strings; an empty stored id keeps the first row.
            if (!loginPrefManager.getLocID().isEmpty() && locationSpinnerArrayAdapter.getCount() != 0) {
                for (int i = 0; i < locationSpinnerArrayAdapter.getCount(); i++) {
                    if (Objects.equals(String.valueOf(locationSpinnerArrayAdapter.getItem(i).getId()), loginPrefManager.getLocID())) {
                        locationSpinner.setSelection(i);
                        break;
                    }
                }
            }

        }

        // Each selection the spinner reports, including one made by setSelection above, overwrites
        // locationID with that row's id. The placeholder's id gives "0", which validation rejects.
        locationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                locationID = locationSpinnerArrayAdapter.getItem(position).getId() + "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });
    }

    /**
     * The toolbar item shows a custom TextView instead of a plain title, so its clicks reach
     * onClick below rather than the menu callback.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        TextView tv = new TextView(this);
        tv.setText(getString(R.string.add_addr_done_btn) + "  ");
        tv.setTextColor(getResources().getColor(R.color.colorPrimary, getTheme()));
        tv.setOnClickListener(this);
        tv.setPadding(5, 0, 5, 0);
        tv.setTypeface(null, Typeface.NORMAL);
        tv.setTextSize(16);

        // Item id 1 and order 1; the plain title is a fallback label for the item.
        MenuItem item = menu.add(Menu.NONE, 1, 1, "" + getString(R.string.add_addr_done_btn));
        item.setActionView(tv);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }

    /**
     * Like the Save button, the menu action calls update() in edit mode and submit() otherwise.
     */
    @Override
    public void onClick(View v) {
        if (isEdit)
            update();
        else
            submit();
        hideKeyboard();

    }

    /**
     * Validates the form, then posts a new address with the current ids and coordinates. On a 200
     * reply it either stores the address as the delivery choice or broadcasts a refresh, and then
     * finishes.
     */
    private void submit() {
        // validate the fields on button click
        if (validateAddressType()) {
            return;
        }

        // The checks stop at the first failure and run in this order: type, location, flat, block,
        // road, building, country, city. Only the first problem is shown per tap.
        if (vaidateLocationType()) {
            return;
        }
        if (validateFlat()) {
            return;
        }

        // validateBlock, validateRoad and validateBuildingName return true when valid, while the
        // other validators return true when invalid, hence the mixed negation.
        if (!validateBlock()) {
            return;
        }

        if (!validateRoad()) {
            return;
        }

        if (!validateBuildingName()) {
            return;
        }
        if (validatecountryType()) {
            return;
        }
        if (validatecityType()) {
            return;
        }

        // A failure to show the dialog is only printed and does not stop the request.
        if (progressDialog != null) {
            try {
                progressDialog.show();
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }

        String user_api_token = loginPrefManager.getStringValue("user_token");
        Retrofit retrofit = Webdata.getRetrofit(user_api_token, getApplicationContext());
        APIService service = retrofit.create(APIService.class);
        // The blank strings fill request slots this screen has no input for; the road text is sent
        // untrimmed.
        service.store_address(
                loginPrefManager.getStringValue("user_id"),
                loginPrefManager.getStringValue("user_token"),
                loginPrefManager.getStringValue("Lang_code"),
                adName_edt_txt.getText().toString().trim(),
                latitude,
                longitude,
                "",
                building_name_edt_txt.getText().toString().trim(),
                land_mark_edt_txt.getText().toString().trim(),
                flat_edt_txt.getText().toString().trim(),
                "",
                road_edt_txt.getText().toString(), block_edt_txt.getText().toString().trim(),
                "",
                cityID, country_Id, locationID + "", vendorCode, fromDeeplink).enqueue(new Callback<Addaddress>() {

            @Override
            public void onResponse(Call<Addaddress> call, Response<Addaddress> response) {
                try {
                    if (progressDialog.isShowing() && !isFinishing())
                        progressDialog.dismiss();

                    // Only an httpCode of 200 in the body saves and leaves; 400 shows the server's
                    // message, and any other code just dismisses the dialog and keeps the form
                    // open.
                    if (response.body() != null && response.body().getResponse().getHttpCode() == 200) {

                        // When opened from the delivery popup, the new address becomes the
                        // selected delivery address in preferences, pickup is switched off, and
                        // the restaurant list opens.
                        if (fromDeliveryPopup) {
                            AddressList addressList = response.body().getResponse().getAddress();
                            loginPrefManager.setLocIDandName(String.valueOf(addressList.getLocationId()), addressList.getLocationName());
                            loginPrefManager.setBooleanValue("isPickUpSelected", false);
                            loginPrefManager.setStringValue("deliveryAddressId", String.valueOf(addressList.getAddressId()));
                            // The stored display text is built by getSelectedAddress from the
                            // server's copy of the address, not from the form.
                            loginPrefManager.setStringValue("deliveryAddressName", getSelectedAddress(addressList));
                            loginPrefManager.setStringValue("deliveryAddressLocationName", addressList.getAddressType());
                            loginPrefManager.setStringValue("deliveryAddressBlockNumber", addressList.getBlock());
                            Intent getDirections = new Intent(AddAddressActivity.this, RestaurantListingActivity.class);
                            getDirections.putExtra("deliveryAddressBlockNumber", addressList.getBlock());
                            startActivity(getDirections);
                        } else {
                            // Otherwise the screen that opened this one is told to reload through
                            // a local broadcast chosen by Screen_flow.
                            if (Screen_flow.equals("3")) {
                                LocalBroadcastManager.getInstance(AddAddressActivity.this).sendBroadcast(new Intent("my_address_receiv"));
                            } else {
                                LocalBroadcastManager.getInstance(AddAddressActivity.this).sendBroadcast(new Intent("address_update"));
                            }
                        }

                        // Cleared on every successful save, in both branches above.
                        loginPrefManager.setGiftCheckout(false);
                        finish();
                    } else if (response.body() != null && response.body().getResponse().getHttpCode() == 400) {
                        Toast.makeText(AddAddressActivity.this, response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    Log.e("store_address", "Exception" + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<Addaddress> call, Throwable t) {
                // A network failure only dismisses the dialog and logs; the user gets no message
                // and can tap again.
                if (progressDialog.isShowing() && !isFinishing())
                    progressDialog.dismiss();
                Log.e("store_address", "Exception" + t.getMessage());

            }
        });
    }

    /**
     * Mirrors submit() but sends the address id first and omits vendorCode and fromDeeplink.
     */
    private void update() {
        // validate the fields on button click
        if (validateAddressType()) {
            return;
        }

        if (vaidateLocationType()) {
            return;
        }
        if (validateFlat()) {
            return;
        }

        if (!validateBlock()) {
            return;
        }

        if (!validateRoad()) {
            return;
        }

        if (!validateBuildingName()) {
            return;
        }

        if (validatecountryType()) {
            return;
        }
        if (validatecityType()) {
            return;
        }

        if (progressDialog != null) {
            try {
                progressDialog.show();
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }

        String user_api_token = loginPrefManager.getStringValue("user_token");
        Retrofit retrofit = Webdata.getRetrofit(user_api_token, getApplicationContext());
        APIService service = retrofit.create(APIService.class);
        // The address id comes first. Its getAddressId() is read without a null check, so update()
        // must only run in edit mode.
        service.update_address(
                addressList.getAddressId().toString(),
                loginPrefManager.getStringValue("user_id"),
                loginPrefManager.getStringValue("user_token"),
                loginPrefManager.getStringValue("Lang_code"),
                adName_edt_txt.getText().toString().trim(),
                latitude,
                longitude,
                "",
                "" + building_name_edt_txt.getText().toString().trim(),
                "" + land_mark_edt_txt.getText().toString().trim(),
                "" + flat_edt_txt.getText().toString().trim(),
                "",
                "" + road_edt_txt.getText().toString(),
                "" + block_edt_txt.getText().toString().trim(),
                "",
                cityID, country_Id, locationID + "").enqueue(new Callback<Addaddress>() {

            @Override
            public void onResponse(Call<Addaddress> call, Response<Addaddress> response) {
                try {
                    if (progressDialog.isShowing() && !isFinishing())
                        progressDialog.dismiss();

                    if (response.body() != null && response.body().getResponse().getHttpCode() == 200) {
                        // A successful update sends only the refresh broadcast; unlike submit(),
                        // it never changes delivery preferences or the gift-checkout flag.
                        if (Screen_flow.equals("3")) {
                            LocalBroadcastManager.getInstance(AddAddressActivity.this).sendBroadcast(new Intent("my_address_receiv"));
                        } else {
                            LocalBroadcastManager.getInstance(AddAddressActivity.this).sendBroadcast(new Intent("address_update"));
                        }
                        finish();
                    } else if (response.body() != null && response.body().getResponse().getHttpCode() == 400) {
                        Toast.makeText(AddAddressActivity.this, response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    Log.e("store_address", "Exception" + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<Addaddress> call, Throwable t) {
                if (progressDialog.isShowing() && !isFinishing())
                    progressDialog.dismiss();
                Log.e("store_address", "Exception" + t.getMessage());

            }
        });
    }

    // Validating  address Type
    private boolean validateAddressType() {
        // Returns true on error: a blank or whitespace-only name blocks saving and shows a toast
        // rather than an inline error.
        if (adName_edt_txt.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "" + getString(R.string.err_msg_select_address_type), Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    private boolean validatecountryType() {
        // Returns true while no location carrying a country id has been chosen.
        if (country_Id.equals("0")) {
            Toast.makeText(this, "" + getString(R.string.err_msg_select_a_country_txt), Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    private boolean vaidateLocationType() {
        // Returns true while the location id is still "0", either untouched or from the
        // placeholder row.
        if (locationID.equals("0")) {
            Toast.makeText(this, "" + getString(R.string.err_msg_select_a_location_txt), Toast.LENGTH_SHORT).show();

            return true;
        }
        return false;
    }

    private boolean validatecityType() {
        // Returns true while no city id has been set by the picker or by checkForLocation.
        if (cityID.equals("0")) {
            Toast.makeText(this, "" + getString(R.string.err_msg_select_a_city_txt), Toast.LENGTH_SHORT).show();

            return true;
        }
        return false;
    }

    // Validating  building Number
    private boolean validateBuildingName() {
        // Returns true when valid; an empty building field shows the inline error and moves focus
        // there.
        if (building_name_edt_txt.getText().toString().trim().isEmpty()) {
            building_name_txt_input_layout.setError(getString(R.string.build_name_required));
            requestFocus(building_name_edt_txt);
            return false;
        } else {
            building_name_txt_input_layout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Joins the address parts with ", ". Name, flat, company and landmark are skipped when null or
     * blank, and the rest are always added. For example, location "Seef", block "428", street
     * "2813", house "12" and address "Near park", with no optional parts, city "Manama" and
     * country "Bahrain", give "Seef, 428, 2813, 12, Near park, Manama, Bahrain".
     */
    public String getSelectedAddress(AddressList selectedAddress) {
        List<String> addressDetails = new ArrayList<>();
        if (selectedAddress.getName() != null && !selectedAddress.getName().trim().equals("")) {
            addressDetails.add(selectedAddress.getName());
        }
        addressDetails.add(selectedAddress.getLocationName());
        addressDetails.add(selectedAddress.getBlock());
        addressDetails.add(selectedAddress.getStreet());
        addressDetails.add(selectedAddress.getHouse());
        if (selectedAddress.getFlat() != null && !selectedAddress.getFlat().trim().equals("")) {
            addressDetails.add(selectedAddress.getFlat());
        }
        if (selectedAddress.getCompanyName() != null && !selectedAddress.getCompanyName().trim().equals("")) {
            addressDetails.add(selectedAddress.getCompanyName());
        }
        if (selectedAddress.getLandmark() != null && !selectedAddress.getLandmark().trim().equals("")) {
            addressDetails.add(selectedAddress.getLandmark());
        }
        addressDetails.add(selectedAddress.getAddress());
        addressDetails.add(selectedAddress.getCityName());
        addressDetails.add(selectedAddress.getCountryName());
        return TextUtils.join(", ", addressDetails);
    }

    // Validating  Flat Number
    private boolean validateFlat() {
        // Returns true on error: the trimmed flat must be 1 to 7 characters, so "12A" passes and
        // "12345678" fails.
        if (!flat_edt_txt.getText().toString().trim().isEmpty() && flat_edt_txt.getText().toString().trim().length() <= 7) {
            flat_txt_input_layout.setErrorEnabled(false);
        } else {
            flat_txt_input_layout.setError(getString(R.string.err_msg_flat));
            requestFocus(flat_edt_txt);
            return true;
        }
        return false;
    }

    // Validating  Road Number
    private boolean validateRoad() {
        // Returns true when valid; only emptiness is checked, with no length limit.
        if (road_edt_txt.getText().toString().trim().isEmpty()) {
            road_txt_input_layout.setError(getString(R.string.err_msg_road));
            requestFocus(road_edt_txt);
            return false;
        } else {
            road_txt_input_layout.setErrorEnabled(false);
        }

        return true;
    }

    // Validating  Block Number
    private boolean validateBlock() {
        // Returns true when valid: the trimmed block must be 1 to 5 characters, so "338" passes
        // and "123456" fails.
        if (!block_edt_txt.getText().toString().trim().isEmpty() && block_edt_txt.getText().toString().trim().length() <= 5) {
            block_txt_input_layout.setErrorEnabled(false);
        } else {
            block_txt_input_layout.setError(getString(R.string.err_msg_block));
            requestFocus(block_edt_txt);
            return false;
        }

        return true;
    }

    private void requestFocus(View view) {
        // The keyboard is forced open only when the view actually took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void hideKeyboard() {
        // Hides the keyboard for whichever view holds focus; with no focused view nothing happens.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Revalidates a field as the user types, so its inline error appears or clears at once.
     */
    private class MyTextWatcher implements TextWatcher {

        private final View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            // Only block, building and road are checked live. The watchers on the name, landmark
            // and flat fields match no branch and do nothing.
            int id = view.getId();
            if (id == R.id.block_name_edt_txt) {
                validateBlock();
            } else if (id == R.id.building_name_edt_txt) {
                validateBuildingName();
            } else if (id == R.id.road_name_edt_txt) {
                validateRoad();
            }
        }
    }
}
