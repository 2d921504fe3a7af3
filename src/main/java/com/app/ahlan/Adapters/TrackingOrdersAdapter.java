/*
 * Binds order-tracking rows into a RecyclerView and handles paying for an order from a row. Each
 * row shows the outlet, the last three characters of the order id, the total and the payment
 * method, plus a three-step progress strip picked by the model's animation code, an optional map,
 * and buttons to view the order, go home or pay. Each MyViewHolder asks for its GoogleMap once,
 * when it is built. bindMap and onMapReady both call setMapLocation, so markers are drawn by
 * whichever of the two happens last. Tapping pay now stores that holder in the shared holder
 * field, shows its progress bar and blocks touches on the window. getPaymentMethods then fetches
 * saved cards, adds three fixed options and opens PaymentMethodSheet; each callback hides the
 * progress bar and lifts the touch block.
 */
package com.app.ahlan.Adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.BottomSheetDialog.PaymentMethodSheet;
import com.app.ahlan.CustomViews.CustomMapView;
import com.app.ahlan.Fragments.MapDialogFragment;
import com.app.ahlan.Models.OrderTrackingModel;
import com.app.ahlan.Models.PaymentMethodsAndCard.Card;
import com.app.ahlan.Models.PaymentMethodsAndCard.ResponsePaymentCardsMethods;
import com.app.ahlan.R;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;
import com.app.ahlan.activities.OrderDetailActivity;
import com.app.ahlan.menu.ActivityDashboard;
import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Callback;
import retrofit2.Response;

public class TrackingOrdersAdapter extends RecyclerView.Adapter<TrackingOrdersAdapter.MyViewHolder> {
    /**
     * Built in the constructor as a new list, so adding or removing items in the caller's list
     * later does not change the rows shown here.
     */
    private final ArrayList<OrderTrackingModel> trackingList;
    /**
     * Kept as an AppCompatActivity because binding and the payment callbacks use its fragment
     * manager, runOnUiThread, getWindow and finish.
     */
    private final AppCompatActivity context;
    private final FragmentManager supportFragmentManager;
    /**
     * Holds the holder whose pay button was tapped last, or else the one bound most recently; the
     * payment callbacks hide the progress bar on the holder held when the request starts.
     */
    private MyViewHolder holder;
    /**
     * Cleared and refilled on each successful payment-method response, then handed to the
     * PaymentMethodSheet built in that response.
     */
    private ArrayList<Card> cardArrayList = new ArrayList<>();

    public TrackingOrdersAdapter(AppCompatActivity context, List<OrderTrackingModel> eventList, FragmentManager supportFragmentManager) {
        this.context = context;
        this.trackingList = new ArrayList<>(eventList);
        this.supportFragmentManager = supportFragmentManager;
    }

