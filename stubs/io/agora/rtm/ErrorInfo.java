// Stand-in for Agora RTM's ErrorInfo (part of the in-process RTM replacement in stubs/io/agora/rtm).
package io.agora.rtm;

/**
 * Why a call failed. The codes are this replacement's own: 1 the user id is empty, 2 the client
 * is not logged in, 3 the invitation is no longer pending.
 */
public class ErrorInfo {
    private final int errorCode;
    private final String errorDescription;

    public ErrorInfo(int errorCode, String errorDescription) {
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "ErrorInfo{" + errorCode + ": " + errorDescription + "}";
    }
}
