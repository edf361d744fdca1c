// Stand-in for Agora RTM's RtmClient (part of the in-process RTM replacement in stubs/io/agora/rtm).
package io.agora.rtm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * An RTM client. Clients logged in under different user ids in this process reach each other
 * through a process-wide registry, so a test can create a second client and log it in to play the
 * other side of a call. Every callback runs on the main looper; the token is not checked.
 */
public class RtmClient {
    /** user id → the client logged in under it */
    private static final Map<String, RtmClient> loggedIn = new HashMap<>();

    private final RtmCallManager callManager = new RtmCallManager(this);
    String userId;

    private RtmClient() {
    }

    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) {
        return new RtmClient();
    }

    /**
     * Logs in under userId; a client already logged in under it is logged out.
     */
    public void login(String token, final String userId, final ResultCallback<Void> callback) {
        if (userId == null || userId.isEmpty()) {
            fail(callback, new ErrorInfo(1, "empty user id"));
            return;
        }
        synchronized (loggedIn) {
            if (this.userId != null) {
                loggedIn.remove(this.userId, this);
            }
            RtmClient previous = loggedIn.put(userId, this);
            if (previous != null && previous != this) {
                previous.userId = null;
            }
            this.userId = userId;
        }
        succeed(callback);
    }

    public void logout(ResultCallback<Void> callback) {
        synchronized (loggedIn) {
            if (userId == null) {
                fail(callback, new ErrorInfo(2, "not logged in"));
                return;
            }
            loggedIn.remove(userId, this);
            userId = null;
        }
        succeed(callback);
    }

    /**
     * Logs out; the client is not used afterwards.
     */
    public void release() {
        synchronized (loggedIn) {
            if (userId != null) {
                loggedIn.remove(userId, this);
                userId = null;
            }
        }
    }

    public RtmCallManager getRtmCallManager() {
        return callManager;
    }

    static RtmClient find(String userId) {
        synchronized (loggedIn) {
            return loggedIn.get(userId);
        }
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static void succeed(final ResultCallback<Void> callback) {
        if (callback != null) {
            post(() -> callback.onSuccess(null));
        }
    }

    static void fail(final ResultCallback<Void> callback, final ErrorInfo errorInfo) {
        if (callback != null) {
            post(() -> callback.onFailure(errorInfo));
        }
    }
}
