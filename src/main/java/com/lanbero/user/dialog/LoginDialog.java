/*
 * Shows the SDK login dialog: a main panel picked from the configured login type, up to four icons
 * for other login types, a user-agreement checkbox, and optional agreement and ICP links. The main
 * panel is either a phone-number plus SMS-code form or a one-button layout. Clicks go through
 * three listeners: listenerCallback for the dialog frame and icons, loginClickListener for each
 * panel's main button, and smsLoginClickListener for the phone form's controls. Most login types
 * end by sending an action string with the requesting action's tag through UserActionResponse,
 * while phone login posts number and code through UserLogin.mobileLogin. Views exist only after
 * onCreate runs, and the shared fields count and checkView's tag hold the SMS resend countdown and
 * the agreement state.
 */
package com.lanbero.user.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanbero.gamesdk.common.ActionCallback;
import com.lanbero.gamesdk.common.AppSDK;
import com.lanbero.gamesdk.common.WebBrowser;
import com.lanbero.gamesdk.common.action.Action;
import com.lanbero.gamesdk.common.action.ActionCenter;
import com.lanbero.gamesdk.common.beans.HttpData;
import com.lanbero.gamesdk.common.beans.LoginData;
import com.lanbero.gamesdk.common.beans.ResultData;
import com.lanbero.gamesdk.common.config.LoginConfig;
import com.lanbero.gamesdk.common.network.listener.OnHttpListener;
import com.lanbero.gamesdk.common.utils.AgreementDialog;
import com.lanbero.gamesdk.common.utils.CustomDialog;
import com.lanbero.gamesdk.common.utils.HTLogUtils;
import com.lanbero.gamesdk.common.utils.SafeMap;
import com.lanbero.gamesdk.common.utils.StrUtils;
import com.lanbero.gamesdk.common.utils.Utils;
import com.lanbero.user.R;
import com.lanbero.user.UserActionResponse;
import com.lanbero.user.UserLogin;

import java.util.ArrayList;
import java.util.HashMap;

public class LoginDialog extends Dialog {
    private static final String TAG = "Dialog";

    /**
     * Preference key that setAgreeCheck writes the checkbox state to each time it changes.
     */
    private static final String AGREENPROTOCOL = "sdk_protocol";
    private static final String DOUYIN_TAG = "sdk_douyin_tag";
    //控件定义
    private EditText phoneNumEdit;
    private TextView sendSmsCode;
    private ImageView clearText;
    private EditText smsCode;
    private TextView loginBtn;

    /**
     * Login type resolved from config in the constructor; initView uses it to pick the main panel,
     * and it is the one type left out of the alternative icon row.
     */
    private String dialogType;  //弹窗的默认窗口

    /**
     * Holds item1..item4 in order, so entry i of the configured login order maps to the i-th icon;
     * it is filled only when the other-login row is shown.
     */
    private final ArrayList<ImageView> otherLoginItem = new ArrayList<>();

    private ImageView backImage = null;
    private ImageView closeImg = null;
    private FrameLayout frameLayout = null;
    private View otherText = null;

    private ImageView item1 = null;
    private ImageView item2 = null;
    private ImageView item3 = null;
    private ImageView item4 = null;
    /**
     * 用户协议和隐私条款相关
     */
    private ConstraintLayout agreement_layout = null;
    private ImageView checkView = null;
    private TextView userAgreement = null;
    private TextView privacyAgreement = null;
    /**
     * The request that opened the dialog; its tag is echoed in every reply so the caller can match
     * them, and paths that allow null fall back to tag 0.
     */
    private Action currentAction = null;

    /**
     * Created with no Looper argument, so it posts countDownRunnable to the looper of the thread
     * that builds the dialog.
     */
    private final Handler countDown = new Handler();
    private final Handler sendSmsLoginHandler = new Handler();


    /**
     * Cached length of the phone field, updated by its text watcher and read by countDownRunnable
     * to choose the button colour when the countdown ends.
     */
    private int phoneNumLength = 0;
    /**
     * Seconds left before another SMS code may be requested; 0 means idle. sendSmsCode sets it
     * before the request goes out so repeat taps are blocked while waiting, and each failure path
     * resets it to 0.
     */
    private int count = 0;

    private View otherLayout = null;
    private boolean isSendingVCode = false;
    /**
     * "main" or "mobile" depending on which panel init ran; sent in the start-login event and left
     * as "" when dialogType matches no panel.
     */
    private String logViewType = "";

    private AgreementDialog agreementDialog;   //同意协议弹窗

    private boolean isDouYin = false;

    //记录最后一次点击login的时间
    private long lastLoginTime = 0;

