/*
 * Shows a scrollable list of product cards, each with its price, image and cart controls, and
 * keeps the cart store in step with taps on those controls. Tapping the add icon or the count
 * badge widens a plus/minus action bar on one card at a time; holderSelected and objSelected track
 * that card, and selecting another collapses the previous one. Plus and minus write through
 * ProductRespository and broadcast "changeCartCountReceiver" so other screens refresh their cart
 * count. Each cart tap sets endSeconds to 3, and a one-second timer counts it down and then
 * rebinds every row, which shrinks the open bar. A window attach listener stops and restarts that
 * timer.
 */
package com.app.ahlan.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.DB.IngredientRepository;
import com.app.ahlan.DB.ProductRespository;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.ProductList_Data;
import com.app.ahlan.RequestModels.SelectedIngredient;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.Utils.ResizeWidthAnimation;
import com.app.ahlan.activities.CartActivity;
import com.app.ahlan.activities.FlowerDetailsActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * As the primaryIDCallback, setPrimaryID stores the given ID on the item at pos.
 */
public class AdapterHomepageProductList extends RecyclerView.Adapter<AdapterHomepageProductList.Holder> implements ProductRespository.primaryIDCallback {

    private Context context;
    private final int parentPosition;
    /**
     * Every click listener checks this first; when false the cards still show their data, but no
     * tap opens a screen or changes the cart.
     */
    private boolean isClickable = true;

    /**
     * The list the adapter draws from. The second constructor keeps the caller's list object, so
     * setData's clear and addAll then change that same list.
     */
    List<ProductList_Data> arrayListProduct = new ArrayList<>();
    ProductRespository productRespository;
    /**
     * Nothing in this class adds to it, so products added from this list are stored with an empty
     * ingredient selection.
     */
    private ArrayList<SelectedIngredient> ingredientSet = new ArrayList<>();
    private IngredientRepository ingredientRepository;

    /**
     * The card whose action bar is currently widened, or null when none is. It is set by add and
     * badge taps and cleared by the timer once the countdown reaches zero.
     */
    Holder holderSelected = null;
    Handler handler = new Handler();
    int TIMER = 6000;
    /**
     * Idle countdown in seconds. -1 means it has not been armed yet. Each cart tap sets it to 3,
     * and ticks take it to 2, 1 and then 0, when the collapse runs. It then stays at 0, but with
     * holderSelected null nothing repeats.
     */
    int endSeconds = -1;
    LoginPrefManager loginPrefManager;
    /**
     * Product bound to holderSelected. It is used when collapsing that card to check whether it
     * still has a cart quantity, which decides between showing its badge or its add icon.
     */
    private ProductList_Data objSelected;
    /**
     * Position from the most recent onBindViewHolder call. That depends on scrolling and is not
     * necessarily the row that was tapped.
     */
    private int pos;
    private CountDownTimer countDownTimer;

    /**
     * Starts with an empty list that setData fills. The idle timer starts here, before any
     * RecyclerView is attached.
     */
    public AdapterHomepageProductList(Context context, int parentPosition, boolean isClickable) {
        this.context = context;
        this.parentPosition = parentPosition;
        this.productRespository = new ProductRespository();
        this.ingredientRepository = new IngredientRepository();
        this.isClickable = isClickable;
        this.loginPrefManager = new LoginPrefManager(context);
        countTimer();
    }

    public AdapterHomepageProductList(Context context, List<ProductList_Data> arrayListProduct, int parentPosition, boolean isClickable) {
        this.context = context;
        this.parentPosition = parentPosition;
        this.arrayListProduct = arrayListProduct;
        this.productRespository = new ProductRespository();
        this.ingredientRepository = new IngredientRepository();
        this.isClickable = isClickable;
        this.loginPrefManager = new LoginPrefManager(context);
        countTimer();
    }

