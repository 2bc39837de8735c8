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

        TextView cancel = findViewById(R.id.customCancel);
        cancel.setVisibility(SafeMap.transformTo(action.extra, "cancel", false) ? View.VISIBLE : View.GONE);
        cancel.setText(SafeMap.transformTo(action.extra, "cancelText", getContext().getString(R.string.custom_dialog_cancel)));
        cancel.setOnClickListener(v -> {
            answer("cancel");
            dismiss();
        });

        TextView confirm = findViewById(R.id.customAction);
        confirm.setVisibility(SafeMap.transformTo(action.extra, "action", false) ? View.VISIBLE : View.GONE);
        confirm.setText(SafeMap.transformTo(action.extra, "actionText", getContext().getString(R.string.custom_dialog_action)));
        confirm.setOnClickListener(v -> {
            answer("action");
            dismiss();
        });
        Utils.hideVirtualButtonForDialog(this);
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
