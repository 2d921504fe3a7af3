// Part of the stand-in for the app's backend API server, which can't be had here (see Backend):
// registers the endpoints of every part.
package com.app.ahlan.backend;

/** The backend stand-in's endpoints, one class per part of the app. */
final class Api {
    private Api() {
    }

    static void register(Backend b) {
        StartApi.register(b);
        CatalogueApi.register(b);
        DineInApi.register(b);
        AccountApi.register(b);
        LocationApi.register(b);
        CheckoutApi.register(b);
        // After CheckoutApi: it passes on the BenefitPay status checks of orders to checkout's.
        WalletApi.register(b);
        OrderApi.register(b);
    }
}
