package com.lanbero.gamesdk.common.network.listener;

/**
 * The outcome of a request to the SDK server, called on the main thread.
 */
public interface OnHttpListener<T> {
    void onFail(Exception e);

    void onSucceed(T obj);
}
