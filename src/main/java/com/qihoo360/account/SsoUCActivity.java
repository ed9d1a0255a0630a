/*
 * Builds the login form in code, with the captcha input hidden until the server asks for one. A
 * button tap starts an asynchronous Login, and an image tap starts a Captcha request. Both share
 * mAuthKey and report back on the main looper through this activity's listener methods. Each
 * failure goes through showError, which re-enables the button. Success saves the account and
 * finishes the activity.
 */
package com.qihoo360.account;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.api.auth.Captcha;
import com.qihoo360.accounts.api.auth.Login;
import com.qihoo360.accounts.api.auth.i.ICaptchaListener;
import com.qihoo360.accounts.api.auth.i.ILoginListener;
import com.qihoo360.accounts.api.auth.model.CaptchaData;
import com.qihoo360.accounts.api.auth.model.UserTokenInfo;
import com.qihoo360.accounts.api.auth.p.ClientAuthKey;
import com.qihoo360.accounts.sso.cli.QihooSsoAPI;
import com.qihoo360.bobao.R;

import org.json.JSONObject;

/**
 * Signs in with user name (or e-mail or mobile) and password. The account is saved through
 * AccountHelper, attached to the SSO service, and the activity finishes with RESULT_OK. Extras:
 * AccountBundles.userOpKey (the operation, login) and initUserKey (the name to fill in).
 */
public class SsoUCActivity extends Activity implements View.OnClickListener, ILoginListener, ICaptchaListener {

    /**
     * Built once in onCreate and reused for every Login and Captcha request.
     */
    private ClientAuthKey mAuthKey;
    private EditText mUser;
    private EditText mPassword;
    private EditText mCaptcha;
    private ImageView mCaptchaImage;
    private TextView mError;
    private Button mLogin;
    /**
     * Set by onCaptchaSuccess. It is sent with a login only while the captcha field has text.
     */
    private String mCaptchaId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.accounts_login_title);
        mAuthKey = new ClientAuthKey(AccountConstants.clientAuthFrom, AccountConstants.clientAuthSignKey,
                AccountConstants.clientAuthCryptKey);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels; at density 2.0 this gives 32 px on each side.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        mUser = addField(layout, R.string.accounts_hint_user, InputType.TYPE_CLASS_TEXT);
        // With no extra the field stays empty.
        mUser.setText(getIntent().getStringExtra(AccountBundles.initUserKey));
        mPassword = addField(layout, R.string.accounts_hint_password,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mCaptcha = addField(layout, R.string.accounts_hint_captcha, InputType.TYPE_CLASS_TEXT);
        mCaptchaImage = new ImageView(this);
        mCaptchaImage.setOnClickListener(this);
        layout.addView(mCaptchaImage);
        mCaptcha.setVisibility(View.GONE);
        mCaptchaImage.setVisibility(View.GONE);
        mError = new TextView(this);
        mError.setTextColor(Color.RED);
        layout.addView(mError);
        mLogin = new Button(this);
        mLogin.setText(R.string.accounts_login);
        mLogin.setOnClickListener(this);
        layout.addView(mLogin);
        setContentView(layout);
    }

    /**
     * Fields are added to the layout in call order, which fixes their order on screen.
     */
    private EditText addField(LinearLayout layout, int hint, int inputType) {
        EditText field = new EditText(this);
        field.setHint(hint);
        field.setSingleLine();
        field.setInputType(inputType);
        layout.addView(field);
        return field;
    }

    @Override
    public void onClick(View v) {
        // A tap on the image fetches a fresh captcha; onCaptchaSuccess shows it.
        if (v == mCaptchaImage) {
            new Captcha(this, mAuthKey, getMainLooper(), this).getCaptcha();
            return;
        }
        mError.setText(null);
        // The button stays disabled until showError re-enables it; on success the activity
        // finishes instead.
        mLogin.setEnabled(false);
        String code = mCaptcha.getText().toString();
        // An empty answer sends a null captcha id, so a stale id is never paired with no code.
        new Login(this, mAuthKey, getMainLooper(), this).login(mUser.getText().toString(),
                mPassword.getText().toString(), code, TextUtils.isEmpty(code) ? null : mCaptchaId);
    }

    private void showError(String message) {
        mError.setText(message);
        mLogin.setEnabled(true);
    }

    @Override
    public void onLoginSuccess(UserTokenInfo info) {
        QihooAccount account = info.toQihooAccount();
        AccountHelper.saveAccount(this, account);
        QihooSsoAPI.getInstance(getApplicationContext(), AccountConstants.clientAuthFrom,
                AccountConstants.clientAuthSignKey, AccountConstants.clientAuthCryptKey).attachAccount(account);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onLoginError(int errorType, int errorCode, String errorMessage, JSONObject errorDetail) {
        // The server's own message is kept when present. Otherwise codes 20015, 20100 and 20012
        // map to their own strings, and any other code is shown inside the generic failure text,
        // e.g. 20200 is formatted into accounts_error_failed.
        if (TextUtils.isEmpty(errorMessage)) {
            switch (errorCode) {
                case 20015:
                    errorMessage = getString(R.string.accounts_error_empty);
                    break;
                case 20100:
                    errorMessage = getString(R.string.accounts_error_network);
                    break;
                case 20012:
                    errorMessage = getString(R.string.accounts_error_cert);
                    break;
                default:
                    errorMessage = getString(R.string.accounts_error_failed, errorCode);
                    break;
            }
        }
        showError(errorMessage);
    }

    @Override
    public void onRegNeedCaptcha() {
        showCaptcha(R.string.accounts_need_captcha);
    }

    @Override
    public void onRegWrongCaptcha() {
        showCaptcha(R.string.accounts_wrong_captcha);
    }

    /**
     * Clears the old answer, shows both captcha views, and requests a new image by passing the
     * image to onClick. A wrong answer therefore always gets a fresh image.
     */
    private void showCaptcha(int message) {
        showError(getString(message));
        mCaptcha.setText(null);
        mCaptcha.setVisibility(View.VISIBLE);
        mCaptchaImage.setVisibility(View.VISIBLE);
        onClick(mCaptchaImage);
    }

    @Override
    public void onLoginNeedEmailActive(String loginEmail, String mailHostUrl) {
        showError(getString(R.string.accounts_need_active, loginEmail));
    }

    @Override
    public void onCaptchaSuccess(CaptchaData data) {
        // The id is kept for the next login, which sends it beside the typed answer.
        mCaptchaId = data.sc;
        mCaptchaImage.setImageBitmap(BitmapFactory.decodeByteArray(data.bytes, 0, data.bytes.length));
    }

    @Override
    public void onCaptchaError(int errorCode) {
        showError(getString(R.string.accounts_error_failed, errorCode));
    }
}
