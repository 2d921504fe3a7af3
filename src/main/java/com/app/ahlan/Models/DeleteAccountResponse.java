/*
 * Result of an account deletion call: an HTTP code, a status, and a nested object of the same
 * type. This lets the same fields be held at the top level or one level down.
 */
package com.app.ahlan.Models;

public class DeleteAccountResponse {
    private Integer httpCode;
    private Boolean status;
    private DeleteAccountResponse response;


    public void setResponse(DeleteAccountResponse response) {
        this.response = response;
    }

    public DeleteAccountResponse getResponse() {
        return response;
    }

    public void setHttpCode(Integer httpCode) {
        this.httpCode = httpCode;
    }

    public Integer getHttpCode() {
        return httpCode;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * Returns a boxed Boolean that is null when status was never set. Using it directly in a
     * condition then throws.
     */
    public Boolean isStatus() {
        return status;
    }
}
