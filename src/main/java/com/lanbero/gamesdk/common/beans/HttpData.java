package com.lanbero.gamesdk.common.beans;

/**
 * An answer of the SDK server: {"meta":{"errCode":0,"message":""},"data":{...}}. errCode 0 means
 * success; otherwise message tells why.
 */
public class HttpData<T> {
    private Meta meta;
    private T data;

    public Meta getMeta() {
        return meta;
    }

    public T getData() {
        return data;
    }

    public static class Meta {
        private int errCode;
        private String message;

        public int getErrCode() {
            return errCode;
        }

        public String getMessage() {
            return message;
        }
    }
}
