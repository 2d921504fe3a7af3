/*
 * Shows the special-offers screen: it fetches the user's offers from the API each time the
 * fragment resumes, keeps the full response in one list and copies the subset for the selected tab
 * into a second list that the RecyclerView adapter displays. The three tab layouts call
 * selectedOfferType with a type code, and getData reapplies the last code after every fetch, so
 * the chosen tab survives a refresh. The top-left icon is either a back arrow or a drawer opener
 * depending on the isBack argument. The progress dialog shown during the request is dismissed on
 * response, on failure or when the view is destroyed.
 */
package com.app.ahlan.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.app.ahlan.Adapters.SpecialOffersFragmentAdapter;
import com.app.ahlan.DotsProgressBar.DDProgressBarDialog;
import com.app.ahlan.Models.SpecialOffer.ResponseSpecialOffer;
import com.app.ahlan.R;
import com.app.ahlan.Utils.AdjustToken;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;
import com.app.ahlan.menu.ActivityDashboard;
import com.app.ahlan.menu.FragmentDrawer;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SpecialOffersFragment extends Fragment {
    Context context;
    View rootView;
    public LoginPrefManager loginPrefManager;
    DDProgressBarDialog progressDialog;
    SpecialOffersFragmentAdapter specialOffersAdapter;
    /**
     * Full, unfiltered offers from the last successful response; selectedOfferType filters from
     * here and never changes it.
     */
    ArrayList<ResponseSpecialOffer> arrayListBaseSpecialOffer;
    /**
     * The list the adapter was built on; it is cleared and refilled in place rather than
     * reassigned, because the adapter keeps this exact instance.
     */
    ArrayList<ResponseSpecialOffer> arrayListOffers;
    RelativeLayout relativeLayoutOfferAll, relativeLayoutOrders, relativeLayoutDineIn;
    RecyclerView recyclerViewOffers;
    /**
     * Last tab type code: "0" for all, "1" for orders, "2" for dine-in; it starts at "0" to match
     * the All tab that init marks as selected.
     */
    private String currentSelectedId = "0";
    RelativeLayout relativeNoData;
    TextView textViewOfferAll, textViewDineIn, textViewOrders;
    /**
     * Read from the "isBack" argument; true makes the top-left icon go back instead of opening the
     * drawer.
     */
    private boolean isBack = false;

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_special_offers_list, container, false);
        context = getActivity();
        loginPrefManager = new LoginPrefManager(getContext());

        // With no arguments isBack stays false, so the drawer menu icon is used.
        if (getArguments() != null) {
            isBack = getArguments().getBoolean("isBack");
        }

        // init must run before setMenu and before onResume's fetch, since it creates the lists,
        // adapter and progress dialog those steps use.
        init();
        setMenu();
        // Records an Adjust analytics event each time the view is created, using the offers token
        // from AdjustToken.
        Adjust.trackEvent(new AdjustEvent(AdjustToken.getInstance().getOffers()));
        return rootView;
    }

    public void setMenu() {
        ImageView imageViewMenu = rootView.findViewById(R.id.imageViewMenu);
        if (isBack) {
            imageViewMenu.setImageDrawable(
                    ResourcesCompat.getDrawable(
                            getResources(),
                            R.drawable.ic_left_arrow,
                            context.getTheme()
                    )
            );
            imageViewMenu.setVisibility(View.VISIBLE);
            imageViewMenu.setOnClickListener(v -> getActivity().onBackPressed());
        } else {
            imageViewMenu.setImageDrawable(
                    ResourcesCompat.getDrawable(
                            getResources(),
                            R.drawable.ic_menu,
                            context.getTheme()
                    )
            );
            imageViewMenu.setVisibility(View.VISIBLE);
            imageViewMenu.setOnClickListener(v -> ActivityDashboard.openDrawer());
        }

        TextView txtTitle = rootView.findViewById(R.id.menu_rest_title_txt);
        txtTitle.setText(getResources().getString(R.string.SpecialOffers));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-highlights this screen's entry in the navigation drawer: index 5 when inviteFriends
        // is set, otherwise index 4, then redraws the drawer list.
        if (FragmentDrawer.adapter != null) {
            if (FragmentDrawer.inviteFriends) {
                FragmentDrawer.adapter.lastSelectedIndex = 5;
            } else {
                FragmentDrawer.adapter.lastSelectedIndex = 4;
            }
            FragmentDrawer.adapter.notifyDataSetChanged();
        }

        // Fetches on every resume, so returning to this screen reloads the offers.
        getData();

    }


    public void init() {
        arrayListBaseSpecialOffer = new ArrayList<>();
        arrayListOffers = new ArrayList<>();
        relativeLayoutOfferAll = rootView.findViewById(R.id.relativeLayoutOfferAll);
        relativeLayoutDineIn = rootView.findViewById(R.id.relativeLayoutDineIn);
        relativeLayoutOrders = rootView.findViewById(R.id.relativeLayoutOrders);
        relativeNoData = rootView.findViewById(R.id.relativeNoData);
        textViewOfferAll = rootView.findViewById(R.id.textViewOfferAll);
        textViewDineIn = rootView.findViewById(R.id.textViewDineIn);
        textViewOrders = rootView.findViewById(R.id.textViewOrders);
        recyclerViewOffers = rootView.findViewById(R.id.recyclerViewOffers);
        recyclerViewOffers.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        specialOffersAdapter = new SpecialOffersFragmentAdapter(SpecialOffersFragment.this, arrayListOffers);
        recyclerViewOffers.setAdapter(specialOffersAdapter); // set the Adapter to RecyclerView
        progressDialog = Webdata.getProgressBarDialog(context);

        // The initial state matches currentSelectedId "0": All is selected with white text, and
        // the other two tabs are unselected in the primary colour.
        relativeLayoutOfferAll.setSelected(true);
        textViewOfferAll.setTextColor(getResources().getColor(R.color.white_color, context.getTheme()));
        relativeLayoutOrders.setSelected(false);
        textViewOrders.setTextColor(getResources().getColor(R.color.colorPrimary, context.getTheme()));
        relativeLayoutDineIn.setSelected(false);
        textViewDineIn.setTextColor(getResources().getColor(R.color.colorPrimary, context.getTheme()));

        // Each tab listener deselects the other two tabs, selects itself with white text and
        // filters by its own code; the All tab uses "0".
        relativeLayoutOfferAll.setOnClickListener(v -> {
            relativeLayoutDineIn.setSelected(false);
            textViewDineIn.setTextColor(getResources().getColor(R.color.colorPrimary, context.getTheme()));
            relativeLayoutOrders.setSelected(false);
            textViewOrders.setTextColor(getResources().getColor(R.color.colorPrimary, context.getTheme()));
            relativeLayoutOfferAll.setSelected(true);
            textViewOfferAll.setTextColor(getResources().getColor(R.color.white_color, context.getTheme()));
            selectedOfferType("0");
        });

        // The dine-in tab filters on type "2".
        relativeLayoutDineIn.setOnClickListener(v -> {
            relativeLayoutOfferAll.setSelected(false);
            textViewOfferAll.setTextColor(getResources().getColor(R.color.colorPrimary, context.getTheme()));
            relativeLayoutOrders.setSelected(false);
            textViewOrders.setTextColor(getResources().getColor(R.color.colorPrimary, context.getTheme()));
            relativeLayoutDineIn.setSelected(true);
            textViewDineIn.setTextColor(getResources().getColor(R.color.white_color, context.getTheme()));
            selectedOfferType("2");
        });

        // The orders tab filters on type "1".
        relativeLayoutOrders.setOnClickListener(v -> {
            relativeLayoutOfferAll.setSelected(false);
            textViewOfferAll.setTextColor(getResources().getColor(R.color.colorPrimary, context.getTheme()));
            relativeLayoutDineIn.setSelected(false);
            textViewDineIn.setTextColor(getResources().getColor(R.color.colorPrimary, context.getTheme()));
            relativeLayoutOrders.setSelected(true);
            textViewOrders.setTextColor(getResources().getColor(R.color.white_color, context.getTheme()));
            selectedOfferType("1");
        });


    }

    private void getData() {
        if (progressDialog != null) {
            progressDialog.show();
        }

        // Builds the client with the stored user token and requests offers for the stored language
        // code and user id; the call is asynchronous, so the callback runs later on.
        APIService apiService = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), getContext()).create(APIService.class);
        Call<ResponseSpecialOffer[]> call = apiService.getSpecialOffer("" + loginPrefManager.getStringValue("Lang_code"), loginPrefManager.getStringValue("user_id"));
        call.enqueue(new Callback<ResponseSpecialOffer[]>() {
            @Override
            public void onResponse(Call<ResponseSpecialOffer[]> call, Response<ResponseSpecialOffer[]> response) {
                try {
                    // Dismisses the dialog only while the hosting activity is still present and
                    // not finishing.
                    if (progressDialog != null && progressDialog.isShowing() && getActivity() != null && !getActivity().isFinishing()) {
                        progressDialog.dismiss();
                    }

                    if (response.code() == 200) {
                        // Only a 200 response with at least one offer replaces the lists; an empty
                        // or non-200 response leaves the previous offers in place.
                        if (response.body() != null && response.body().length > 0) {
                            arrayListBaseSpecialOffer.clear();
                            arrayListOffers.clear();
                            for (ResponseSpecialOffer datum : response.body()) {
                                arrayListBaseSpecialOffer.add(datum);
                                arrayListOffers.add(datum);
                            }
                            specialOffersAdapter.notifyDataSetChanged();
                        }
                    }
                    // Reapplies the current tab's filter after every response, which also toggles
                    // the no-data panel and notifies the adapter; for example, after a refresh on
                    // the Orders tab only type "1" offers are shown again.
                    selectedOfferType(currentSelectedId);
                } catch (Exception ex) {
                    // Any exception while handling the response is logged and dropped, so the
                    // screen keeps its last state.
                    Log.e("UserWalletRequestMethod", "Exception :" + ex.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseSpecialOffer[]> call, Throwable t) {
                // On a network failure only the dialog is dismissed; the lists and the no-data
                // panel are left unchanged.
                if (progressDialog != null && progressDialog.isShowing() && getActivity() != null && !getActivity().isFinishing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }


    /**
     * Rebuilds the displayed list from the base list: "0" copies everything, and any other code
     * keeps the offers whose getType equals it. With base types "1", "2", "1", code "1" shows two
     * offers, "2" shows one and "0" shows all three.
     */
    public void selectedOfferType(String type) {
        currentSelectedId = type;
        arrayListOffers.clear();
        if (type.equals("0")) {
            arrayListOffers.addAll(arrayListBaseSpecialOffer);
        } else {
            for (ResponseSpecialOffer offer : arrayListBaseSpecialOffer) {
                if (offer.getType().equals(type)) {
                    arrayListOffers.add(offer);
                }

            }
        }

        // The no-data panel is shown whenever the filtered result is empty, including before any
        // offers have loaded.
        if (arrayListOffers.size() > 0)
            relativeNoData.setVisibility(View.GONE);
        else
            relativeNoData.setVisibility(View.VISIBLE);


        specialOffersAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses a still-visible dialog when the view goes away, for example while the request
        // is still pending.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }


}
