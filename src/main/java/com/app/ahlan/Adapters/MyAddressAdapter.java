/*
 * Binds each AddressList to a row that shows its type as the heading and a comma-joined address
 * line built from labeled fields by addPart. The edit and delete listeners capture the AddressList
 * bound at that moment, so a tap reports the object itself rather than a position. The listener
 * field is public and can be set directly or through MyAddressAdapterInterfaceMethod; while it is
 * null, both buttons do nothing.
 */
package com.app.ahlan.Adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.R;
import com.app.ahlan.RequestModels.AddressList;

import java.util.ArrayList;

/**
 * The user's saved addresses, each with edit and delete buttons. The buttons only report the
 * address to the MyAddressAdapterInterface listener (MyAddressListActivity), which does the work.
 */
public class MyAddressAdapter extends RecyclerView.Adapter<MyAddressAdapter.MyAddressViewHolder> {

    private final Context context;
    /**
     * Kept as passed, not copied, and a null list gives zero rows; changes to it show only after
     * the owner notifies the adapter.
     */
    private final ArrayList<AddressList> addressLists;
    public MyAddressAdapterInterface myAddressAdapterInterface;

    public MyAddressAdapter(Context context, ArrayList<AddressList> addressLists) {
        this.context = context;
        this.addressLists = addressLists;
    }

    public void MyAddressAdapterInterfaceMethod(MyAddressAdapterInterface myAddressAdapterInterface) {
        this.myAddressAdapterInterface = myAddressAdapterInterface;
    }

    @NonNull
    @Override
    public MyAddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyAddressViewHolder(LayoutInflater.from(context).inflate(R.layout.my_address_row_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyAddressViewHolder holder, int position) {
        AddressList address = addressLists.get(position);
        holder.textViewAddressName.setText(address.getAddressType());
        // For example: "Flat 12, Building 4, Road 3803, Block 338, Manama"; empty parts are left
        // out.
        ArrayList<String> parts = new ArrayList<>();
        // The order is fixed: flat, building, road and block, each with its label, then the place
        // name.
        addPart(parts, R.string.flatNumber, address.getFlat());
        addPart(parts, R.string.build_number, address.getHouse());
        addPart(parts, R.string.road_number, address.getStreet());
        addPart(parts, R.string.block_number, address.getBlock());
        // The location name is added without a label, after the numbered parts.
        if (!TextUtils.isEmpty(address.getLocationName())) {
            parts.add(address.getLocationName());
        }
        // TextUtils.join puts ", " only between parts, so an address with no filled parts shows an
        // empty line.
        holder.textViewAddressDetail.setText(TextUtils.join(", ", parts));
        // Each bind sets new listeners that replace the old ones, so a reused holder reports the
        // address it now shows, never an earlier one.
        holder.buttonEdit.setOnClickListener(v -> {
            if (myAddressAdapterInterface != null) {
                myAddressAdapterInterface.EditAddressMethod(address);
            }
        });
        holder.buttonDelete.setOnClickListener(v -> {
            if (myAddressAdapterInterface != null) {
                myAddressAdapterInterface.DeleteAddressMethod(address);
            }
        });
    }

    /**
     * Adds the label text, a space and the value, e.g. the flat label followed by " 12"; null or
     * empty values are skipped, so no label appears without a value.
     */
    private void addPart(ArrayList<String> parts, int labelRes, String value) {
        if (!TextUtils.isEmpty(value)) {
            parts.add(context.getString(labelRes) + " " + value);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing on size().
        return addressLists == null ? 0 : addressLists.size();
    }

    static class MyAddressViewHolder extends RecyclerView.ViewHolder {
        final TextView textViewAddressName, textViewAddressDetail;
        final Button buttonEdit, buttonDelete;

        /**
         * All four views are found once per inflated row, not on every bind.
         */
        MyAddressViewHolder(@NonNull View itemView) {
            super(itemView);
            textViewAddressName = itemView.findViewById(R.id.textViewAddressName);
            textViewAddressDetail = itemView.findViewById(R.id.textViewAddressDetail);
            buttonEdit = itemView.findViewById(R.id.buttonEditAddress);
            buttonDelete = itemView.findViewById(R.id.buttonDeleteAddress);
        }
    }

    /**
     * Edit and delete taps of a saved address.
     */
    public interface MyAddressAdapterInterface {
        void EditAddressMethod(AddressList address);

        void DeleteAddressMethod(AddressList address);
    }
}
