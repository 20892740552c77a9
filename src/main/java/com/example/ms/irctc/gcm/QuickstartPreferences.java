/*
 * Holds two shared string-key constants, named for token-sent and registration-complete states.
 */
package com.example.ms.irctc.gcm;

public class QuickstartPreferences {
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
}