    @Override
    public TrackingOrdersAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_tracking_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final TrackingOrdersAdapter.MyViewHolder holder, int position) {
        // Every bind overwrites the shared holder field, so without a tap it points at the holder
        // bound most recently.
        final OrderTrackingModel model = trackingList.get(position);
        this.holder = holder;
        holder.restaurantName.setText(model.getOutletName());
        // Shows only the last three characters of the order id, so "ORD12345" becomes "345". The
        // id needs at least three characters, or substring throws.
        holder.orderNumber.setText(model.getOrderId().substring(model.getOrderId().length() - 3));
        holder.orderTotal.setText(model.getTotalAmount());
        holder.orderPaymentMethod.setText(model.getPaymentMethod());
        holder.trackingTitle.setText(model.getText());
        // A vendor type of 2 gets the store label; any other value gets the restaurant label.
        if (model.getVendorType()==2) {
            holder.outletTag.setText(R.string.store);
        }else {
            holder.outletTag.setText(R.string.restaurant);
        }
        // Animation codes map to progress: "1" fills no step, "2" fills step one, "3" and "4" fill
        // steps one and two, and "5" fills all three. A filled step drops its digit so only the
        // fill drawable shows. "6" resets all three steps and shows the failure image instead of
        // the gif. Any other code changes none of these views, so a recycled holder keeps what it
        // showed before.
        switch (model.getAnimation()) {
            case "1":
                holder.stepOne.setText("1");
                holder.stepOne.setBackgroundResource(R.drawable.ic_step_bg);
                holder.stepTwo.setText("2");
                holder.stepTwo.setBackgroundResource(R.drawable.ic_step_bg);
                holder.stepThree.setText("3");
                holder.stepThree.setBackgroundResource(R.drawable.ic_step_bg);
                holder.stepsLayout.setVisibility(View.VISIBLE);
                // A Glide error is printed and binding goes on, so the rest of the row still gets
                // filled.
                try {
                    Glide.with(context).asGif().load(model.getGif()).into(holder.orderStatusGif);
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
                Glide.with(context).asGif().load(model.getGif()).into(holder.orderStatusGif);
                holder.failurePayment.setVisibility(View.GONE);
                holder.orderStatusGif.setVisibility(View.VISIBLE);
                break;
            case "2":
                holder.stepOne.setText("");
                holder.stepOne.setBackgroundResource(R.drawable.ic_step_fill);
                holder.stepTwo.setText("2");
                holder.stepTwo.setBackgroundResource(R.drawable.ic_step_bg);
                holder.stepThree.setText("3");
                holder.stepThree.setBackgroundResource(R.drawable.ic_step_bg);
                holder.stepsLayout.setVisibility(View.VISIBLE);
                try {
                    Glide.with(context).asGif().load(model.getGif()).into(holder.orderStatusGif);
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
                holder.failurePayment.setVisibility(View.GONE);
                holder.orderStatusGif.setVisibility(View.VISIBLE);
                break;
            case "3":
            case "4":
                holder.stepOne.setText("");
                holder.stepOne.setBackgroundResource(R.drawable.ic_step_fill);
                holder.stepTwo.setText("");
                holder.stepTwo.setBackgroundResource(R.drawable.ic_step_fill);
                holder.stepThree.setText("3");
                holder.stepThree.setBackgroundResource(R.drawable.ic_step_bg);
                holder.stepsLayout.setVisibility(View.VISIBLE);
                try {
                    if (model.getAnimation().equals("3")) {
                        Glide.with(context).asGif().load(model.getGif()).into(holder.orderStatusGif);
                    } else if (model.getAnimation().equals("4")) {
                        Glide.with(context).asGif().load(model.getGif()).into(holder.orderStatusGif);
                    }
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
                holder.failurePayment.setVisibility(View.GONE);
                holder.orderStatusGif.setVisibility(View.VISIBLE);
                break;
            case "5":
                holder.stepOne.setText("");
                holder.stepOne.setBackgroundResource(R.drawable.ic_step_fill);
                holder.stepTwo.setText("");
                holder.stepTwo.setBackgroundResource(R.drawable.ic_step_fill);
                holder.stepThree.setText("");
                holder.stepThree.setBackgroundResource(R.drawable.ic_step_fill);
                holder.stepsLayout.setVisibility(View.VISIBLE);
                try {
                    Glide.with(context).asGif().load(model.getGif()).into(holder.orderStatusGif);
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
                holder.failurePayment.setVisibility(View.GONE);
                holder.orderStatusGif.setVisibility(View.VISIBLE);
                break;
            // A failed payment puts all three steps back to numbered and swaps the gif for the
            // failure image.
            case "6":
                holder.stepOne.setText("1");
                holder.stepOne.setBackgroundResource(R.drawable.ic_step_bg);
                holder.stepTwo.setText("2");
                holder.stepTwo.setBackgroundResource(R.drawable.ic_step_bg);
                holder.stepThree.setText("3");
                holder.stepThree.setBackgroundResource(R.drawable.ic_step_bg);
                holder.stepsLayout.setVisibility(View.VISIBLE);
                holder.failurePayment.setVisibility(View.VISIBLE);
                holder.orderStatusGif.setVisibility(View.GONE);
                break;
        }
        // A map type of "0" hides the map. Any other value shows it, draws markers and makes a tap
        // on the view open a MapDialogFragment for this model.
        if (model.getMapType().equals("0")) {
            holder.mapLayout.setVisibility(View.GONE);
        } else {
            holder.mapLayout.setVisibility(View.VISIBLE);
            // If the map is already ready, markers are drawn now; otherwise onMapReady draws them
            // later from the model stored on the map view's tag.
            holder.bindMap(model);
            holder.view.setOnClickListener(view -> {
                MapDialogFragment mapDialogFragment = new MapDialogFragment(model);
                mapDialogFragment.show(context.getSupportFragmentManager(), null);
            });
        }
        // Compared without regard to case, so "yes" and "Yes" also show the button.
        if (model.getShowViewOrderButton().equalsIgnoreCase("YES")) {
            holder.buttonViewOrder.setVisibility(View.VISIBLE);
        } else {
            holder.buttonViewOrder.setVisibility(View.GONE);
        }
        // The click listeners are set again on every bind so they capture this position's model
        // and not the model a recycled holder showed before.
        holder.buttonViewOrder.setOnClickListener(view -> {
            Intent intent = new Intent(context, OrderDetailActivity.class);
            intent.putExtra("Order_id", "" + model.getOrderId());
            intent.putExtra("fromOrderTrackingScreen", true);
            context.startActivity(intent);
        });
        holder.buttonHome.setOnClickListener(view -> {
            Intent intent = new Intent(context, ActivityDashboard.class);
            // Clearing the task means the dashboard becomes the only activity, and finish closes
            // this screen as well.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
            context.finish();
        });
        // Pay now shows only while the server reports an amount still to pay (pay_now 1).
        holder.btnPayNow.setVisibility(model.getPayNow() == 1 ? View.VISIBLE : View.GONE);
        // Order matters: the progress bar and touch block go up first, and the holder field is set
        // before getPaymentMethods, which copies that field to know whose progress bar to hide
        // later.
        holder.btnPayNow.setOnClickListener(view -> {
            holder.progress_bar.setVisibility(View.VISIBLE);
            // FLAG_NOT_TOUCHABLE makes the whole window ignore touches until a payment callback
            // clears it, so the user cannot tap pay twice while the request runs.
            context.runOnUiThread(() -> context.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE));
            TrackingOrdersAdapter.this.holder = holder;
            getPaymentMethods(model.getAmountToPay(), model.getOrderId());
        });
    }

    @Override
    public int getItemCount() {
        return trackingList.size();
    }

    /**
     * One holder per row view. It keeps the view lookups and its own map, which it reuses whenever
     * the holder is bound to another order.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder implements OnMapReadyCallback {
        /**
         * Stays null until onMapReady runs; setMapLocation does nothing until then.
         */
        public GoogleMap map;
        public View layout;
        Context context;
        Button buttonViewOrder;
        RelativeLayout mapLayout;
        TextView stepThree, stepTwo, stepOne;
        TextView orderPaymentMethod, orderTotal, orderNumber, restaurantName, trackingTitle, outletTag;
        ImageView orderStatusGif, failurePayment;
        Button buttonHome;
        LinearLayout stepsLayout, btnPayNow;
        View view;
        CustomMapView mapView;
        AVLoadingIndicatorView progress_bar;

        public MyViewHolder(View view) {
            super(view);
            layout = view;
            context = view.getContext();
            buttonViewOrder = layout.findViewById(R.id.buttonViewOrder);
            mapLayout = layout.findViewById(R.id.mapLayout);
            stepThree = layout.findViewById(R.id.stepThree);
            stepTwo = layout.findViewById(R.id.stepTwo);
            stepOne = layout.findViewById(R.id.stepOne);
            failurePayment = layout.findViewById(R.id.failurePayment);
            orderStatusGif = layout.findViewById(R.id.orderStatusGif);
            buttonHome = layout.findViewById(R.id.buttonHome);
            mapView = layout.findViewById(R.id.mapView);
            orderPaymentMethod = layout.findViewById(R.id.orderPaymentMethod);
            orderTotal = layout.findViewById(R.id.orderTotal);
            orderNumber = layout.findViewById(R.id.orderNumber);
            restaurantName = layout.findViewById(R.id.restaurantName);
            stepsLayout = layout.findViewById(R.id.stepsLayout);
            trackingTitle = layout.findViewById(R.id.trackingTitle);
            this.view = layout.findViewById(R.id.view);
            outletTag = layout.findViewById(R.id.outletTag);
            btnPayNow = layout.findViewById(R.id.btn_pay_now);
            progress_bar = layout.findViewById(R.id.progress_bar);

            // onCreate gets no saved state, and getMapAsync is asked only once per holder, so the
            // same map is reused across binds.
            if (mapView != null) {
                mapView.onCreate(null);
                mapView.getMapAsync(this);
            }

        }

        /**
         * Stores the model on the map view's tag so that setMapLocation, whether called here or
         * from onMapReady, reads the order currently bound.
         */
        public void bindMap(OrderTrackingModel model) {
            layout.setTag(this);
            mapView.setTag(model);
            setMapLocation();
        }

        // implements OnMapReadyCallback
        @Override
        public void onMapReady(GoogleMap googleMap) {
            // Initializes the Maps library before the map is used, because marker icons are built
            // through BitmapDescriptorFactory.
            MapsInitializer.initialize(itemView.getContext());
            map = googleMap;
            setMapLocation();
        }

        /**
         * Redraws the map for the model on the tag: it clears the old markers, centers on the
         * first coordinate pair at zoom 18, then adds markers by map type. A map type of "3" uses
         * the food icon, "2" the driver icon, and "1" the driver at the first pair plus the
         * customer at the second. Any other type moves the camera but adds no marker.
         */
        private void setMapLocation() {
            if (map == null) return;
            map.clear();

            final OrderTrackingModel data = (OrderTrackingModel) mapView.getTag();
            // Add a marker for this item and set the camera
            if (data != null && !TextUtils.isEmpty(data.getLatitude1())) {
                // This parse is outside any try, so once latitude1 is non-empty, both latitude1
                // and longitude1 must be numeric strings.
                LatLng vendorLatLng = new LatLng(Double.parseDouble(data.getLatitude1()), Double.parseDouble(data.getLongitude1()));
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(vendorLatLng, 18f));
                switch (data.getMapType()) {
                    case "3": {
                        markerAdderToMap(data.getLatitude1(), data.getLongitude1(), R.drawable.food);
                        break;
                    }
                    case "2": {
                        markerAdderToMap(data.getLatitude1(), data.getLongitude1(), R.drawable.driver);
                        break;
                    }
                    case "1": {
                        markerAdderToMap(data.getLatitude1(), data.getLongitude1(), R.drawable.driver);
                        markerAdderToMap(data.getLatitude2(), data.getLongitude2(), R.drawable.customer_location);
                        break;
                    }
                }

                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            }
        }

        /**
         * Adds one marker with the given icon. Null or empty coordinates are skipped, and a parse
         * error is printed instead of thrown, so a bad second pair does not stop the first marker
         * from showing.
         */
        private void markerAdderToMap(String latitude, String longitude, int marker) {
            try {
                if (latitude != null && longitude != null && !latitude.equals("") && !longitude.equals("")) {
                    LatLng vendorLatLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
                    BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(marker);
                    map.addMarker(new MarkerOptions().position(vendorLatLng).icon(icon));
                }
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }

        /**
         * Called from onViewRecycled so a reused holder does not show the previous order's gif.
         */
        public void clear() {
            orderStatusGif.setImageDrawable(null);
        }
    }

    /**
     * Reads the token, language code and user id from preferences, asks the server for saved
     * payment cards and, when the response arrives, opens the payment sheet for the given amount
     * and order.
     */
    private void getPaymentMethods(float amountToPay, String orderId) {
        // Captured when the request starts, so binds that happen before the response arrives do
        // not change which progress bar gets hidden.
        final MyViewHolder payHolder = holder;
        try {
            LoginPrefManager loginPrefManager = new LoginPrefManager(context);
            String token = loginPrefManager.getStringValue("user_token");
            String lang_code = loginPrefManager.getStringValue("Lang_code");
            String user_id = loginPrefManager.getStringValue("user_id");
            retrofit2.Call<ResponsePaymentCardsMethods> call = Webdata.getRetrofit(token, context).create(APIService.class).getPaymentMethodsCards(lang_code, user_id);
            call.enqueue(new Callback<ResponsePaymentCardsMethods>() {
                @Override
                public void onResponse(retrofit2.Call<ResponsePaymentCardsMethods> call, Response<ResponsePaymentCardsMethods> response) {
                    try {
                        Log.e("onResponse", "" + response.raw());
                        // The list is cleared first so repeated taps do not pile up entries. With
                        // two saved cards, the sheet gets five entries: the two cards, then
                        // credit, debit and benefit pay. A null body leaves the list empty, and
                        // the sheet still opens.
                        cardArrayList.clear();
                        if (response.body() != null) {
                            cardArrayList.addAll(response.body().getCards());
                            Card anotherCard1 = new Card();
                            // The fixed options are told apart by these card number keys. Their
                            // token and image URL are empty, and they carry local text and
                            // drawables instead.
                            anotherCard1.setCardNumber("credit_card");
                            anotherCard1.setToken("");
                            anotherCard1.setImg("");
                            anotherCard1.setText(context.getString(R.string.creditCard));
                            anotherCard1.setImgDrawable(ContextCompat.getDrawable(context, R.drawable.new_credit_icon));
                            cardArrayList.add(anotherCard1);

                            Card anotherCard2 = new Card();
                            anotherCard2.setCardNumber("debit_card");
                            anotherCard2.setToken("");
                            anotherCard2.setImg("");
                            anotherCard2.setText(context.getString(R.string.debitCard));
                            anotherCard2.setImgDrawable(ContextCompat.getDrawable(context, R.drawable.debit));
                            cardArrayList.add(anotherCard2);

                            Card anotherCard3 = new Card();
                            anotherCard3.setCardNumber("benefit_pay");
                            anotherCard3.setToken("");
                            anotherCard3.setImg("");
                            anotherCard3.setText(context.getString(R.string.benefit_pay));
                            anotherCard3.setImgDrawable(ContextCompat.getDrawable(context, R.drawable.benefitpay_logo_benefit));
                            cardArrayList.add(anotherCard3);
                        }

                        PaymentMethodSheet paymentMethodSheet = new PaymentMethodSheet(context, amountToPay, orderId, cardArrayList);
                        paymentMethodSheet.show(context.getSupportFragmentManager(), "PaymentMethodSheet");
                        // The progress bar is hidden and touches come back only after the sheet
                        // has been asked to show.
                        payHolder.progress_bar.setVisibility(View.GONE);
                        context.runOnUiThread(() -> context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE));
                    } catch (Exception e) {
                        e.printStackTrace();
                        payHolder.progress_bar.setVisibility(View.GONE);
                        context.runOnUiThread(() -> context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE));
                        Toast.makeText(context.getApplicationContext(), "Unable to load payment methods", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ResponsePaymentCardsMethods> call, Throwable t) {
                    System.out.println(t.getMessage());
                    // Restore the screen so it does not stay untouchable after a failed request
                    payHolder.progress_bar.setVisibility(View.GONE);
                    context.runOnUiThread(() -> context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE));
                    Toast.makeText(context.getApplicationContext(), "Unable to load payment methods", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // Errors raised while reading preferences or building the call are only logged here.
            Log.e("Exception", "" + e.getMessage());
        }
    }

    @Override
    public void onViewRecycled(MyViewHolder holder) {
        super.onViewRecycled(holder);
        holder.clear();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }
}
