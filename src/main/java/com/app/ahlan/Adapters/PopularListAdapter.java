/*
 * Shows products as cells with an image, a price (the original struck through when a lower
 * discount exists) and an inline cart control for adding or removing one unit at a time. Cart
 * quantities are read from and written to ProductRespository, and other screens learn of changes
 * through local broadcasts. Only one row is selected at a time: tapping its add button or count
 * badge widens its action bar to 240 and shrinks the previous row's bar to 0. Each cart action
 * resets the shared endSeconds to 3, and a one-second CountDownTimer counts it down, then rebinds
 * the whole list and clears the selection. Products with toppings, and taps on the cell itself,
 * open FlowerDetailsActivity instead.
 */
package com.app.ahlan.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

/**
 * Implements primaryIDCallback so ProductRespository can hand back the primary ID it assigns to a
 * stored product.
 */
public class PopularListAdapter extends RecyclerView.Adapter<PopularListAdapter.Holder> implements ProductRespository.primaryIDCallback {
    Context context;
    ArrayList<ProductList_Data> arrayList;
    private final boolean isClickable;
    private ProductRespository productRespository;
    /**
     * Idle countdown in timer ticks. -1 means idle, each cart action sets it to 3, and the timer
     * only decrements while it is above 0.
     */
    int endSeconds = -1;
    /**
     * Row whose action bar is currently widened, or null when no row is selected; the timer acts
     * only while this is non-null.
     */
    Holder holderSelected = null;
    /**
     * Product bound to holderSelected. Its repository count decides whether a collapsing row falls
     * back to the count badge or the add button.
     */
    ProductList_Data objSelected;
    /**
     * Position of the row bound most recently; setPrimaryID writes to the item at this index.
     */
    private int pos;
    private LoginPrefManager loginPrefManager;
    private IngredientRepository ingredientRepository;
    private CountDownTimer countDownTimer;

    public PopularListAdapter(Context context, ArrayList<ProductList_Data> arrayList, boolean isClickable) {
        this.context = context;
        this.arrayList = arrayList;
        this.isClickable = isClickable;
        this.productRespository = new ProductRespository();
        this.loginPrefManager = new LoginPrefManager(context);
        ingredientRepository = new IngredientRepository();
        // The timer starts as soon as the adapter is built, before any RecyclerView is attached,
        // and restarts whenever the list's view is attached to a window.
        countTimer();
    }

