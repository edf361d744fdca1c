// Stand-in for Play services' ApiException (part of the Google Sign-In stand-in).
package com.google.android.gms.common.api;

/**
 * A failed Play services call, with its status code in the message.
 */
public class ApiException extends Exception {

    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
    }
}
