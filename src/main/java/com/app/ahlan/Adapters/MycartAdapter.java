/*
 * Shows the cart's products as rows with image, name, line total, quantity, and the chosen
 * ingredients plus special request. It lets the user raise, lower or remove a quantity. Each
 * button tap writes the change through ProductRespository, and also through IngredientRepository
 * on removal. It then reloads the whole list from the repository, redraws every row, sets the
 * "cartCleared" preference to true and calls the registered MyCartsUpdateInterface. After the
 * first change the adapter shows the repository's list, not the one passed to the constructor.
 */
package com.app.ahlan.Adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.DB.IngredientRepository;
import com.app.ahlan.DB.ProductRespository;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.ProductList_Data;
import com.app.ahlan.Utils.LoginPrefManager;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class MycartAdapter extends RecyclerView.Adapter<MycartAdapter.ProductViewHolder> {


    private final Context context;

    /**
     * Reassigned by every reload after a tap; a null value makes getItemCount report zero rows.
     */
    private ArrayList<ProductList_Data> myCartListArrayList;
    private final LoginPrefManager prefManager;
    private final ProductRespository productRespository;
    private final IngredientRepository ingredientRepository;


    public MycartAdapter(final Context context, final ArrayList<ProductList_Data> myCartListArrayList) {

        this.context = context;
        this.myCartListArrayList = myCartListArrayList;
        prefManager = new LoginPrefManager( context );
        productRespository = new ProductRespository();
        ingredientRepository = new IngredientRepository();
    }

    /**
     * Called after every quantity change or removal, once the list has been reloaded and the rows
     * redrawn, so the host can refresh anything derived from the cart.
     */
    public interface MyCartsUpdateInterface {
        void UpdateCartsDetatils();
    }

    private MyCartsUpdateInterface myCartsUpdateInterface;

    @Override
    public ProductViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {

        final View view = LayoutInflater.from( viewGroup.getContext() ).inflate( R.layout.recycler_cart_item, viewGroup, false );
        return new ProductViewHolder( view );
    }

    @Override
    public void onBindViewHolder(final ProductViewHolder hotelViewHolder, final int i) {

        try {
            // Exceptions thrown while starting the image load are swallowed so the rest of the row
            // still binds.
            Glide.with( context ).load( myCartListArrayList.get( i ).getProductImage() ).centerCrop().placeholder( R.drawable.dish_place ).into( hotelViewHolder.my_cart_product_image );
        } catch (Exception e) {
        }
        hotelViewHolder.restaurant_item_name.setText( myCartListArrayList.get( i ).getproductName() );
        // The line total is the cart count times getTotal(), each parsed as a float; e.g. count 3
        // and getTotal 2.5 give 7.5, which LoginPrefManager then formats as a currency string.
        float float_quantity = Float.parseFloat( String.valueOf( myCartListArrayList.get( i ).getCartCount() ) );
        Log.e( "total", "" + myCartListArrayList.get( i ).getTotal() + "" );
        float total = float_quantity * Float.parseFloat( myCartListArrayList.get( i ).getTotal() + "" );
        hotelViewHolder.restaurant_item_total_price.setText( prefManager.getFormatCurrencyValueClosed( prefManager.GetEngDecimalFormatValues( total ) ) );
        hotelViewHolder.my_cart_quantity.setText( String.valueOf( myCartListArrayList.get( i ).getCartCount() ) );


        // At count 1 the decrease button gets a different drawable, because a tap there passes 1 -
        // 1 = 0 and deletes the item instead of decrementing it.
        if (myCartListArrayList.get( i ).getCartCount() == 1) {
            hotelViewHolder.my_cart_decrease.setImageDrawable( ContextCompat.getDrawable( context, R.drawable.cart_small ) );
        } else {
            hotelViewHolder.my_cart_decrease.setImageDrawable( ContextCompat.getDrawable( context, R.drawable.minus_blue_new ) );
        }
        if (myCartListArrayList.get( i ).getNewIngredientTypeList().size() != 0) {
            for (int k = 0; k < myCartListArrayList.get( i ).getNewIngredientTypeList().size(); k++) {
                for (int j = 0; j < myCartListArrayList.get( i ).getNewIngredientTypeList().get( k ).getNewIngredientList().size(); j++) {
                    String names = myCartListArrayList.get( i ).getNewIngredientTypeList().get( k ).getNewIngredientList().get( j ).getIngredientName();
                    int index = myCartListArrayList.get( i ).getNewIngredientTypeList().get( k ).getNewIngredientList().size();
                }
            }
        }
        Log.e( "special_req", "--" + myCartListArrayList.get( i ).getSpecialReq() );
        String firstString = "";
        if (myCartListArrayList.get( i ).getNewIngredientTypeList().size() != 0) {
            StringBuilder builder = new StringBuilder();
            for (int k = 0; k < myCartListArrayList.get( i ).getNewIngredientTypeList().size(); k++) {
                for (int j = 0; j < myCartListArrayList.get( i ).getNewIngredientTypeList().get( k ).getNewIngredientList().size(); j++) {
                    String names = myCartListArrayList.get( i ).getNewIngredientTypeList().get( k ).getNewIngredientList().get( j ).getIngredientName();
                    builder.append( names );
                    if (j != myCartListArrayList.get( i ).getNewIngredientTypeList().get( k ).getNewIngredientList().size()) {
                        builder.append( ", " );
                    }
                }

            }
            // A separator follows every name, so the text ends in ", "; trim removes the space and
            // the regex removes the last comma, e.g. Cheese and Olives give "Cheese, Olives, " and
            // then "Cheese, Olives".
            firstString = builder.toString().trim().replaceAll( ",$", "" ).trim();
        }

        // Ingredients go on their own line above the special request; when both are empty the view
        // is made INVISIBLE, which keeps its space in the layout.
        if (!firstString.equals( "" )) {
            firstString = firstString + "\n";
        }
        String secondString = firstString + myCartListArrayList.get( i ).getSpecialReq();
        if (TextUtils.isEmpty( secondString )) {
            hotelViewHolder.del_product_special_request.setVisibility( View.INVISIBLE );
        } else {
            hotelViewHolder.del_product_special_request.setVisibility( View.VISIBLE );
            hotelViewHolder.del_product_special_request.setText( secondString );
        }

        // Click handlers read the list at tap time using the holder's current adapter position,
        // and ignore taps while a rebind after a previous change is still pending.
        hotelViewHolder.my_cart_increase.setOnClickListener( v -> {

            final int pos = hotelViewHolder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            IncreaseProductQuentty( "" + myCartListArrayList.get( pos ).getPrimaryID() );
            Animation cartAnim = AnimationUtils.loadAnimation( context, R.anim.bottom_to_top );
            hotelViewHolder.my_cart_quantity.startAnimation( cartAnim );
        } );

        hotelViewHolder.my_cart_decrease.setOnClickListener( v -> {

            // The current quantity is read from the displayed count, i.e. the value of the last
            // bind, and one less is passed on as the target; 0 means delete.
            int decreaseQuantity = Integer.parseInt( hotelViewHolder.my_cart_quantity.getText().toString() );
            final int pos = hotelViewHolder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            DecreaseProductQuentty( decreaseQuantity - 1, myCartListArrayList.get( pos ) );

        } );

        hotelViewHolder.restaurant_remove.setOnClickListener( v -> {

            final int pos = hotelViewHolder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            // Remove always passes 0, which takes the delete path whatever the current count is.
            DecreaseProductQuentty( 0, myCartListArrayList.get( pos ) );

        } );
    }

    private void IncreaseProductQuentty(final String ItemID) {

        // The reload must come after the write and before notifyDataSetChanged so every row
        // rebinds from the updated data.
        productRespository.updateBasedOnPrimaryID( ItemID );
        myCartListArrayList = productRespository.getCartProductList();
        notifyDataSetChanged();
        LoginPrefManager loginPrefManager = new LoginPrefManager( context );
        loginPrefManager.setBooleanValue( "cartCleared", true );
        if (myCartsUpdateInterface != null) {
            myCartsUpdateInterface.UpdateCartsDetatils();
        }
    }

    /**
     * The first argument is the target quantity: any non-zero value decrements the stored count by
     * one, while 0 deletes the product row and, if it has ingredient types, the ingredient rows
     * with the same primary ID.
     */
    private void DecreaseProductQuentty(final int position, final ProductList_Data productList_data) {

        if (position != 0) {
            productRespository.DecreaseCartBasedOnPrimaryID( "" + productList_data.getPrimaryID() );
        } else {
            productRespository.deleteBasedOnPrimaryID( "" + productList_data.getPrimaryID() );
            if (productList_data.getNewIngredientTypeList().size() != 0) {
                ingredientRepository.deleteBasedOnPrimaryID( "" + productList_data.getPrimaryID() );
            }
        }
        // Same flag, reload, redraw and callback sequence as IncreaseProductQuentty, so the host
        // sees one kind of update for every change.
        LoginPrefManager loginPrefManager = new LoginPrefManager( context );
        loginPrefManager.setBooleanValue( "cartCleared", true );
        myCartListArrayList = productRespository.getCartProductList();
        notifyDataSetChanged();
        if (myCartsUpdateInterface != null) {
            myCartsUpdateInterface.UpdateCartsDetatils();
        }
    }

    @Override
    public int getItemCount() {
        return myCartListArrayList == null ? 0 : myCartListArrayList.size();
    }

    /**
     * Looks up the row's views once per created view so binds only set values.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder {

        private final TextView del_product_special_request;
        private final TextView restaurant_item_name;
        private final TextView restaurant_item_total_price;
        private final TextView my_cart_quantity;
        private final ImageView my_cart_decrease;
        private final ImageView my_cart_increase;
        private final ImageView restaurant_remove;
        private final ImageView my_cart_product_image;


        public ProductViewHolder(@NonNull final View itemView) {

            super( itemView );
            del_product_special_request = itemView.findViewById( R.id.del_product_special_request );
            restaurant_item_name = itemView.findViewById( R.id.restaurant_item_name );
            restaurant_item_total_price = itemView.findViewById( R.id.restaurant_item_total_price );
            my_cart_quantity = itemView.findViewById( R.id.my_cart_quantity );
            my_cart_decrease = itemView.findViewById( R.id.my_cart_decrease );
            my_cart_increase = itemView.findViewById( R.id.my_cart_increase );
            restaurant_remove = itemView.findViewById( R.id.restaurant_remove );
            my_cart_product_image = itemView.findViewById( R.id.my_cart_prod_image );

        }
    }

    // cart interface
    public void MyCartsinterfaceCallMethod(final MyCartsUpdateInterface myCartsUpdateInterface) {
        // Stores the listener, replacing any earlier one; null is allowed, since each call site
        // checks for it before calling.
        this.myCartsUpdateInterface = myCartsUpdateInterface;
    }

}
