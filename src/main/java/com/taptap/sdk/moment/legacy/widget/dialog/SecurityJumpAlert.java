/*
 * Shows a full-screen confirmation before a link is opened in another app. show stores the Uri in
 * the fragment arguments, and onCreateView reads it back to put a shortened copy into the
 * localized message, so show must run before the view is built. The confirm button fires
 * ACTION_VIEW with the full Uri, while cancel and the close icon only dismiss. A configuration
 * change while the dialog is visible replaces it with a fresh one carrying the same Uri.
 */
package com.taptap.sdk.moment.legacy.widget.dialog;

import android.app.FragmentManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taptap.sdk.kit.internal.utils.localize.TapLocalizeUtil;
import com.taptap.sdk.moment.R;

public class SecurityJumpAlert extends AbstractAlertDialog {

  private View mContentView;
  private ImageView mCloseView;
  private TextView mTitleView;
  private TextView mMessageView;

  @Override
  public int[] getLayoutParams() {
    return new int[]{ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT};
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (getDialog() != null && getDialog().isShowing()) {
      dismiss();
      // A new instance rebuilds its views for the new configuration, and the Uri is copied over
      // from this one's arguments.
      SecurityJumpAlert dialog = new SecurityJumpAlert();
      Uri uri = getArguments().getParcelable("uri");
      dialog.show(getFragmentManager(), uri);
    }
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    View alertView = super.onCreateView(inflater, container, savedInstanceState);
    // Inflated against the base view for its layout params but not attached here; getContentView
    // hands it out.
    mContentView = inflater.inflate(R.layout.ttos_moment_security_jump_alert_content,
        (ViewGroup) alertView,
        false);
    mCloseView = mContentView.findViewById(R.id.iv_alert_close);
    mTitleView = mContentView.findViewById(R.id.tv_alert_title);
    mMessageView = mContentView.findViewById(R.id.tv_alert_content);

    mCloseView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });

    mTitleView.setText(TapLocalizeUtil.getLocalizedString(R.string.moment_security_jump_alert_title));

    String message = TapLocalizeUtil.getLocalizedString(R.string.moment_security_jump_alert_message);
    Uri uri = getArguments().getParcelable("uri");
    String uriString = uri.toString();
    // Shorten long links; shorter ones make substring throw and are shown unchanged
    try {
      // With the 42-character cut, a 60-character link shows as its first 42 characters plus three
      // dots, 45 characters in all.
      uriString = uriString.substring(0, 42) + "...";
    } catch (Throwable ignored) {
    }
    message = String.format(message, uriString);

    mMessageView.setText(message);

    return alertView;
  }

  public void show(FragmentManager manager, Uri uri) {
    Bundle bundle = new Bundle();
    bundle.putParcelable("uri", uri);
    setArguments(bundle);

    // Arguments are replaced even when the dialog is already visible, but the dialog is not shown
    // a second time.
    if (getDialog() == null || !getDialog().isShowing()) {
      super.show(manager, "SecurityJumpAlert");
    }
  }

  @Override
  public View getContentView() {
    return mContentView;
  }

  @Override
  public Event leftEvent() {
    return new Event(TapLocalizeUtil.getLocalizedString(R.string.moment_dialog_cancel), new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
  }

  @Override
  public Event rightEvent() {
    return new Event(TapLocalizeUtil.getLocalizedString(R.string.moment_dialog_confirm), new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Opens the full, untruncated Uri. If startActivity fails, for example when no app handles
        // the Uri, the error is dropped and the dialog still closes.
        try {
          Intent intent = new Intent(Intent.ACTION_VIEW, getArguments().getParcelable("uri"));
          mActivity.startActivity(intent);
        } catch (Throwable ignored) {
        }
        dismiss();
      }
    });
  }
}
