/*
 * Binds a list of setting labels and gives each row a tap action chosen by its position. The
 * language row opens a dialog whose two buttons highlight the current locale from LocaleManager.
 * The buttons call LocaleManager.changeLanguage only when the other language is picked. The two
 * content rows start PageDetailActivity with a title and a page address that depends on the
 * language preference.
 */
package com.app.ahlan.Adapters;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Fragments.FragmentSetting;
import com.app.ahlan.R;
import com.app.ahlan.Utils.LocaleManager;
import com.app.ahlan.activities.PageDetailActivity;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

/**
 * Rows act by position: 0 opens the language dialog, 1 shows the privacy policy, 2 shows terms
 * and conditions. Any other position does nothing on tap.
 */
public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.MyAccountsViewHolder> {

    /**
     * Row labels. The list's size sets the row count, and the actions are tied to positions 0 to
     * 2, so the caller must order the labels to match.
     */
    private final ArrayList<String> imgArr_name;
    private final Context context;
    FragmentSetting settingsActivity;

    public SettingsAdapter(Context context, ArrayList<String> imgArr_name,FragmentSetting settingsActivity) {
        this.context = context;
        this.imgArr_name = imgArr_name;
        this.settingsActivity = settingsActivity;

    }

    @NotNull
    @Override
    public MyAccountsViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int viewType) {

        View Vview;
        Vview = LayoutInflater.from(context).inflate(R.layout.item_setting_layout, viewGroup, false);

        return new MyAccountsViewHolder(Vview);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NotNull final MyAccountsViewHolder holder, @SuppressLint("RecyclerView") final int pos) {


        holder.my_accounts_row_name_txt_view.setText(imgArr_name.get(pos));

        holder.root_view.setOnClickListener(v -> {

            Intent intent;

            // The switch uses the position captured at bind time. Reordering the labels changes
            // which action each label triggers.
            switch (pos) {


                case 0:

                    final Dialog dialog_language = new Dialog(context);
                    dialog_language.setContentView(R.layout.change_lang_dialog);
                    TextView arabicBtn = dialog_language.findViewById(R.id.arabicBtn);
                    TextView englishBtn = dialog_language.findViewById(R.id.englishBtn);
                    // isEnglish is read once, when the dialog opens, and both button handlers use
                    // this snapshot.
                    boolean isEnglish = LocaleManager.getLocale(context.getResources()).getLanguage().equals("en");
                    if (isEnglish) {
                        englishBtn.setTextColor(context.getColor(R.color.colorPrimary));
                        arabicBtn.setTextColor(context.getColor(R.color.colorDarkGray));
                    } else {
                        arabicBtn.setTextColor(context.getColor(R.color.colorPrimary));
                        englishBtn.setTextColor(context.getColor(R.color.colorDarkGray));
                    }
                    // changeLanguage takes no target language. The early return therefore makes
                    // sure it runs only when the language that is not currently active is tapped.
                    englishBtn.setOnClickListener(v12 -> {
                        if (isEnglish)
                            return;
                        LocaleManager.changeLanguage(context);
                    });

                    arabicBtn.setOnClickListener(v1 -> {
                        if (!isEnglish)
                            return;
                        LocaleManager.changeLanguage(context);
                    });
                    // If showing the dialog throws, the exception's message is printed and the
                    // click handler returns normally instead of passing the error on.
                    try {
                        dialog_language.show();
                    } catch (Exception e) {
                        System.out.println(e.getMessage());
                    }

                    break;
                case 2:
                    // The terms row also passes isFromContent set to true and a pageId, extras
                    // that the privacy row does not send.
                    intent = new Intent(context, PageDetailActivity.class);
                    intent.putExtra("title", context.getString(R.string.terms_conditions_tit_txt));
                    intent.putExtra("isFromContent" , true);
                    intent.putExtra("pageId",54);
                    // The page suffix is "1" when the language preference is "en" and "2"
                    // otherwise.
                    intent.putExtra("link", "https://release.app.example/mob-cms/terms-conditions/" + (LocaleManager.getLanguagePref(context).equals("en") ? "1" : "2"));
                    context.startActivity(intent);

                    break;
                case 1:

                    intent = new Intent(context, PageDetailActivity.class);
                    intent.putExtra("title", context.getString(R.string.privacy_policy_tit_txt));
                    // The same rule written as a negation: any language other than "en" gives "2",
                    // and "en" gives "1".
                    intent.putExtra("link", "https://release.app.example/mob-cms/privacy-policy/" + (!LocaleManager.getLanguagePref(context).equals("en") ? "2" : "1"));
                    context.startActivity(intent);
                    break;

            }
        });


    }

    @Override
    public int getItemCount() {
        // A null label list produces no rows.
        return imgArr_name == null ? 0 : imgArr_name.size();
    }

    public static class MyAccountsViewHolder extends RecyclerView.ViewHolder {

        View root_view;

        TextView my_accounts_row_name_txt_view;

        public MyAccountsViewHolder(View view) {

            super(view);

            root_view = view;

            my_accounts_row_name_txt_view = view.findViewById(R.id.my_accounts_row_name_txt_view);

        }


    }
}
