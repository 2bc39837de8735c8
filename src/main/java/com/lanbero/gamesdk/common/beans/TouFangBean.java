/*
 * Holds a response whose meta part reuses HttpData.Meta. Its data part splits into a Result, with
 * an ad-source string and a callback flag, and a RetryInfo, with a retry flag and a delay
 * duration. Callers reach them through getData().getResult() and getData().getRetryInfo(), and any
 * link in that chain is null until set.
 */
package com.lanbero.gamesdk.common.beans;

public class TouFangBean {

    private AppLogBeanResultV2 data;
    private HttpData.Meta meta;

    public HttpData.Meta getMeta() {
        return meta;
    }

    public void setMeta(HttpData.Meta meta) {
        this.meta = meta;
    }

    public AppLogBeanResultV2 getData() {
        return data;
    }

    public void setData(AppLogBeanResultV2 data) {
        this.data = data;
    }

    public static class AppLogBeanResultV2 {
        private Result result;
        private RetryInfo retryInfo;

        public Result getResult() {
            return result;
        }

        public RetryInfo getRetryInfo() {
            return retryInfo;
        }

        public void setResult(Result result) {
            this.result = result;
        }

        public void setRetryInfo(RetryInfo retryInfo) {
            this.retryInfo = retryInfo;
        }
    }

    public static class Result {
        private String adFrom;
        private boolean callback;

        public String getAdFrom() {
            return adFrom;
        }

        public boolean isCallback() {
            return callback;
        }

        public void setAdFrom(String adFrom) {
            this.adFrom = adFrom;
        }

        public void setCallback(boolean callback) {
            this.callback = callback;
        }

    }

    public static class RetryInfo {
        /**
         * A RetryInfo whose fields were never set reports retry as false and a delay of 0.
         */
        private int delayDuration = 0;
        private boolean retry;
        public int getDelayDuration() {
            return delayDuration;
        }

        public boolean isRetry() {
            return retry;
        }

        public void setDelayDuration(int delayDuration) {
            this.delayDuration = delayDuration;
        }

        public void setRetry(boolean retry) {
            this.retry = retry;
        }
    }
}
