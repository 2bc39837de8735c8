package com.lanbero.gamesdk.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lanbero.gamesdk.common.R;

/**
 * Asks the player to accept the user agreement and the privacy terms before a login. A tap on
 * Agree or notAgree reaches the listener and closes the dialog.
 */
public class AgreementDialog extends Dialog {
    private final View.OnClickListener listener;

    public AgreementDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.DlgTheme);
        this.listener = listener;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agreement_dialog);
        View.OnClickListener click = v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            dismiss();
        };
        findViewById(R.id.Agree).setOnClickListener(click);
        findViewById(R.id.notAgree).setOnClickListener(click);
        Utils.hideVirtualButtonForDialog(this);
    }
}
