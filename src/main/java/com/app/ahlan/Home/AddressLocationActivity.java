/*
 * Lets the user pick a city zone from a list passed in the launching intent, narrowing it by zone
 * name as they type in the search box. The full list stays in arrayData, while arrayListSearched,
 * which is shared with the adapter, holds the visible matches. The confirm button returns the
 * chosen entry and its index to the caller as an OK result, and the close button finishes without
 * one.
 */
package com.app.ahlan.Home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Adapters.SelectAddressLocationAdapter;
import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.LocationbasedCityDatum;

import java.util.ArrayList;

public class AddressLocationActivity extends LocalizationActivity {
    SelectAddressLocationAdapter selectAreaListAdapter;
    public ArrayList<LocationbasedCityDatum> arrayData;
    EditText editTextSearch;
    RecyclerView recyclerViewData;
    Context context;
    public ArrayList<LocationbasedCityDatum> arrayListSearched;
    /**
     * Index preselected in the adapter; -1 means no city has been chosen yet.
     */
    private int selectedCityIndex = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_area_list);
        context = this;

        if (getIntent().getExtras() != null) {
            arrayData = (ArrayList<LocationbasedCityDatum>) getIntent().getSerializableExtra("arrayData");
            arrayListSearched = (ArrayList<LocationbasedCityDatum>) getIntent().getSerializableExtra("arrayListSearched");
            selectedCityIndex = getIntent().getIntExtra("selectedCityIndex", -1);
        }

        // The adapter's list starts as a fresh copy of the full list, so filtering never alters
        // arrayData; with no data it stays empty.
        arrayListSearched = new ArrayList<>();
        if (arrayData != null)
            arrayListSearched.addAll(arrayData);
        init();
        setMenu();

    }

    public void init() {
        editTextSearch = findViewById(R.id.editTextSearch);
        recyclerViewData = findViewById(R.id.recyclerViewData);
        recyclerViewData.setLayoutManager(new LinearLayoutManager(context));
        selectAreaListAdapter = new SelectAddressLocationAdapter(context, arrayListSearched,selectedCityIndex);
        recyclerViewData.setAdapter(selectAreaListAdapter); // set the Adapter to RecyclerView

        findViewById(R.id.cusineSelected).setOnClickListener(v -> {
            // An index of -1 from the adapter means nothing is selected, so a toast asks for a
            // city and the screen stays open.
            if(selectAreaListAdapter.getSelectedItemIndex()==-1){
                Toast.makeText(context, getString(R.string.sele_city_select_city_txt), Toast.LENGTH_SHORT).show();
            }else{
                Intent intent = new Intent();
                // If the adapter holds no selected object but the index falls within the visible
                // list, the entry at that index in the filtered list is returned instead.
                if(selectAreaListAdapter.getSelectedItem()==null && selectAreaListAdapter.getSelectedItemIndex()<=arrayListSearched.size()-1) {
                    intent.putExtra("selectedCity", arrayListSearched.get(selectAreaListAdapter.getSelectedItemIndex()));
                }else{
                    intent.putExtra("selectedCity", selectAreaListAdapter.getSelectedItem());
                }
                // The index is returned as well, so the caller can pass it back as
                // selectedCityIndex on the next launch.
                intent.putExtra("selectedCityIndex", selectAreaListAdapter.getSelectedItemIndex());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
            selectAreaListAdapter.notifyDataSetChanged();
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text refilters on each change; emptying the box restores the full
                // list.
                if (editTextSearch.getText().length() > 0) {
                    searchOnList(editTextSearch.getText().toString());
                } else {
                    clearSearch();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    public void setMenu() {
        findViewById(R.id.imageViewClose).setVisibility(View.VISIBLE);
        findViewById(R.id.imageViewClose).setOnClickListener(v -> {
            finish();
        });

        findViewById(R.id.imageViewClear).setOnClickListener(v -> clearSearch());

    }


    public void searchOnList(String search) {
        if (arrayData != null) {
            arrayListSearched.clear();
            for (LocationbasedCityDatum temData : arrayData) {
                // Case-insensitive substring match on the trimmed zone name and query; for
                // example, "north" matches "North Zone".
                if (temData.getZoneName().toLowerCase().trim().contains(search.toLowerCase().trim())) {
                    arrayListSearched.add(temData);
                }
            }
            selectAreaListAdapter.notifyDataSetChanged();
        }
    }

    public void clearSearch() {
        // The guard stops recursion: setText fires onTextChanged, which calls clearSearch again,
        // and with an empty box it no longer calls setText.
        if (!editTextSearch.getText().toString().equals(""))
            editTextSearch.setText("");

        if (arrayData != null) {
            arrayListSearched.clear();
            arrayListSearched.addAll(arrayData);
            selectAreaListAdapter.notifyDataSetChanged();
        }
    }
}
