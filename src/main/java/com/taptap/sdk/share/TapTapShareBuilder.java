/*
 * Collects share parameters as fields of one JSON object through chained add calls and keeps the
 * footer image Uris beside it; build passes the builder to TapTapShare. Each add call replaces any
 * earlier value under its key. On a JSONException the trace is printed and the builder is returned
 * as it was. getTapParamsString stamps the app id into the object just before serializing, so the
 * id is read at that moment and repeated calls overwrite the same key.
 */
package com.taptap.sdk.share;

import android.net.Uri;

import com.taptap.sdk.share.utils.TapShareServiceManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TapTapShareBuilder {
  private JSONObject jsonParams = new JSONObject();
  private ArrayList<Uri> imageUris;

  private void addAppId() {
    try {
      jsonParams.put("app_id", TapShareServiceManager.getAppId());
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public TapTapShareBuilder addContents(String contents) {
    try {
      jsonParams.put("contents", contents);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return this;
  }

  public TapTapShareBuilder addTitle(String title) {
    try {
      jsonParams.put("title", title);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return this;
  }

  public TapTapShareBuilder addHashtagIds(String hashtagIds) {
    try {
      jsonParams.put("hashtag_ids", hashtagIds);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return this;
  }

  public TapTapShareBuilder addGroupLabelId(String groupLabelId) {
    try {
      jsonParams.put("group_label_id", groupLabelId);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return this;
  }

  public TapTapShareBuilder addFailUrl(String failUrl) {
    try {
      jsonParams.put("fail_url", failUrl);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return this;
  }

  public String getTapParamsString() {
    if (jsonParams == null) {
      return null;
    }
    addAppId();
    return jsonParams.toString();
  }

  public String getFailUrl() {
    if (jsonParams != null) {
      try {
        // getString throws when fail_url was never added, so in that case the trace is printed and
        // null is returned.
        return jsonParams.getString("fail_url");
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    return null;
  }

  public ArrayList<Uri> getImageUris() {
    return imageUris;
  }

  public TapTapShareBuilder addFooterImageUrls(ArrayList<Uri> imageUris) {
    // Stores the list reference as given and replaces any earlier list.
    this.imageUris = imageUris;
    return this;
  }

  public TapTapShare build() {
    return new TapTapShare(this);
  }
}
