package com.taptap.sdk.moment.legacy.widget.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.taptap.sdk.moment.R;

/**
 * An alert card: the subclass's content above a left and a right button. A button whose event is
 * null is hidden.
 */
public abstract class AbstractAlertDialog extends DialogFragment {

    protected Activity mActivity;

    /**
     * Width and height of the dialog's window.
     */
    public abstract int[] getLayoutParams();

    /**
     * Made in the subclass's onCreateView, after this class's one has run.
     */
    public abstract View getContentView();

    public abstract Event leftEvent();

    public abstract Event rightEvent();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        setStyle(STYLE_NO_TITLE, R.style.com_taptap_sdk_moment_alert_dialog_style);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View alertView = inflater.inflate(R.layout.tds_common_view_alert, container, false);
        bindButton(alertView.findViewById(R.id.tv_alert_negative), leftEvent());
        bindButton(alertView.findViewById(R.id.tv_alert_positive), rightEvent());
        return alertView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View content = getContentView();
        if (content != null) {
            ((ViewGroup) view.findViewById(R.id.tv_alert_container)).addView(content);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        int[] params = getLayoutParams();
        window.setLayout(params[0], params[1]);
    }

    private void bindButton(TextView button, Event event) {
        if (event == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(event.text);
        button.setOnClickListener(event.listener);
    }

    public static class Event {
        public final String text;
        public final View.OnClickListener listener;

        public Event(String text, View.OnClickListener listener) {
            this.text = text;
            this.listener = listener;
        }
    }
}
