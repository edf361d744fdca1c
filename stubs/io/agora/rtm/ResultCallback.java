// Stand-in for Agora RTM's ResultCallback (part of the in-process RTM replacement in stubs/io/agora/rtm).
package io.agora.rtm;

public interface ResultCallback<T> {
    void onSuccess(T responseInfo);

    void onFailure(ErrorInfo errorInfo);
}