    /**
     * Uses the activity context held by AppSDK, so that context must be set before the dialog is
     * built. Back press and outside touches cannot close it; it closes only through the dismiss()
     * calls in the handlers below.
     */
    public LoginDialog(Action action, String logInType) {
        super(AppSDK.getInstance().getActContext(), R.style.DlgTheme);
        dialogType = LoginConfig.getLoginTypeFromConfig(logInType);
        currentAction = action;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private final Runnable smsLoginRunnable = () -> {
        if (isSendingVCode) {
            return;
        } else {
            isSendingVCode = true;
        }
        if (isAgreementUnchecked()) {
            new AgreementDialog(AppSDK.getInstance().actContext, v -> {
                if (v.getId() == R.id.Agree) { //点击了同意按钮 ，可以进行登录
                    setAgreeCheck(true);
                    smsCodeLogin();
                }
            }).show();
        } else {
            smsCodeLogin(); //进行登录
        }
    };

    //每秒进行一次计时，并进行控件的更新
    private final Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run either counts down one second and reposts itself, or restores the button
            // once count is 0. Example: with count 60, the first run shows "59秒" at once, and "获取"
            // comes back about 60 seconds later, when a run finds count at 0.
            if (count > 0) {
                --count;
                countDown.postDelayed(countDownRunnable, 1000);
                sendSmsCode.setTextColor(Color.parseColor("#A2A2A2"));
                sendSmsCode.setText(count + "秒");
            } else {
                // The grey chosen here stays only while the number is not exactly 11 digits; at 11
                // digits the block below turns the re-enabled button blue.
                if (phoneNumLength < 11) {
                    sendSmsCode.setEnabled(false);
                    sendSmsCode.setTextColor(Color.parseColor("#CCCCCC"));
                } else {
                    sendSmsCode.setEnabled(false);
                    sendSmsCode.setTextColor(Color.parseColor("#A2A2A2"));
                }
                if (count == 0) {
                    sendSmsCode.setEnabled(true);
                    sendSmsCode.setText("获取");
                    if (phoneNumLength == 11) {
                        sendSmsCode.setTextColor(Color.parseColor("#1996FF"));
                    }
                }
            }
        }
    };


    /**
     * Fills frameLayout with the inflated panel; if initView matched no panel type, loginView is
     * null and the frame stays empty.
     */
    private void addLoginViewToDialog() {
        if (loginView != null) {
            loginView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            frameLayout.addView(loginView);
        }
    }

    private final View.OnClickListener smsLoginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Empties the phone field, which runs its watcher: the clear icon hides and the
            // get-code button is disabled.
            if (v.getId() == R.id.clearText) {
                phoneNumEdit.setText("");
            } else if (v.getId() == R.id.sendSmsCode) {
                //发送短信
                sendSmsCode();
            } else if (v.getId() == R.id.loginBtn) {
                smsCodeLogin();
            } else if (v.getId() == R.id.backImg) {
                AppSDK.getInstance().getLoginConfig().getLoginOrderConfig();
                // Reuses the original action, so its tag is kept, and asks AppSDK to show the
                // dialog again with an empty dialogType instead of the phone type, then closes
                // this one.
                currentAction.action = "user_login_show_dialog";
                currentAction.extra.put("dialogType", "");

                AppSDK.getInstance().receiveMsgFromHSDK(currentAction);
                dismiss();
            }
        }
    };


    /**
     * for light game login type view
     */

    private LinearLayout loginBtnLayout;
    /**
     * Gate for the main button of every panel, including the phone form's login button. While the
     * box is unchecked it only opens the agreement dialog; agreeing there ticks the box, and the
     * user must tap again to log in.
     */
    private final View.OnClickListener loginClickListener = v -> {
        if (isAgreementUnchecked()) {
            showAgreementDialog();
        } else {
            btnLogin(v);
        }
    };

    private View loginView = null;

    /**
     * Reads the login type from the tag that loginViewInit or smsLoginViewInit set on the button;
     * a null, empty or unlisted tag does nothing. "app-visitor" logs in and dismisses, the two
     * phone tags submit the form, and the rest go through startLoginAction with the dialog left
     * open. For "app-qq" and "app-we", a missing app shows a toast instead.
     */
    private void btnLogin(View v) {
        String type = (String) v.getTag();
        if (type != null && type.length() > 0) {
            switch (type) {
                case "app-qq":
                    if (AppSDK.getInstance().getSdkConfig().isQQInstalled) {
                        startLoginAction("native-req-action-qq-login-code");
                    } else {
                        Utils.showToast("未安装QQ");
                    }
                    break;
                case "app-visitor":
                    UserLogin.visitorLogin(currentAction);
                    dismiss();
                    Log.d(TAG, "visitorLogin");
                    break;
                case "app-we":
                    if (AppSDK.getInstance().getSdkConfig().isWeChatInstalled) {
                        startLoginAction("native-wx-getcode");
                    } else {
                        Utils.showToast("未安装微信");
                    }
                    break;
                case "app-mobile":
                case "app-one-key-mobile":
                    smsCodeLogin();
                    break;
                case "app-taptap":
                    startLoginAction("native-req-action-tap-login-code");
                    break;
                case "app-xiaomi":
                    startLoginAction("native-xiaomi-getcode");
                    break;
                case "app-oppo":
                    startLoginAction("native-oppo-getcode");
                    break;
                case "app-vivo":
                    startLoginAction("native-vivo-getcode");
                    break;
            }
        }
    }

    //初始化其他按钮
    private void initOtherLogin(String currentLoginType) {
        // Walks the configured login order and fills the icon at the same index; entries past the
        // fourth are ignored. The entry equal to currentLoginType is skipped and its icon stays
        // hidden, so gaps can appear. Example: order [app-we, app-qq, app-visitor] with current
        // "app-qq" shows item1 and item3 and leaves item2 hidden. Each icon's tag is the login
        // type that otherLoginSwitch reads on click.
        LoginConfig config = AppSDK.getInstance().getLoginConfig();
        if (config != null) {
            ArrayList<String> list = config.getLoginOrderConfig();
            // Only the caption is hidden here; the loop below still runs and may show the single
            // icon if it differs from the current type.
            if (list.size() == 1) { //初始化的东西只有一个的时候就不要显示<其他方式显示>这一行了
                otherText.setVisibility(View.GONE);
            }
            for (int i = 0; i < list.size(); i++) {
                String loginType = list.get(i);
                if (i > 3) {
                    return;
                }
                if (!loginType.equals(currentLoginType)) {
                    ImageView loginImageView = otherLoginItem.get(i);
                    loginImageView.setVisibility(View.VISIBLE);
                    loginImageView.setTag(loginType);
                    // Maps the type string to a drawable choice; types not listed get -1, so their
                    // icon is shown and tagged but gets no image here.
                    int flag;
                    switch (loginType) {
                        case "app-visitor":
                            flag = 0;
                            break;
                        case "app-qq":
                            flag = 2;
                            break;
                        case "app-we":
                            flag = 3;
                            break;
                        case "app-one-key-mobile":
                            flag = 1;
                            break;
                        case "app-douyin":
                            flag = 4;
                            break;
                        case "app-taptap":
                            flag = 5;
                            break;
                        default:
                            flag = -1;
                            break;
                    }
                    switch (flag) {
                        case 0:
                            loginImageView.setImageResource(com.lanbero.gamesdk.common.R.drawable.vistor_logo);
                            break;
                        case 1:
                            // Reads dialogType from the request's extra rather than the field;
                            // when the request asked for the "app-mobile" panel, the one-key phone
                            // icon is hidden.
                            String dialogType = (String) currentAction.extra.get("dialogType");
                            if (dialogType != null) {
                                Log.d(TAG, "dialogType = " + dialogType);
                                if (dialogType.equals("app-mobile")) {
                                    otherLoginItem.get(i).setVisibility(View.GONE);
                                } else {
                                    loginImageView.setImageResource(com.lanbero.gamesdk.common.R.drawable.phone);
                                }
                            } else {
                                loginImageView.setImageResource(com.lanbero.gamesdk.common.R.drawable.phone);
                            }
                            break;
                        case 2:
                            loginImageView.setImageResource(com.lanbero.gamesdk.common.R.drawable.qq_logo);
                            // The "app-qq" icon is offered only when that app is installed, while
                            // the "app-we" icon is always shown and otherWechatLogin toasts if its
                            // app is missing.
                            if (AppSDK.getInstance().getSdkConfig().isQQInstalled) {
                                loginImageView.setVisibility(View.VISIBLE);
                            } else {
                                loginImageView.setVisibility(View.GONE);
                            }
                            break;
                        case 3:
                            loginImageView.setImageResource(com.lanbero.gamesdk.common.R.drawable.wechat_logo);
                            loginImageView.setVisibility(View.VISIBLE);
                            break;
                        case 4:
                            loginImageView.setImageResource(com.lanbero.gamesdk.common.R.drawable.douyin_log);
                            loginImageView.setVisibility(View.VISIBLE);
                            break;
                        case 5:
                            loginImageView.setImageResource(com.lanbero.gamesdk.common.R.drawable.taptap);
                            loginImageView.setVisibility(View.VISIBLE);
                            break;
                        default:
                    }
                    loginImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_dialog);
        initView();
        setCanceledOnTouchOutside(false);
        Utils.hideVirtualButtonForDialog(this);
    }

    //初始化按钮和变量
    private void initView() {
        count = 0;
        otherLoginItem.clear();
        backImage = findViewById(com.lanbero.gamesdk.common.R.id.backImg);
        backImage.setVisibility(View.INVISIBLE);
        closeImg = findViewById(com.lanbero.gamesdk.common.R.id.closeImg);
        closeImg.setOnClickListener(listenerCallback);
        // The close icon's visibility comes from config; when it is gone, the dialog can only end
        // through a login path or the back arrow.
        if (AppSDK.getInstance().getLoginConfig().isDialogHiddenClose()) {
            closeImg.setVisibility(View.GONE);
        } else {
            closeImg.setVisibility(View.VISIBLE);
        }
        frameLayout = findViewById(R.id.frameLayout);

        otherLayout = findViewById(R.id.otherLogin);
        otherText = findViewById(R.id.otherText);
        if (AppSDK.getInstance().getLoginConfig().isShowOtherLoginView()) {
            otherLayout.setVisibility(View.VISIBLE);
            item1 = findViewById(com.lanbero.gamesdk.common.R.id.item1);
            item1.setOnClickListener(listenerCallback);
            item1.setVisibility(View.GONE);
            item2 = findViewById(com.lanbero.gamesdk.common.R.id.item2);
            item2.setOnClickListener(listenerCallback);
            item2.setVisibility(View.GONE);
            item3 = findViewById(com.lanbero.gamesdk.common.R.id.item3);
            item3.setOnClickListener(listenerCallback);
            item3.setVisibility(View.GONE);
            item4 = findViewById(com.lanbero.gamesdk.common.R.id.item4);
            item4.setOnClickListener(listenerCallback);
            item4.setVisibility(View.GONE);
            otherLoginItem.add(item1);
            otherLoginItem.add(item2);
            otherLoginItem.add(item3);
            otherLoginItem.add(item4);
            initOtherLogin(dialogType);
        } else { //不显示其他方式的登录，0个的时候不显示 <其他方式>  初始化按钮
            otherLayout.setVisibility(View.GONE);
            otherText.setVisibility(View.GONE);
        }

        agreement_layout = findViewById(com.lanbero.gamesdk.common.R.id.agreement_layout);
        checkView = findViewById(com.lanbero.gamesdk.common.R.id.checkView);
        // The tag must hold a Boolean before anything reads it, since isAgreementUnchecked casts
        // it straight to boolean.
        checkView.setTag(false);
        // The box always starts unchecked, and this also writes false to the preference each time
        // the dialog is created.
        setAgreeCheck(false);
        checkView.setOnClickListener(listenerCallback);
        agreement_layout.setOnClickListener(listenerCallback);

        userAgreement = findViewById(com.lanbero.gamesdk.common.R.id.userAgreement);
        userAgreement.setText("《用户协议》");
        userAgreement.setOnClickListener(listenerCallback);
        privacyAgreement = findViewById(com.lanbero.gamesdk.common.R.id.privacyAgreement);
        privacyAgreement.setText("《隐私条款》");
        privacyAgreement.setOnClickListener(listenerCallback);

        LinearLayout beian_layout = findViewById(com.lanbero.gamesdk.common.R.id.ll_beian);
        TextView beian = findViewById(com.lanbero.gamesdk.common.R.id.beian);
        // The ICP row is shown only when both the URL and the number are non-empty.
        if (!TextUtils.isEmpty(AppSDK.getInstance().getAppSDKConfig().icpRegisterUrl) && !TextUtils.isEmpty(AppSDK.getInstance().getAppSDKConfig().icpRegisterNum)) {
            beian_layout.setVisibility(View.VISIBLE);
            beian.setText(AppSDK.getInstance().getAppSDKConfig().icpRegisterNum);
        } else {
            beian_layout.setVisibility(View.GONE);
        }
        beian.setOnClickListener(listenerCallback);

        //根据配置来显示手机登录试图
        if (dialogType.equals("app-one-key-mobile")) {
            smsLoginViewInit("app-one-key-mobile");
        } else if (dialogType.equals("app-mobile")) {
            // Turns on showBack in the shared login config just before smsLoginViewInit reads
            // isShowBack, so the phone panel opened this way shows the back arrow.
            AppSDK.getInstance().getLoginConfig().setShowBack(true);
            smsLoginViewInit("app-mobile");
        } else if (dialogType.equals("app-we")) {
            loginViewInit(R.layout.wechat_layout, "app-we");
        } else if (dialogType.equals("app-qq")) {
            loginViewInit(R.layout.qq_layout, "app-qq");
        } else if (dialogType.equals("app-visitor")) {
            loginViewInit(R.layout.vistor_layout, "app-visitor");
        } else if (dialogType.equals("app-oppo") || dialogType.equals("app-vivo") || dialogType.equals("app-xiaomi")) {
            // These three types share one generic layout; their button tag keeps the exact type so
            // btnLogin can pick the matching action string.
            loginViewInit(R.layout.other_button__layout, dialogType);
        } else if (dialogType.equals("app-taptap")) {
            loginViewInit(R.layout.taptap_layout, dialogType);
        }
        addLoginViewToDialog();
        sendStartLoginEvent();
    }

    /**
     * Inflates a one-button layout and tags its button with the login type that btnLogin switches
     * on.
     */
    private void loginViewInit(int layoutId, String dialogType) {
        logViewType = "main";
        loginView = View.inflate(getContext(), layoutId, null);
        loginBtnLayout = loginView.findViewById(R.id.loginBtn);
        loginBtnLayout.setTag(dialogType);
        loginBtnLayout.setOnClickListener(loginClickListener);
    }

    /**
     * 短信登录界面初始化
     */
    private void smsLoginViewInit(String logInType) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        loginView = View.inflate(getContext(), com.lanbero.gamesdk.common.R.layout.phone_number_layout, null);
        logViewType = "mobile";
        if (AppSDK.getInstance().getLoginConfig().isShowBack()) {
            backImage.setVisibility(View.VISIBLE);
        } else {
            backImage.setVisibility(View.INVISIBLE);
        }
        backImage.setOnClickListener(smsLoginClickListener);
        phoneNumEdit = loginView.findViewById(R.id.phoneNumEdit);
        phoneNumEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        phoneNumLength = 0;
        smsCode = loginView.findViewById(R.id.smsCode);
        smsCode.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        clearText = loginView.findViewById(R.id.clearText);
        clearText.setVisibility(View.GONE);
        sendSmsCode = loginView.findViewById(R.id.sendSmsCode);
        loginBtn = loginView.findViewById(R.id.loginBtn);
        loginBtn.setTag(logInType);
        clearText.setOnClickListener(smsLoginClickListener);
        sendSmsCode.setOnClickListener(smsLoginClickListener);
        //获取按钮需要显示
        sendSmsCode.setText("获取");
        sendSmsCode.setTextColor(Color.parseColor("#A2A2A2"));
        sendSmsCode.setEnabled(false);
        loginBtn.setOnClickListener(loginClickListener);
        //验证码登录提交
        smsCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (smsCode.getText().length() != 6) {
                    sendSmsLoginHandler.removeCallbacks(smsLoginRunnable);
                }
            }
        });

        //输入框的变化状态
        phoneNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                phoneNumLength = phoneNumEdit.getText().length();
                Log.d(TAG, "TextLength=" + phoneNumLength);
                if (phoneNumLength == 11 && count == 0) {
                    sendSmsCode.setEnabled(true);
                    sendSmsCode.setText("获取");
                    sendSmsCode.setTextColor(Color.parseColor("#1996FF"));
                } else {
                    sendSmsCode.setEnabled(false);
                    sendSmsCode.setTextColor(Color.parseColor("#CCCCCC"));
                }
                if (phoneNumLength == 0) {
                    clearText.setVisibility(View.GONE);
                } else {
                    clearText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    //发送短信验证码
    private void sendSmsCode() {
        if (count > 0) {
            return;
        }
        count = AppSDK.getInstance().getLoginConfig().getCountDownSMS();
        smsCode.setFocusable(true);
        smsCode.requestFocus();
        String phoneNum = phoneNumEdit.getText().toString();
        if (phoneNum.length() == 11 && phoneNum.startsWith("1")) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("accountNum", phoneNum);
            data.put("verifyCodeTp", "login");
            UserLogin.sendVerifyCode(data, new OnHttpListener<HttpData<ResultData>>() {
                @Override
                public void onFail(Exception e) {
                    count = 0;
                    Utils.showToast("验证码发送失败");
                }

                @Override
                public void onSucceed(HttpData<ResultData> obj) {
                    // On errCode 0, the countdown length comes from the server's waitSecond unless
                    // data is missing or waitSecond is -1 or less, in which case the config value
                    // is used. Example: waitSecond 45 gives count 45 and a first display of "44秒";
                    // waitSecond -1 uses getCountDownSMS().
                    if (obj.getMeta().getErrCode() == 0) { //验证码获取成功
                        count = obj.getData() != null ? obj.getData().waitSecond : 0;
                        // The success toast needs sendSuccess; otherwise the server's data.msg is
                        // shown, or the meta message when data is null.
                        if (obj.getData() != null && obj.getData().sendSuccess) {
                            Utils.showToast("验证码发送成功");
                        } else {
                            Utils.showToast(obj.getData() != null ? obj.getData().msg : obj.getMeta().getMessage());
                        }
                        if (obj.getData() == null || obj.getData().waitSecond <= -1) {
                            count = AppSDK.getInstance().getLoginConfig().getCountDownSMS();
                        } else {
                            count = obj.getData().waitSecond;
                        }
                        // post runs the first tick right away, so the label switches to seconds
                        // without a one-second gap.
                        countDown.post(countDownRunnable);
                        sendSmsCode.setTextColor(Color.parseColor("#A2A2A2"));
                    } else {
                        Utils.showToast(obj.getMeta().getMessage());
                        count = 0;
                    }
                }
            });
        } else {
            count = 0;
            Utils.showToast("请输入正确的手机号码");
        }
    }

    //Login 的界面显示的时候，调用此方法
    private void sendStartLoginEvent() {
        HashMap<String, Object> data = new HashMap<>(4);
        data.put("start_callback", AppSDK.getInstance().getLoginConfig().getNetWorkLoginList());
        data.put("view", logViewType);
        HTLogUtils.htLogEvent("sdk_startlogin", data, null);
    }

    //防止重复点击，1秒内只触发一次登录请求
    private void startLoginAction(String actionType) {
        long now = System.currentTimeMillis();
        if (now - lastLoginTime < 1000) {
            return;
        }
        lastLoginTime = now;
        UserLogin.isLoginDialogShow = true;
        if (currentAction != null) {
            UserActionResponse.getInstance().replyActionToNative(actionType, currentAction.getTag(), null);
        } else {
            UserActionResponse.getInstance().replyActionToNative(actionType, 0, null);
        }
    }


    /**
     * While unchecked, the agreement dialog sets the box from the button pressed and nothing more,
     * so the user must tap the icon again. Once agreed, it asks for a new dialog showing the
     * one-key panel and closes this one.
     */
    private void otherOnekeyLogin() {
        if (isAgreementUnchecked() && !isDouYin) {
            new AgreementDialog(AppSDK.getInstance().getActContext(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.Agree) {
                        setAgreeCheck(true);
                    } else if (v.getId() == R.id.notAgree) {
                        setAgreeCheck(false);
                    }
                }
            }).show();
        } else {
            UserLogin.isLoginDialogShow = true;
            showOnekeyLoginDlg();
            dismiss();
        }
    }

    /**
     * Needs no agreement check because it only switches panels: it dispatches a request for the
     * "app-mobile" dialog and closes this one.
     */
    private void otherMobileLogin() {
        UserLogin.isLoginDialogShow = true;
        showMobileLoginDlg();
        dismiss();
    }

    /**
     * When the app is missing, it replies with error 10032 under the request's action name and
     * tag, and the dialog stays open.
     */
    private void otherQQLogin() {
        if (isAgreementUnchecked()) {
            showAgreementDialog();
        } else {
            if (AppSDK.getInstance().getSdkConfig().isQQInstalled) {
                UserLogin.isLoginDialogShow = true;
                if (currentAction != null) {
                    UserActionResponse.getInstance().replyActionToNative("native-req-action-qq-login-code", currentAction.getTag(), null);
                } else {
                    UserActionResponse.getInstance().replyActionToNative("native-req-action-qq-login-code", 0, null);
                }
            } else {
                //没有安装QQ应用
                if (currentAction != null) {
                    UserActionResponse.getInstance().replyActionError(currentAction.action, currentAction.getTag(), 10032, StrUtils.getString(10032));
                } else {
                    UserActionResponse.getInstance().replyActionError("user_login_show_dialog", 0, 10032, StrUtils.getString(10032));
                }
            }
        }
    }

    /**
     * A missing app shows a toast and returns, so the dialog stays open and no reply is sent.
     */
    private void otherWechatLogin() {
        if (isAgreementUnchecked()) {
            showAgreementDialog();
        } else {
            if (!AppSDK.getInstance().getSdkConfig().isWeChatInstalled) {
                Utils.showToast("未安装微信");
                return;
            }
            if (AppSDK.getInstance().getSdkConfig().isWeChatInstalled) {
                UserLogin.isLoginDialogShow = true;
                if (currentAction != null) {
                    UserActionResponse.getInstance().replyActionToNative("native-wx-getcode", currentAction.getTag(), null);
                } else {
                    UserActionResponse.getInstance().replyActionToNative("native-wx-getcode", 0, null);
                }
            } else {
                //没有安装微信应用
                if (currentAction != null) {
                    UserActionResponse.getInstance().replyActionError(currentAction.action, currentAction.getTag(), 10011, StrUtils.getString(10011));
                } else {
                    UserActionResponse.getInstance().replyActionError("user_login_show_dialog", 0, 10011, StrUtils.getString(10011));
                }
            }
        }
    }

    private void otherDouyinLogin() {
        if (isAgreementUnchecked()) {
            showAgreementDialog();
        } else {
            UserLogin.isLoginDialogShow = true;
            UserActionResponse.getInstance().replyActionToNative("native-req-action-douyin-login-code", currentAction == null ? 0 : currentAction.getTag(), null);
        }
    }

    private void showDouYinMiniGame() {
        Action action = new Action();
        action.extra = new HashMap<>();
        action.extra.put("message", "如果您在抖音小游戏中存在进度,那么您需要在2023年7月7日后至少在抖音平台登录过一次小游戏才可同步该进度,否则游戏进度会重置!");
        action.extra.put("title", "账号互通提示");
        action.extra.put("cancel", true);
        action.extra.put("action", true);
        action.extra.put("actionText", "继续登录");
        action.extra.put("cancelText", "取消");
        CustomDialog dialog = new CustomDialog(AppSDK.getInstance().actContext, action, new ActionCallback() {
            @Override
            public void onActionCallback(Action answer) {
                String data = SafeMap.transformTo(answer.extra, "action", "action");
                if (data.equals("action")) {
                    UserLogin.isLoginDialogShow = true;
                    UserActionResponse.getInstance().replyActionToNative("native-req-action-douyin-login-code", currentAction == null ? 0 : currentAction.getTag(), null);
                }
            }
        });
        dialog.show();
    }

    private void otherTapTapLogin() {
        if (isAgreementUnchecked()) {
            showAgreementDialog();
        } else {
            UserLogin.isLoginDialogShow = true;
            UserActionResponse.getInstance().replyActionToNative("native-req-action-tap-login-code", currentAction == null ? 0 : currentAction.getTag(), null);
        }
    }

    /**
     * The visitor login runs only when there is a request to answer, but the dialog is dismissed
     * either way.
     */
    private void otherVisitorLogin() {
        if (isAgreementUnchecked()) {
            showAgreementDialog();
        } else {
            if (currentAction != null) {
                UserLogin.visitorLogin(currentAction);
            }
            dismiss();
        }
    }

    /**
     * The tag comes from initOtherLogin. "app-one-key-mobile" falls back to the SMS panel when
     * one-key login is not initialised, and tags not listed do nothing.
     */
    private void otherLoginSwitch(View v) {
        String tagType = (String) v.getTag();
        Log.d(TAG, "TagType=" + tagType);
        switch (tagType) {
            case "app-mobile":
                otherMobileLogin();
                break;
            case "app-one-key-mobile":
                if (AppSDK.getInstance().getSdkConfig().isOneKeyInited) {
                    otherOnekeyLogin();
                } else {
                    otherMobileLogin();
                }
                break;
            case "app-visitor":
                otherVisitorLogin();
                break;
            case "app-qq":
                otherQQLogin();
                break;
            case "app-we":
                otherWechatLogin();
                break;
            case "app-douyin":
                otherDouyinLogin();
                break;
            case "app-taptap":
                otherTapTapLogin();
                break;
        }
    }


    //弹窗内按钮的点击
    private final View.OnClickListener listenerCallback = v -> {
        // Closing counts as a cancelled login: it replies with meta 10017 under the request's
        // action and tag, or the default action name and tag 0, then dismisses.
        if (v.getId() == com.lanbero.gamesdk.common.R.id.closeImg) { //点击叉
            Log.d(TAG, "closeImg");
            Action action;
            if (currentAction != null) {
                action = new Action(currentAction.action, currentAction.getTag(), null);
            } else {
                action = new Action("user_login_show_dialog", 0, null);
            }
            action.meta = new Action.ActionMeta(10017, StrUtils.getString(10017));
            UserActionResponse.getInstance().replyAction(action);
            dismiss();
        } else if (v.getId() == R.id.item1 || v.getId() == R.id.item2 || v.getId() == R.id.item3 || v.getId() == R.id.item4) {
            otherLoginSwitch(v);
        } else if (v.getId() == com.lanbero.gamesdk.common.R.id.checkView || v.getId() == com.lanbero.gamesdk.common.R.id.agreement_layout) {
            setCheckAgreement();
        } else if (v.getId() == com.lanbero.gamesdk.common.R.id.userAgreement) { //点击用户协议
            showUserAgreement();
        } else if (v.getId() == com.lanbero.gamesdk.common.R.id.privacyAgreement) { //点击隐私条款
            showPrivacyAgreement();
        } else if (v.getId() == com.lanbero.gamesdk.common.R.id.beian) {
            showBeiAn();
        }
    };

    /**
     * Flips the Boolean held in the tag; a tag that is not a Boolean leaves the state unchanged.
     */
    private void setCheckAgreement() {
        Object status = checkView.getTag();
        if (status instanceof Boolean) {
            setAgreeCheck(!(boolean) status);
        }
    }

    //协议是否未勾选
    public boolean isAgreementUnchecked() {
        if (checkView != null) {
            return !((boolean) checkView.getTag());
        }
        return true;
    }

    /**
     * Does nothing before the views exist. The tag is the source of truth, and the checkbox image
     * and the preference are updated to match it.
     */
    public void setAgreeCheck(boolean isAgree) {
        if (checkView != null) {
            //设置状态
            checkView.setTag(isAgree);
            Log.d(TAG, "checkStatus=" + isAgree);
            if (isAgree) {
                Utils.putPreBoolean(AGREENPROTOCOL, true);
                checkView.setImageResource(R.drawable.btn_checked);
            } else {
                Utils.putPreBoolean(AGREENPROTOCOL, false);
                checkView.setImageResource(R.drawable.btn_uncheck);
            }
        }
    }

    /**
     * Builds a fresh show-dialog request for the one-key panel that carries the current config
     * flags and the original tag, and sends it through ActionCenter; the caller then dismisses
     * this dialog.
     */
    private void showOnekeyLoginDlg() {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("dialogType", "app-one-key-mobile");
        extra.put("showOtherLogin", AppSDK.getInstance().getLoginConfig().isShowOtherLoginView());
        extra.put("isHiddenClose", AppSDK.getInstance().getLoginConfig().isDialogHiddenClose());
        extra.put("isFromOnekey", false);

        Action action = currentAction != null ? new Action("user_login_show_dialog", currentAction.getTag(), extra) : new Action("user_login_show_dialog", 0, extra);
        ActionCenter.getInstance().dispatchActionToResponses(action);
    }

    private void showMobileLoginDlg() {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("dialogType", "app-mobile");
        extra.put("showOtherLogin", AppSDK.getInstance().getLoginConfig().isShowOtherLoginView());
        extra.put("isHiddenClose", AppSDK.getInstance().getLoginConfig().isDialogHiddenClose());
        extra.put("isFromOnekey", false);

        Action action = currentAction != null ? new Action("user_login_show_dialog", currentAction.getTag(), extra) : new Action("user_login_show_dialog", 0, extra);
        ActionCenter.getInstance().dispatchActionToResponses(action);

    }

    /**
     * Agree only ticks the box and does not resume the login that triggered it; the other button
     * leaves the state unchanged.
     */
    private void showAgreementDialog() {
        new AgreementDialog(AppSDK.getInstance().getActContext(), v -> {
            if (v.getId() == R.id.Agree) {
                setAgreeCheck(true);
            }
        }).show();
    }

    //用户协议
    private void showUserAgreement() {
        Intent intent = new Intent(AppSDK.getInstance().getActContext(), WebBrowser.class);
        intent.putExtra("url", AppSDK.getInstance().getLoginConfig().getUserAgreementUrl(AppSDK.getInstance().getActContext()));
        AppSDK.getInstance().getActContext().startActivity(intent);
        Log.d(TAG, "userAgreement");
    }

    //隐私条款
    private void showPrivacyAgreement() {
        Log.d(TAG, "privacyAgreement");
        Intent intent = new Intent(AppSDK.getInstance().getActContext(), WebBrowser.class);
        intent.putExtra("url", AppSDK.getInstance().getLoginConfig().getPrivacyAgreementUrl(AppSDK.getInstance().getActContext()));
        AppSDK.getInstance().getActContext().startActivity(intent);
    }

    // 备案
    private void showBeiAn() {
        Log.d(TAG, "privacyAgreement");
        Intent intent = new Intent(AppSDK.getInstance().getActContext(), WebBrowser.class);
        intent.putExtra("url", AppSDK.getInstance().getAppSDKConfig().icpRegisterUrl);
        AppSDK.getInstance().getActContext().startActivity(intent);
    }

    /**
     * 快捷登录 手机号登录
     */

    private void smsCodeLogin() {
        String phone = phoneNumEdit.getText().toString();
        String code = smsCode.getText().toString();
        if (phone.length() == 0) { //输入的号码为空
            Utils.showToast("请输入手机号");
            return;
        }
        if (phone.length() != 11 || !phone.startsWith("1")) {
            Utils.showToast("手机号格式错误");
            return;
        }
        if (phone.startsWith("1")) { //验证码登录
            if (code.length() == 0) {
                Utils.showToast("请输入短信验证码");
                return;
            }
            if (code.length() != 6) {
                Utils.showToast("验证码位数错误");
                return;
            }
            HashMap<String, Object> data = new HashMap<>();
            data.put("mobile", phone);
            data.put("smsCode", code);
            UserLogin.mobileLogin(data, new OnHttpListener<HttpData<LoginData>>() {
                @Override
                public void onFail(Exception e) {
                    HashMap<String, Object> mobileError = new HashMap<>(4);
                    mobileError.put("login_type", "app_mobile");
                    mobileError.put("login_callback", e.toString());
                    HTLogUtils.htLogEvent("sdk_loginfail", mobileError, null);
                    Utils.showToast("手机登录失败");
                    isSendingVCode = false;
                }

                @Override
                public void onSucceed(HttpData<LoginData> obj) {
                    if (obj != null && obj.getMeta() != null) { //返回的东西不为空
                        if (obj.getMeta().getErrCode() == 0) {
                            LoginData data = obj.getData();
                            if (data != null) {
                                UserLogin.onMobileLogin(data, currentAction.getTag(), Utils.objectToMap(data.getCombUser()));
                                dismiss();
                            }
                        } else {
                            // A non-zero errCode is logged as sdk_loginfail and shown as a toast
                            // only when the server sent a message; otherwise it fails silently and
                            // the dialog stays open.
                            if (obj.getMeta().getMessage() != null) {
                                HashMap<String, Object> mobileError = new HashMap<>(4);
                                mobileError.put("login_type", "app_mobile");
                                mobileError.put("login_callback", obj.getMeta().getMessage());
                                HTLogUtils.htLogEvent("sdk_loginfail", mobileError, null);
                                Utils.showToast(obj.getMeta().getMessage());
                            }
                        }
                    }
                    isSendingVCode = false;
                }
            });
        }
    }
}
