package com.app.ahlan;

/**
 * The app's own OAuth client, sent with every token refresh (see WebService.TokenAuthenticator).
 * Placeholders: the backend in use must know the same pair.
 */
public class ConstantValues {

    public static final String clientID = "APP_OAUTH_CLIENT_ID";
    public static final String clientSecret = "APP_OAUTH_CLIENT_SECRET";
}
