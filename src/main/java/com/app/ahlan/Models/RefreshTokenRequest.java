package com.app.ahlan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * JSON body of the OAuth token refresh (APIService.refreshToken), built by TokenAuthenticator
 * after a 401. Only Gson reads the fields, so there are no getters.
 */
public class RefreshTokenRequest {

    @SerializedName("refresh_token")
    @Expose
    private final String refreshToken;

    /**
     * "refresh_token" for a refresh.
     */
    @SerializedName("grant_type")
    @Expose
    private final String grantType;

    @SerializedName("scope")
    @Expose
    private final String scope;

    @SerializedName("client_id")
    @Expose
    private final String clientId;

    @SerializedName("client_secret")
    @Expose
    private final String clientSecret;

    public RefreshTokenRequest(String refreshToken, String grantType, String scope,
                               String clientId, String clientSecret) {
        this.refreshToken = refreshToken;
        this.grantType = grantType;
        this.scope = scope;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }
}
