/*
 * Holds a parsed response with a data part and a meta part. The data part carries an ad-source
 * string, a callback flag and a list of MoneyArr entries, each pairing an amount, a delay and an
 * order id. Meta carries an error code and message. The classes only store values and format them
 * as text; nothing here reads or validates them.
 */
package com.lanbero.gamesdk.common.beans;

import java.util.List;

public class AppPayLogBean {

    /**
     * Both parts start as null, so readers of getData must handle a response where no data was
     * filled in.
     */
    private AppLogBeanResult data=null;
    private Meta meta=null;

    public AppLogBeanResult getData() {
        return data;
    }

    public void setData(AppLogBeanResult data) {
        this.data = data;
    }

    /**
     * As a non-static inner class, an instance can only be created through an enclosing
     * AppPayLogBean instance.
     */
    public class AppLogBeanResult {
        private String adFrom;
        private boolean callback=false;
        private List<MoneyArr> money;

        public String getAdFrom() {
            return adFrom;
        }

        public List<MoneyArr> getMoney() {
            return money;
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

        public void setMoney(List<MoneyArr> money) {
            this.money = money;
        }

    }

    public static class MoneyArr {
        private int delay;
        private int money;
        private String orderId;

        public int getDelay() {
            return delay;
        }

        public int getMoney() {
            return money;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setDelay(int delay) {
            this.delay = delay;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        @Override
        public String toString() {
            // For money 100, delay 3 and orderId A1 this yields the text money=100delay=3,
            // orderId='A1.
            return "money="+money+"delay=" + delay+", orderId='" + orderId ;
        }
    }

    public static class Meta {
        private int errCode;
        private String errMsg;

        public int getErrCode() {
            return errCode;
        }

        public String getMessage() {
            return errMsg;
        }


        @Override
        public String toString() {
            return "errCode=" + errCode +", errMsg='" + errMsg ;
        }
    }

}
