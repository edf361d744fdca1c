// Stand-in for the Facebook SDK's FacebookException (part of the Facebook login stand-in).
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
