// Stand-in for the one-key number-auth SDK's token listener.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {

    void onTokenSuccess(String json);

    void onTokenFailed(String json);
}
