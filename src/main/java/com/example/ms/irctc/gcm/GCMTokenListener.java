/*
 * Callbacks that deliver a token string or report an already-registered state.
 */
package com.example.ms.irctc.gcm;

public interface GCMTokenListener {
    /**
     *
     * @param token gcmToken
     */
    void onGetGCMToken(String token);
    void gcmAlreadyRegistered();
}
