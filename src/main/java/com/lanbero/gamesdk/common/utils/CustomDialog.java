package com.lanbero.gamesdk.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanbero.gamesdk.common.ActionCallback;
import com.lanbero.gamesdk.common.R;
import com.lanbero.gamesdk.common.action.Action;

import java.util.HashMap;

/**
 * A message dialog described by an action's extra: "title", "message", "cancel" and "action"
 * (whether each button shows) with "cancelText" and "actionText". The button tapped is answered
 * to the callback with extra "action" = "action" or "cancel"; closing it with back counts as
 * cancel.
 */
public class CustomDialog extends Dialog {
    private final Action action;
    private final ActionCallback callback;

    public CustomDialog(Context context, Action action, ActionCallback callback) {
        super(context, R.style.DlgTheme);
        this.action = action;
        this.callback = callback;
        setCanceledOnTouchOutside(false);
        setOnCancelListener(dialog -> answer("cancel"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialog);
        ((TextView) findViewById(R.id.customTitle)).setText(SafeMap.transformTo(action.extra, "title", ""));
        ((TextView) findViewById(R.id.customMessage)).setText(SafeMap.transformTo(action.extra, "message", ""));

        bindButton(R.id.customCancel, "cancel", "cancelText", R.string.custom_dialog_cancel);
        bindButton(R.id.customAction, "action", "actionText", R.string.custom_dialog_action);
        Utils.hideVirtualButtonForDialog(this);
    }

    /**
     * Shows the button when extra[key] is true, with extra[textKey] or the default text; a tap
     * answers key and closes the dialog.
     */
    private void bindButton(int id, String key, String textKey, int defaultText) {
        TextView button = findViewById(id);
        button.setVisibility(SafeMap.transformTo(action.extra, key, false) ? View.VISIBLE : View.GONE);
        button.setText(SafeMap.transformTo(action.extra, textKey, getContext().getString(defaultText)));
        button.setOnClickListener(v -> {
            answer(key);
            dismiss();
        });
    }

    private void answer(String button) {
        if (callback == null) {
            return;
        }
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("action", button);
        callback.onActionCallback(new Action(action.action, action.tag, extra));
    }
}
