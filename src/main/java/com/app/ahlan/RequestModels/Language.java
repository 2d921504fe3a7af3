package com.app.ahlan.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The general settings answer read at launch: the app languages, the currencies, the general
 * settings (default language and currency, currency side, symbol spacing) and the offline-mode
 * status. Wraps the "response" key.
 */
public class Language {

    @SerializedName("response")
    @Expose
    private Response response;

    public Response getResponse() {
        return response;
    }

    public static class Response {

        @SerializedName("httpCode")
        @Expose
        private int httpCode;
        /**
         * The languages in server order; the launch screen takes the first as English and the
         * second as Arabic.
         */
        @SerializedName("data")
        @Expose
        private List<Datum> data;
        @SerializedName("currency_list")
        @Expose
        private List<Currency> currencyList;
        @SerializedName("general_settings")
        @Expose
        private GeneralSettings generalSettings;
        @SerializedName("sett_off_mod")
        @Expose
        private SettOffMod settOffMod;

        public int getHttpCode() {
            return httpCode;
        }

        public List<Datum> getData() {
            return data;
        }

        public List<Currency> getCurrencyList() {
            return currencyList;
        }

        public GeneralSettings getGeneralSettings() {
            return generalSettings;
        }

        public SettOffMod getSettOffMod() {
            return settOffMod;
        }
    }

    public static class GeneralSettings {

        /**
         * The id of the default language, matched against Datum ids as text.
         */
        @SerializedName("default_language")
        @Expose
        private String defaultLanguage;
        /**
         * The id of the default currency, matched against Currency ids by value.
         */
        @SerializedName("default_currency")
        @Expose
        private int defaultCurrency;
        /**
         * 1 puts the currency symbol on the right of the amount.
         */
        @SerializedName("currency_side")
        @Expose
        private Integer currencySide;
        /**
         * Boxed: null when the key is absent, which the launch screen counts as "space".
         */
        @SerializedName("cur_symbol_space")
        @Expose
        private Integer curSymbolSpace;

        public String getDefaultLanguage() {
            return defaultLanguage;
        }

        public int getDefaultCurrency() {
            return defaultCurrency;
        }

        public Integer getCurrencySide() {
            return currencySide;
        }

        public Integer getCurSymbolSpace() {
            return curSymbolSpace;
        }
    }

    /**
     * The offline (maintenance) mode setting.
     */
    public static class SettOffMod {

        @SerializedName("active_status")
        @Expose
        private Integer activeStatus;

        public Integer getActiveStatus() {
            return activeStatus;
        }
    }
}