    public void setData(List<ProductList_Data> arrayListProduct) {
        this.arrayListProduct.clear();
        this.arrayListProduct.addAll(arrayListProduct);
        for (ProductList_Data arrayListHomepageCategory_data : arrayListProduct) {
            Log.v(arrayListProduct.size() + "fghh", arrayListHomepageCategory_data.getProductName());
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves the inflated card unattached, because RecyclerView adds it to the
        // parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.cell_product_list, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        this.pos = position;
        Log.d("AdapterDebug", "onBindViewHolder - Position: " + position);

        ProductList_Data data = arrayListProduct.get(position);
        // Holders are reused for other positions. If the selected holder is rebound, objSelected
        // follows the product now shown in it, so later collapse checks look at the right product.
        if (holder == holderSelected) {
            objSelected = data;
        }
        holder.textViewProductName.setText(data.getProductName());

        Log.v("fghh", pos + ":" + data.getProductName());
        // There are three price layouts. If both prices are the string "0.000", the per-selection
        // price is shown alone. If the original is higher, for example original 5.000 and discount
        // 3.500, the original is shown struck through beside the discount. Otherwise only the
        // discount shows and the original view is hidden. Values such as "0" or "0.00" skip the
        // first case and are parsed, and a non-numeric price throws.
        if ((data.getDiscountPrice().equals("0.000") && data.getOriginalPrice().equals("0.000"))) {
            holder.textViewPrice.setText(data.getPriceOnSelection());
            holder.textViewDiscountPrice.setText("");
            holder.textViewPrice.setVisibility(View.VISIBLE);
            // The strike-through flag is cleared explicitly because a recycled view may still
            // carry it from a discounted row.
            holder.textViewPrice.setPaintFlags(holder.textViewPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        } else if (Double.parseDouble(data.getOriginalPrice()) > Double.parseDouble(data.getDiscountPrice())) {
            holder.textViewPrice.setText(String.format("%s %s", context.getString(R.string.bd), data.getOriginalPrice()));
            holder.textViewDiscountPrice.setText(String.format("%s %s", context.getString(R.string.bd), data.getDiscountPrice()));
            holder.textViewPrice.setVisibility(View.VISIBLE);
            holder.textViewPrice.setPaintFlags(holder.textViewPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.textViewDiscountPrice.setText(String.format("%s %s", context.getString(R.string.bd), data.getDiscountPrice()));
            holder.textViewPrice.setVisibility(View.INVISIBLE);
        }

        // A failure while starting the image load surfaces as a RuntimeException during binding.
        try {
            if (context != null) {
                Glide.with(context)
                        .load(data.getProductImage())
                        .placeholder(R.drawable.logo_place)
                        .error(R.drawable.logo_place)
                        .centerCrop()
                        .into(holder.imageViewProductImage);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        // Products with toppings go to the detail screen to be configured. Other products are
        // added straight from the card.
        holder.imageViewAddToCart.setOnClickListener(view -> {
            if (isClickable) {
                if (data.getToppingAvailable() == 1) {
                    Intent intent = new Intent(context, FlowerDetailsActivity.class);
                    intent.putExtra("Prod_details", data);
                    intent.putExtra("isStore", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    // Only checked when the cart is not empty. If the cart holds items and
                    // getOutLetID rejects this product's outlet, a "showPopUP" broadcast is sent
                    // and nothing is added.
                    if (productRespository.getCartCount() > 0 && !productRespository.getOutLetID(String.valueOf(data.getOutlet_id()))) {
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("showPopUP"));
                    } else {
                        // Re-arms the idle countdown, so the bar stays open for about three more
                        // ticks after each tap.
                        endSeconds = 3;
                        // Before widening this card, the previously open card gets its badge or
                        // add icon back, depending on its stored quantity, and its action bar
                        // shrinks to zero width.
                        if (holderSelected != null) {
                            if (productRespository.getCartCountProduct(String.valueOf(objSelected.getProductId())) == 0) {
                                holderSelected.relativeLayoutCartCount.setVisibility(View.INVISIBLE);
                                holderSelected.imageViewAddToCart.setVisibility(View.VISIBLE);
                            } else {
                                holderSelected.relativeLayoutCartCount.setVisibility(View.VISIBLE);
                                holderSelected.imageViewAddToCart.setVisibility(View.INVISIBLE);
                            }

                            ResizeWidthAnimation anim = new ResizeWidthAnimation(holderSelected.relativeLayoutCartActions, 0);
                            anim.setDuration(500);
                            holderSelected.relativeLayoutCartActions.startAnimation(anim);
                        }

                        objSelected = data;
                        holderSelected = holder;

                        holder.imageViewAddToCart.setVisibility(View.INVISIBLE);
                        holder.relativeLayoutCartActions.setVisibility(View.VISIBLE);
                        // The bar's target width is 65% of the card. A 400 px card gives 260 px,
                        // and a card not yet laid out gives 0.
                        float width = holder.cardView.getWidth() * 0.65f;
                        Log.v("widthIs", ":" + width);
                        final ResizeWidthAnimation anim = new ResizeWidthAnimation(holder.relativeLayoutCartActions, (int) width);
                        anim.setDuration(500);
                        holder.relativeLayoutCartActions.startAnimation(anim);

                        int cartCount = productRespository.getCartCountProduct(String.valueOf(data.getProductId()));
                        // A product already in the cart is not added again here; the tap only
                        // opens the bar. A new product gets quantity 1 at its discount price, for
                        // example "2.500" × 1 stored as "2.5", followed by a 200 ms vibration.
                        if (cartCount == 0) {
                            cartCount++;
                            holder.textViewCartQtyCount.setText(String.valueOf(cartCount));
                            holder.textViewCartCount.setText(String.valueOf(cartCount));
                            AddProductIntoDB(data, 1, String.valueOf(Float.parseFloat(data.getDiscountPrice()) * cartCount), data.getVendorId());

                            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                            // VibrationEffect needs API 26 (O); older devices use the
                            // duration-only call.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                v.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                            } else {
                                v.vibrate(200);
                            }
                        }
                    }
                }

            }
        });

        // The badge tap runs the same outlet check and collapse of the previous card, then opens
        // this card's bar without changing the stored quantity.
        holder.relativeLayoutCartCount.setOnClickListener(view -> {
            if (isClickable) {
                if (productRespository.getCartCount() > 0 && !productRespository.getOutLetID(String.valueOf(data.getOutlet_id()))) {
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("showPopUP"));
                } else {
                    endSeconds = 3;
                    if (holderSelected != null) {
                        if (productRespository.getCartCountProduct(String.valueOf(objSelected.getProductId())) == 0) {
                            holderSelected.relativeLayoutCartCount.setVisibility(View.INVISIBLE);
                            holderSelected.imageViewAddToCart.setVisibility(View.VISIBLE);
                        } else {
                            holderSelected.relativeLayoutCartCount.setVisibility(View.VISIBLE);
                            holderSelected.imageViewAddToCart.setVisibility(View.INVISIBLE);
                        }

                        ResizeWidthAnimation anim = new ResizeWidthAnimation(holderSelected.relativeLayoutCartActions, 0);
                        anim.setDuration(500);
                        holderSelected.relativeLayoutCartActions.startAnimation(anim);
                    }

                    objSelected = data;
                    holderSelected = holder;

                    holder.relativeLayoutCartCount.setVisibility(View.INVISIBLE);
                    holder.imageViewAddToCart.setVisibility(View.INVISIBLE);
                    float width = holder.cardView.getWidth() * 0.65f;
                    Log.v("widthIs", ":" + width);
                    final ResizeWidthAnimation anim = new ResizeWidthAnimation(holder.relativeLayoutCartActions, (int) width);
                    anim.setDuration(500);
                    holder.relativeLayoutCartActions.startAnimation(anim);
                }

            }

        });

        // Sets the card's controls from the stored quantity rather than from the view's old state.
        // Any visible bar is shrunk here, which is how the timer's notifyDataSetChanged closes the
        // open card.
        if (productRespository.getCartCountProduct(String.valueOf(data.getProductId())) > 0) {
            holder.relativeLayoutCartCount.setVisibility(View.VISIBLE);
            holder.imageViewAddToCart.setVisibility(View.INVISIBLE);
            if (holder.relativeLayoutCartActions.getVisibility() == View.VISIBLE) {
                final ResizeWidthAnimation anim = new ResizeWidthAnimation(holder.relativeLayoutCartActions, 0);
                anim.setDuration(500);
                holder.relativeLayoutCartActions.startAnimation(anim);
            }
        } else {
            holder.relativeLayoutCartCount.setVisibility(View.GONE);
            holder.imageViewAddToCart.setVisibility(View.VISIBLE);
            if (holder.relativeLayoutCartActions.getVisibility() == View.VISIBLE) {
                final ResizeWidthAnimation anim = new ResizeWidthAnimation(holder.relativeLayoutCartActions, 0);
                anim.setDuration(500);
                holder.relativeLayoutCartActions.startAnimation(anim);
            }
        }

        // Both count views are filled from the repository, so after each bind they match the
        // stored quantity.
        holder.textViewCartQtyCount.setText(String.valueOf(productRespository.getCartCountProduct(String.valueOf(data.getProductId()))));
        holder.textViewCartCount.setText(String.valueOf(productRespository.getCartCountProduct(String.valueOf(data.getProductId()))));
        holder.imageViewPlus.setOnClickListener(view -> {
            if (isClickable) {
                if (data.getToppingAvailable() == 1) {
                    Intent intent = new Intent(context, FlowerDetailsActivity.class);
                    intent.putExtra("Prod_details", data);
                    intent.putExtra("isStore", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    // When getItemInCart reports more than 1 for this product, the cart screen
                    // opens instead of the quantity changing on the card.
                    if (productRespository.getItemInCart(String.valueOf(data.getProductId())) > 1) {
                        Intent intent = new Intent(context, CartActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
                        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            v.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                        } else {
                            v.vibrate(200);
                        }

                        endSeconds = 3;
                        // The new count comes from the repository plus one, and the price passed
                        // in is discount × new count. For example, count 2 with discount "1.500"
                        // becomes 3 and "4.5", while the row added still has quantity 1.
                        int cartCount = productRespository.getCartCountProduct(String.valueOf(data.getProductId()));
                        cartCount = cartCount + 1;
                        holder.textViewCartQtyCount.setText(String.valueOf(cartCount));
                        holder.textViewCartCount.setText(String.valueOf(cartCount));
                        AddProductIntoDB(data, 1, String.valueOf(Float.parseFloat(data.getDiscountPrice()) * cartCount), data.getVendorId());
                        Animation animRainDown = AnimationUtils.loadAnimation(context, R.anim.bottom_to_top);
                        holder.textViewCartQtyCount.startAnimation(animRainDown);
                    }
                }


            }

        });

        holder.imageViewMinus.setOnClickListener(view -> {
            if (isClickable) {
                if (productRespository.getItemInCart(String.valueOf(data.getProductId())) > 1) {
                    context.startActivity(new Intent(context, CartActivity.class));
                } else {
                    Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        v.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        v.vibrate(200);
                    }

                    endSeconds = 3;
                    // The count is read from the view text, not the repository, and parseInt
                    // throws if that text is not a whole number. At 0 the tap only vibrates and
                    // re-arms the timer.
                    int cartCount = Integer.parseInt(holder.textViewCartQtyCount.getText().toString());
                    if (cartCount > 0) {
                        cartCount = cartCount - 1;
                        // The count passed in is the one after decrementing, so going from 1 to 0
                        // deletes the product's cart row.
                        DecreaseProductQuentty(cartCount, data);
                        holder.textViewCartQtyCount.setText(String.valueOf(cartCount));
                        holder.textViewCartCount.setText(String.valueOf(cartCount));
                        Animation animRainDown = AnimationUtils.loadAnimation(context, R.anim.top_to_bottom);
                        holder.textViewCartQtyCount.startAnimation(animRainDown);
                    }
                }


            }

        });

        // A tap anywhere else on the card opens the detail screen for every product, with or
        // without toppings.
        holder.itemView.setOnClickListener(view -> {
            if (isClickable) {
                Intent intent = new Intent(context, FlowerDetailsActivity.class);
                intent.putExtra("Prod_details", data);
                intent.putExtra("isStore", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

        });

    }

    // Ticks every second; once the idle countdown hits zero the selected row's cart actions are collapsed
    public void countTimer() {
        // The Long.MAX_VALUE duration means the timer keeps ticking once per second until it is
        // cancelled, so onFinish is never reached in practice.
        countDownTimer = new CountDownTimer(Long.MAX_VALUE, 1000) {
            public void onTick(long millisUntilFinished) {

                if (endSeconds > 0) {
                    endSeconds--;
                }

                // Fires once per arming, because holderSelected is cleared afterward. "notifyData"
                // lets other listeners refresh, and the full rebind shrinks whichever bar is open.
                if (endSeconds == 0) {
                    if (holderSelected != null) {
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("notifyData"));
                        notifyDataSetChanged();
                        holderSelected = null;
                    }
                }
            }

            public void onFinish() {

            }
        }.start();
    }

    /**
     * The timer ticks only while the list is in a window: it stops when the list's screen is
     * destroyed or this adapter is replaced, and starts again when the list is shown again.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The listener is kept as a field so that the same instance can be removed in
        // onDetachedFromRecyclerView.
        recyclerView.addOnAttachStateChangeListener(windowListener);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.removeOnAttachStateChangeListener(windowListener);
        // Also cancels the timer that the constructor started, so a replaced adapter stops posting
        // rebinds.
        countDownTimer.cancel();
        super.onDetachedFromRecyclerView(recyclerView);
    }

    private final View.OnAttachStateChangeListener windowListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            // Cancelling first removes pending ticks; otherwise calling start on a running timer
            // would post a second stream of ticks.
            countDownTimer.cancel();
            countDownTimer.start();
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            countDownTimer.cancel();
        }
    };

    @Override
    public int getItemCount() {
        // A null or empty list both give 0 rows.
        if (arrayListProduct != null && arrayListProduct.size() > 0) {
            Log.v("fghh", ":" + arrayListProduct.size());
            return arrayListProduct.size();
        } else {
            return 0;
        }
    }

    /**
     * Looks up each card's views once per inflation so binding only sets values and listeners.
     */
    public class Holder extends RecyclerView.ViewHolder {
        ImageView imageViewProductImage, imageViewAddToCart, imageViewMinus, imageViewPlus;
        TextView textViewProductName, textViewDiscountPrice, textViewPrice, textViewCartCount, textViewCartQtyCount, textViewCartAnimationQty;
        RelativeLayout relativeLayoutCartActions, relativeLayoutCartCount;
        CardView cardView;

        public Holder(View itemView) {
            super(itemView);
            imageViewProductImage = (ImageView) itemView.findViewById(R.id.imageViewProductImage);
            textViewDiscountPrice = (TextView) itemView.findViewById(R.id.textViewDiscountPrice);
            textViewPrice = (TextView) itemView.findViewById(R.id.textViewPrice);
            textViewProductName = (TextView) itemView.findViewById(R.id.textViewProductName);
            imageViewAddToCart = (ImageView) itemView.findViewById(R.id.imageViewAddToCart);
            relativeLayoutCartActions = (RelativeLayout) itemView.findViewById(R.id.relativeLayoutCartActions);
            relativeLayoutCartCount = (RelativeLayout) itemView.findViewById(R.id.relativeLayoutCartCount);

            textViewCartAnimationQty = (TextView) itemView.findViewById(R.id.textViewCartAnimationQty);
            textViewCartQtyCount = (TextView) itemView.findViewById(R.id.textViewCartQtyCount);
            textViewCartCount = (TextView) itemView.findViewById(R.id.textViewCartCount);
            imageViewMinus = (ImageView) itemView.findViewById(R.id.imageViewMinus);
            imageViewPlus = (ImageView) itemView.findViewById(R.id.imageViewPlus);
            cardView = (CardView) itemView.findViewById(R.id.cardView);

        }
    }

    @Override
    public void setPrimaryID(int primaryID) {
        // Writes into arrayListProduct at pos, so the ID lands on whichever row was bound last.
        arrayListProduct.get(pos).setPrimaryID(primaryID);
    }

    /**
     * Callers here always pass qty 1. When checkForTables is true the product goes through
     * insertProductData with the empty ingredient list; otherwise the quantity is set on the
     * product object before insert. The two preference flags are written on both paths, and the
     * broadcast tells listeners to reload the cart count.
     */
    private void AddProductIntoDB(ProductList_Data data, int qty, String price, String vendor_id) {

        loginPrefManager.setBooleanValue("cartCleared", true);
        if (productRespository.checkForTables()) {
            productRespository.insertProductData(data, qty, ingredientSet, vendor_id, price, 0);
        } else {
            data.setCartCount(qty);
            productRespository.insert(data, null, vendor_id, price);
        }
        loginPrefManager.setBooleanValue("isStore", true);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("changeCartCountReceiver"));
    }

    /**
     * qty is the count after the minus tap. A nonzero count goes to DecreaseCartBasedOnProductId;
     * zero deletes the product row, and also its ingredient rows when the product has ingredient
     * types.
     */
    private void DecreaseProductQuentty(int qty, ProductList_Data data) {

        if (qty != 0) {
            productRespository.DecreaseCartBasedOnProductId("" + data.getProductId());
        } else {
            productRespository.deleteBasedOnProductId("" + data.getProductId());
            if (data.getNewIngredientTypeList().size() != 0)
                ingredientRepository.deleteBasedOnProductId("" + data.getProductId());
        }
        new LoginPrefManager(context).setBooleanValue("cartCleared", true);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("changeCartCountReceiver"));
    }
}
