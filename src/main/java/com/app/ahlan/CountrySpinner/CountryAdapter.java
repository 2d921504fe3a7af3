/*
 * Feeds Country items to a spinner. The collapsed view shows only the flag text, while each
 * drop-down row shows the flag, a name and the code string. Drop-down rows reuse views through a
 * ViewHolder kept as the view's tag. When the language preference is "ar", the name is read by row
 * position from the shared CountryCodes list.
 */
package com.app.ahlan.CountrySpinner;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.app.ahlan.R;
import com.app.ahlan.Utils.LocaleManager;

public class CountryAdapter extends ArrayAdapter<Country> {
    private final LayoutInflater mLayoutInflater;
    static CountryCodes countryCodes = new CountryCodes();

    // Constructor
    public CountryAdapter(Context context) {
        // Resource id 0 is passed because both view methods inflate their own layouts.
        super(context, 0);
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_country_drop, parent, false);
            holder = new ViewHolder();

            holder.mImageView = (TextView) convertView.findViewById(R.id.image);
            holder.mNameView = (TextView) convertView.findViewById(R.id.country_name);
            holder.mCodeView = (TextView) convertView.findViewById(R.id.country_code);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Country country = getItem(position);
        if (country != null) {
            if (LocaleManager.getLanguagePref(getContext()).equals("ar")){
                // The Arabic list is indexed by adapter position, so items must be added in the
                // same order as that list. Positions past its six entries throw
                // IndexOutOfBoundsException.
                holder.mNameView.setText(countryCodes.getArabicCountryName(position));

            } else {
                holder.mNameView.setText(country.getName());

            }
            holder.mCodeView.setText(country.getCountryCodeStr());
            holder.mImageView.setText(Html.fromHtml(country.getResId()));
        }

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the flag is set here; the collapsed spinner shows no name or code, and a recycled
        // view is reused without a holder lookup.
        Country country = getItem(position);

        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_country, null);
        }

        ((TextView) convertView.findViewById(R.id.image)).setText(Html.fromHtml(country.getResId()));

        return convertView;
    }


    private static class ViewHolder {
        public TextView mImageView;
        public TextView mNameView;
        public TextView mCodeView;
    }
}