    /**
     * No shown code adds to this list, so insertProductData always receives an empty ingredient
     * list from this adapter.
     */
    private ArrayList<SelectedIngredient> ingredientSet = new ArrayList<>();

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cell_popular_list, parent, false);
        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void setPrimaryID(int primaryID) {
        // Stores the repository's ID on the item at pos, the last position passed to
        // onBindViewHolder, not on an item chosen by the caller.
        arrayList.get(pos).setPrimaryID(primaryID);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ProductList_Data obj = arrayList.get(position);
        pos = position;
        // A recycled holder can still be the selected one; objSelected then follows the product
        // now bound to it, so the collapse logic queries the right product.
        if (holder == holderSelected) {
            objSelected = obj;
        }

        try {
            if (context != null) {
                // The image is loaded only when a context exists; any exception Glide throws is
                // rethrown unchecked and stops the bind.
                Glide.with(context)
                        .load(obj.getProductImage())
                        .placeholder(R.drawable.logo_place)
                        .error(R.drawable.logo_place)
                        .centerCrop()
                        .into(holder.imageViewCategoryImage);
            }

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        if (obj.getDiscountPrice() != null) {
            // Both prices must parse as doubles once the discount is non-empty. For example,
            // original "5.0" and discount "4.0" show both, with "5.0" struck through; a discount
            // of "5.0" or more falls to the else branch.
            if (!obj.getDiscountPrice().equals("") && Double.parseDouble(obj.getDiscountPrice()) < Double.parseDouble(obj.getOriginalPrice())) {
                holder.textViewPrice.setText(String.format("%s %s", context.getString(R.string.bd), obj.getOriginalPrice()));
                holder.textViewDiscountPrice.setText(String.format("%s %s", context.getString(R.string.bd), obj.getDiscountPrice()));
                holder.textViewPrice.setVisibility(View.VISIBLE);
                holder.textViewPrice.setPaintFlags(holder.textViewPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                // With no lower discount, only the discount field is shown, and the original price
                // view is hidden.
                holder.textViewDiscountPrice.setText(String.format("%s %s", context.getString(R.string.bd), obj.getDiscountPrice()));

                holder.textViewPrice.setVisibility(View.GONE);
            }

        } else {

            holder.textViewPrice.setVisibility(View.GONE);

        }
        // This first pass uses the model's own count, but the block starting at the repository
        // check below overwrites these visibilities and texts, so the repository count decides
        // what is shown.
        if (obj.getCartCount() > 0) {
            holder.relativeLayoutCartCount.setVisibility(View.VISIBLE);
            holder.imageViewAddToCart.setVisibility(View.INVISIBLE);
        } else {
            holder.relativeLayoutCartCount.setVisibility(View.GONE);
            holder.imageViewAddToCart.setVisibility(View.VISIBLE);
        }
        holder.textViewCartQtyCount.setText(String.valueOf(obj.getCartCount()));
        holder.textViewCartCount.setText(String.valueOf(obj.getCartCount()));
        holder.imageViewAddToCart.setOnClickListener(v -> {
            if (isClickable) {
                // Products with toppings cannot be added from the list; the details screen is
                // opened instead.
                if (obj.getToppingAvailable() == 1) {
                    Intent in = new Intent(context, FlowerDetailsActivity.class);
                    in.putExtra("Prod_details", obj);
                    in.putExtra("isStore", true);
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(in);
                } else {

                    // When the cart already has items and getOutLetID returns false for this
                    // product's outlet, a "showPopUP" broadcast is sent and nothing is selected or
                    // added.
                    if (productRespository.getCartCount() > 0 && !productRespository.getOutLetID(String.valueOf(obj.getOutlet_id()))) {
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("showPopUP"));
                    } else {
                        // Restarting the countdown here keeps the new selection open for three
                        // more timer ticks.
                        endSeconds = 3;
                        // The previously selected row collapses to width 0 and shows either its
                        // badge or its add button, depending on the stored count for objSelected.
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
                        // This row becomes the selection and its action bar animates open to width
                        // 240 over 500 ms.
                        objSelected = obj;
                        holderSelected = holder;
                        holder.imageViewAddToCart.setVisibility(View.INVISIBLE);
                        holder.relativeLayoutCartActions.setVisibility(View.VISIBLE);
                        ResizeWidthAnimation anim = new ResizeWidthAnimation(holder.relativeLayoutCartActions, 240);
                        anim.setDuration(500);
                        holder.relativeLayoutCartActions.startAnimation(anim);
                        // If the product already has a stored quantity, this tap only opens the
                        // action bar and nothing is stored.
                        int existingCartCountValue = productRespository.getCartCountProduct(String.valueOf(obj.getProductId()));
                        // Stores a product only if it is not already in the cart. The first add
                        // stores quantity 1 with a total equal to one discount price, e.g. "2.5"
                        // gives "2.5". The discount price, or the original price when the discount
                        // is null or empty, must parse as a float here.
                        if (existingCartCountValue == 0) {
                            existingCartCountValue++;
                            holder.textViewCartQtyCount.setText(String.valueOf(existingCartCountValue));
                            holder.textViewCartCount.setText(String.valueOf(existingCartCountValue));
                            AddProductIntoDB(obj, 1, String.valueOf(existingCartCountValue * Float.parseFloat(unitPrice(obj))), obj.getVendorId());

                            // Gives a 200 ms vibration, using VibrationEffect on API 26 and up and
                            // the older long-argument overload below that.
                            Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                vib.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                            } else {
                                vib.vibrate(200);
                            }
                        }
                    }
                }
            }



        });
        // The badge tap does the same outlet check and reselection as the add button, but never
        // changes the cart. It hides the badge so that only the action bar shows.
        holder.relativeLayoutCartCount.setOnClickListener(v -> {

            if (isClickable) {
                if (productRespository.getCartCount() > 0 && !productRespository.getOutLetID(String.valueOf(obj.getOutlet_id()))) {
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
                    objSelected = obj;
                    holderSelected = holder;
                    holder.relativeLayoutCartCount.setVisibility(View.INVISIBLE);
                    holder.imageViewAddToCart.setVisibility(View.INVISIBLE);
                    ResizeWidthAnimation anim = new ResizeWidthAnimation(holder.relativeLayoutCartActions, 240);
                    anim.setDuration(500);
                    holder.relativeLayoutCartActions.startAnimation(anim);
                }
            }
        });

        // The repository count for this product is what is shown. A row rebound while its action
        // bar is visible has the bar shrunk to 0; its visibility flag itself is left unchanged.
        if (productRespository.getCartCountProduct(String.valueOf(obj.getProductId())) > 0) {
            holder.relativeLayoutCartCount.setVisibility(View.VISIBLE);
            holder.imageViewAddToCart.setVisibility(View.INVISIBLE);
            if (holder.relativeLayoutCartActions.getVisibility() == View.VISIBLE) {
                ResizeWidthAnimation anim = new ResizeWidthAnimation(holder.relativeLayoutCartActions, 0);
                anim.setDuration(500);
                holder.relativeLayoutCartActions.startAnimation(anim);
            }
        } else {
            holder.relativeLayoutCartCount.setVisibility(View.GONE);
            holder.imageViewAddToCart.setVisibility(View.VISIBLE);
            if (holder.relativeLayoutCartActions.getVisibility() == View.VISIBLE) {
                ResizeWidthAnimation anim = new ResizeWidthAnimation(holder.relativeLayoutCartActions, 0);
                anim.setDuration(500);
                holder.relativeLayoutCartActions.startAnimation(anim);
            }
        }
        // The repository is queried again for each text view, so both counts show the stored
        // quantity, not the model's cartCount.
        holder.textViewCartQtyCount.setText(String.valueOf(productRespository.getCartCountProduct(String.valueOf(obj.getProductId()))));
        holder.textViewCartCount.setText(String.valueOf(productRespository.getCartCountProduct(String.valueOf(obj.getProductId()))));

        holder.imageViewPlus.setOnClickListener(v -> {
            if (isClickable) {
                if (obj.getToppingAvailable() == 1) {
                    Intent in = new Intent(context, FlowerDetailsActivity.class);
                    in.putExtra("Prod_details", obj);
                    in.putExtra("isStore", true);
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(in);

                } else {
                    // When getItemInCart reports more than 1 for this product, the change is
                    // handed to CartActivity instead of being made here.
                    if (productRespository.getItemInCart(String.valueOf(obj.getProductId())) > 1) {
                        Intent intent = new Intent(context, CartActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                    } else {
                        Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            vib.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                        } else {
                            vib.vibrate(200);
                        }
                        // The new count is the stored count plus one, and the total stored is that
                        // count times the unit price. For example, a stored 2 with unit price
                        // "1.5" shows 3 and passes "4.5", always with quantity argument 1.
                        endSeconds = 3;
                        int existingCartCountValue = productRespository.getCartCountProduct(String.valueOf(obj.getProductId()));
                        existingCartCountValue++;
                        holder.textViewCartQtyCount.setText(String.valueOf(existingCartCountValue));
                        holder.textViewCartCount.setText(String.valueOf(existingCartCountValue));
                        AddProductIntoDB(obj, 1, String.valueOf(existingCartCountValue * Float.parseFloat(unitPrice(obj))), obj.getVendorId());
                        Animation animationUp = AnimationUtils.loadAnimation(context, R.anim.bottom_to_top);
                        holder.textViewCartQtyCount.startAnimation(animationUp);
                    }
                }
            }
        });

        holder.imageViewMinus.setOnClickListener(v -> {
            if (isClickable) {
                // The same getItemInCart test as the plus button sends larger cart entries to
                // CartActivity.
                if (productRespository.getItemInCart(String.valueOf(obj.getProductId())) > 1) {
                    context.startActivity(new Intent(context, CartActivity.class));
                } else {
                    Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vib.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        vib.vibrate(200);
                    }
                    endSeconds = 3;
                    // The current count is parsed from the on-screen text, not from the
                    // repository, so that text must hold an integer. At 0 nothing changes. At "1"
                    // the new value 0 makes DecreaseProductQuentty delete the product.
                    int existingCartCountValue = Integer.parseInt(holder.textViewCartQtyCount.getText().toString());
                    if (existingCartCountValue > 0) {
                        existingCartCountValue = existingCartCountValue - 1;
                        DecreaseProductQuentty(existingCartCountValue, obj);
                        holder.textViewCartQtyCount.setText(String.valueOf(existingCartCountValue));
                        holder.textViewCartCount.setText(String.valueOf(existingCartCountValue));
                        Animation animationUp = AnimationUtils.loadAnimation(context, R.anim.top_to_bottom);
                        holder.textViewCartQtyCount.startAnimation(animationUp);
                    }
                }
            }
        });

        // Tapping anywhere else in the cell opens the details screen for every product, with or
        // without toppings.
        holder.itemView.setOnClickListener(v -> {
            if (isClickable) {
                Intent in = new Intent(context, FlowerDetailsActivity.class);
                in.putExtra("Prod_details", obj);
                in.putExtra("isStore", true);
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(in);
            }
        });
    }


    public void countTimer() {
        // A duration of Long.MAX_VALUE with a 1000 ms interval makes this a ticker that runs until
        // cancelled, firing onTick once a second.
        countDownTimer = new CountDownTimer(Long.MAX_VALUE, 1000) {
            @Override
            public void onTick(long l) {
                // Counting goes 3, 2, 1, 0. At 0 with a selection, the list is rebound, which
                // shrinks open bars through the bind logic, and holderSelected is cleared.
                // endSeconds then stays 0 and nothing fires again until the next cart action.
                if (endSeconds > 0) {
                    endSeconds--;
                }
                if (endSeconds == 0 && holderSelected != null) {
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("notifyData"));
                    notifyDataSetChanged();
                    holderSelected = null;
                }
            }

            @Override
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
        recyclerView.addOnAttachStateChangeListener(windowListener);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.removeOnAttachStateChangeListener(windowListener);
        // Cancelling on detach stops the ticks from rebinding an adapter that is no longer shown.
        countDownTimer.cancel();
        super.onDetachedFromRecyclerView(recyclerView);
    }

    private final View.OnAttachStateChangeListener windowListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            // Cancelling before start keeps an already running timer from ticking alongside the
            // restarted one, which would double the countdown speed.
            countDownTimer.cancel();
            countDownTimer.start();
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            countDownTimer.cancel();
        }
    };

    private String unitPrice(ProductList_Data obj) {
        // Null or empty discount falls back to the original price. For example, discount null and
        // original "3.0" gives "3.0", and discount "2.5" gives "2.5".
        String discount = obj.getDiscountPrice();
        return discount == null || discount.isEmpty() ? obj.getOriginalPrice() : discount;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Caches the child views of one cell_popular_list row so binding does not look them up again.
     */
    public class Holder extends RecyclerView.ViewHolder {

        ImageView imageViewCategoryImage;
        TextView textViewPrice;
        TextView textViewDiscountPrice;
        TextView textViewCartQtyCount;
        TextView textViewCartCount;
        RelativeLayout relativeLayoutCartCount;
        RelativeLayout relativeLayoutCartActions;
        ImageView imageViewMinus;
        ImageView imageViewPlus;
        ImageView imageViewAddToCart;

        public Holder(View itemView) {
            super(itemView);

            imageViewCategoryImage = (ImageView) itemView.findViewById(R.id.imageViewCategoryImage);
            textViewPrice = (TextView) itemView.findViewById(R.id.textViewPrice);
            textViewDiscountPrice = (TextView) itemView.findViewById(R.id.textViewDiscountPrice);
            textViewCartQtyCount = (TextView) itemView.findViewById(R.id.textViewCartQtyCount);
            textViewCartCount = (TextView) itemView.findViewById(R.id.textViewCartCount);
            relativeLayoutCartCount = (RelativeLayout) itemView.findViewById(R.id.relativeLayoutCartCount);
            relativeLayoutCartActions = (RelativeLayout) itemView.findViewById(R.id.relativeLayoutCartActions);
            imageViewMinus = (ImageView) itemView.findViewById(R.id.imageViewMinus);
            imageViewPlus = (ImageView) itemView.findViewById(R.id.imageViewPlus);
            imageViewAddToCart = (ImageView) itemView.findViewById(R.id.imageViewAddToCart);
        }
    }

    /**
     * Marks the cart as changed ("cartCleared") and as a store cart ("isStore") in preferences,
     * stores the product, then broadcasts "changeCartCountReceiver" so cart badges elsewhere
     * refresh.
     */
    private void AddProductIntoDB(ProductList_Data productList_data, final int quantity, final String cartTotalPrice, final String vendorId) {
        loginPrefManager.setBooleanValue("cartCleared", true);
        // When checkForTables returns true, the product goes through insertProductData with the
        // empty ingredient list. Otherwise the model's cartCount is set to the quantity and insert
        // is called with null ingredients; only this path changes the model.
        if (productRespository.checkForTables()) {
            productRespository.insertProductData(productList_data, quantity, ingredientSet, vendorId, cartTotalPrice, 0);
        } else {
            productList_data.setCartCount(quantity);
            productRespository.insert(productList_data, null, vendorId, cartTotalPrice);
        }

        loginPrefManager.setBooleanValue("isStore", true);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("changeCartCountReceiver"));
    }

    /**
     * cartQuantity is the count after the decrement. A nonzero count lowers the stored row by one,
     * while 0 deletes the product row and, when it has ingredient types, its ingredient rows too.
     * getNewIngredientTypeList must not return null on that path.
     */
    private void DecreaseProductQuentty(final int cartQuantity, ProductList_Data objModel) {
        if (cartQuantity != 0) {
            productRespository.DecreaseCartBasedOnProductId(objModel.getProductId() + "");
        } else {
            productRespository.deleteBasedOnProductId(objModel.getProductId() + "");
            if (objModel.getNewIngredientTypeList().size() != 0) {
                ingredientRepository.deleteBasedOnProductId(objModel.getProductId() + "");
            }
        }
        // Writes the same "cartCleared" flag as AddProductIntoDB, through a new LoginPrefManager
        // instead of the field, then broadcasts the same count-change event.
        new LoginPrefManager(context).setBooleanValue("cartCleared", true);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("changeCartCountReceiver"));

    }
}
