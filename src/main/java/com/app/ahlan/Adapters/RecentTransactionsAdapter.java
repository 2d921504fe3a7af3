/*
 * Renders a list of Transactions as rows showing the title, outlet name, a reformatted date, a
 * signed amount coloured by type, and an optional expiry line. Type "DINE IN" shows a plus sign in
 * green and "ORDER" shows a plus sign in dark blue. Every other type shows a minus sign in the
 * redemption colour. The list is read as given and the adapter never changes it.
 */
package com.app.ahlan.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Models.RecentTransaction.Transactions;
import com.app.ahlan.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RecentTransactionsAdapter extends RecyclerView.Adapter<RecentTransactionsAdapter.MyViewHolder> {
    private final List<Transactions> reviewListArray;
    private final LayoutInflater inflater;
    private final Context context;
    /**
     * Incoming dates are parsed as day/month/year with 24-hour time in English. They are shown as
     * day, abbreviated month name in the device locale, and year, so the time is dropped.
     */
    private final SimpleDateFormat old_date_format = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ENGLISH);
    private final SimpleDateFormat new_date_format = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());


    /**
     * The list is kept by reference, and a null list shows zero rows through getItemCount.
     */
    public RecentTransactionsAdapter(Context context, List<Transactions> details) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        reviewListArray = details;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private final TextView textViewTransactionDetail, textViewTransactionDate, textViewCreditDate,
                textViewTransactionCredit, textViewTransactionType, textViewCredit, textViewCreditExpDateTitle;
        private final RelativeLayout relativeLayoutExpiryDate;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            textViewTransactionCredit = itemView.findViewById(R.id.textViewTransactionCredit);
            textViewTransactionType = itemView.findViewById(R.id.textViewTransactionType);
            textViewTransactionDetail = itemView.findViewById(R.id.textViewTransactionDetail);
            textViewTransactionDate = itemView.findViewById(R.id.textViewTransactionDate);
            textViewCredit = itemView.findViewById(R.id.textViewCredit);
            textViewCreditDate = itemView.findViewById(R.id.textViewCreditDate);
            textViewCreditExpDateTitle = itemView.findViewById(R.id.textViewCreditExpDateTitle);
            relativeLayoutExpiryDate = itemView.findViewById(R.id.relativeLayoutExpiryDate);


        }
    }

    @NonNull
    @Override
    public RecentTransactionsAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_recent_transaction, parent, false);
        return new RecentTransactionsAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecentTransactionsAdapter.MyViewHolder holder, int position) {

        // The title goes into textViewTransactionType, whose colour is set below according to
        // getType().
        Transactions transactions = reviewListArray.get(position);

        holder.textViewTransactionType.setText(transactions.getTitle());
        holder.textViewTransactionDetail.setText(transactions.getOutletName());

        try {
            // "" + turns a null date into "null", which fails to parse. On any parse failure the
            // date view is cleared.
            Date date = old_date_format.parse(transactions.getDate() + "");
            holder.textViewTransactionDate.setText(new_date_format.format(date));
        } catch (ParseException e) {
            holder.textViewTransactionDate.setText("");
            e.printStackTrace();
        }

        // Exact, case-sensitive match. A type such as "Order" falls through to the last branch and
        // is shown with a minus sign.
        if (transactions.getType().equals("DINE IN")) {
            holder.textViewTransactionType.setTextColor(context.getResources().getColor(R.color.color_green, context.getTheme()));
            holder.textViewTransactionCredit.setTextColor(context.getResources().getColor(R.color.color_green, context.getTheme()));
            holder.textViewCredit.setTextColor(context.getResources().getColor(R.color.color_green, context.getTheme()));
            // The amount is inserted as it arrives, so "2.500" becomes "+2.500" with no rounding
            // or currency text.
            holder.textViewTransactionCredit.setText(String.format("+%s", transactions.getAmount()));
        } else if (transactions.getType().equals("ORDER")) {
            holder.textViewTransactionType.setTextColor(context.getResources().getColor(R.color.dark_blue, context.getTheme()));
            holder.textViewTransactionCredit.setTextColor(context.getResources().getColor(R.color.dark_blue, context.getTheme()));
            holder.textViewCredit.setTextColor(context.getResources().getColor(R.color.dark_blue, context.getTheme()));
            holder.textViewTransactionCredit.setText(String.format("+%s", transactions.getAmount()));
        } else {
            // Any type other than the two above is treated as a deduction: the redemption colour
            // with a "-" prefix.
            holder.textViewTransactionType.setTextColor(context.getResources().getColor(R.color.redemption, context.getTheme()));
            holder.textViewTransactionCredit.setTextColor(context.getResources().getColor(R.color.redemption, context.getTheme()));
            holder.textViewCredit.setTextColor(context.getResources().getColor(R.color.redemption, context.getTheme()));
            holder.textViewTransactionCredit.setText(String.format("-%s", transactions.getAmount()));
        }

        // Only an empty expiry date hides the whole expiry block. Visibility is set in both
        // branches on every bind, so a recycled row does not keep an earlier row's expiry block.
        if (!transactions.getExpiryDate().equals("")) {
            holder.relativeLayoutExpiryDate.setVisibility(View.VISIBLE);
            holder.textViewCreditExpDateTitle.setText(transactions.getExpiryText());
            holder.textViewCreditDate.setText(transactions.getExpiryDate());
        } else {
            holder.relativeLayoutExpiryDate.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return reviewListArray == null ? 0 : reviewListArray.size();

    }
}
