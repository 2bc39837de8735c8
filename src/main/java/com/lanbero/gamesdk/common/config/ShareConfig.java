package com.lanbero.gamesdk.common.config;

import com.lanbero.gamesdk.common.beans.HttpData;
import com.lanbero.gamesdk.common.network.HttpManager;
import com.lanbero.gamesdk.common.network.listener.OnHttpListener;

/**
 * The share data (title, text, image and link) that the SDK server gives the game's shares;
 * fetched at game init and kept.
 */
public class ShareConfig {
    public static final String SHARE_DATA_PATH = "/sdk/v1/share-data";

    private volatile ShareData shareData;

    public ShareConfig() {
    }

    public ShareData getShareData() {
        return shareData;
    }

    /**
     * Fetches the share data and keeps it when the server gives it; the listener, if any, gets
     * the answer.
     */
    public void requestShareData(OnHttpListener<HttpData<ShareData>> listener) {
        HttpManager.get(SHARE_DATA_PATH, ShareData.class, new OnHttpListener<HttpData<ShareData>>() {
            @Override
            public void onFail(Exception e) {
                if (listener != null) {
                    listener.onFail(e);
                }
            }

            @Override
            public void onSucceed(HttpData<ShareData> obj) {
                if (obj.getMeta() != null && obj.getMeta().getErrCode() == 0 && obj.getData() != null) {
                    shareData = obj.getData();
                }
                if (listener != null) {
                    listener.onSucceed(obj);
                }
            }
        });
    }

    public static class ShareData {
        public String title;
        public String desc;
        public String imageUrl;
        public String link;
    }
}
