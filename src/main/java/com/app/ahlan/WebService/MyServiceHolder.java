/*
 * Holds an APIService that can be set after the objects sharing this holder have been built.
 */
package com.app.ahlan.WebService;

class MyServiceHolder {
    APIService myService = null;

    public APIService get() {
        return myService;
    }

    public void set(APIService service) {
        this.myService = service;
    }
}
