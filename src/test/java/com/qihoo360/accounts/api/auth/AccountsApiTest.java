/*
 * Exercises the account API classes end to end against the AccountsServer started before each
 * test. Each request object takes the application, the client key, the main looper and a listener
 * made by one shared Calls. Results are therefore read with calls.next in arrival order, and a
 * test fails if a different callback comes first. Fresh e-mails and mobile numbers derived from
 * System.nanoTime keep registrations from clashing with accounts already on the server. The SMS
 * tests play the phone's part by hand: an incoming PDU broadcast for the down flow, and the
 * sent-SMS broadcast plus a gateway request for the up flow.
 */
package com.qihoo360.accounts.api.auth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;

import com.qihoo360.account.AccountConstants;
import com.qihoo360.accounts.Calls;
import com.qihoo360.accounts.api.CoreConstant.ResponseDataType;
import com.qihoo360.accounts.api.auth.i.ICaptchaListener;
import com.qihoo360.accounts.api.auth.i.IDownSmsRegListener;
import com.qihoo360.accounts.api.auth.i.IEmailRegisterListener;
import com.qihoo360.accounts.api.auth.i.ILoginListener;
import com.qihoo360.accounts.api.auth.i.IModifyPwdListener;
import com.qihoo360.accounts.api.auth.i.IQucRpcListener;
import com.qihoo360.accounts.api.auth.i.IRefreshListener;
import com.qihoo360.accounts.api.auth.i.IRegisterListener;
import com.qihoo360.accounts.api.auth.i.IRequestListener;
import com.qihoo360.accounts.api.auth.i.ISendActiveEmailListener;
import com.qihoo360.accounts.api.auth.i.IUpSmsRegListener;
import com.qihoo360.accounts.api.auth.i.IUploadHeadSheatListenser;
import com.qihoo360.accounts.api.auth.model.CaptchaData;
import com.qihoo360.accounts.api.auth.model.UserTokenInfo;
import com.qihoo360.accounts.api.auth.p.ClientAuthKey;
import com.qihoo360.accounts.api.auth.p.model.RpcResponseInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSmsManager;

import stubs.accounts.AccountsServer;

/** The accounts API against the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountsApiTest {

    private final Application ctx = RuntimeEnvironment.getApplication();
    private final Looper main = Looper.getMainLooper();
    private final ClientAuthKey key = new ClientAuthKey(AccountConstants.clientAuthFrom,
            AccountConstants.clientAuthSignKey, AccountConstants.clientAuthCryptKey);
    /**
     * One recorder serves every listener in a test, so next() sees the callbacks of all request
     * objects as one sequence.
     */
    private final Calls calls = new Calls();

    @Before
    public void startServer() throws Exception {
        AccountsServer.start();
    }

    private static String uniqueEmail() {
        return "u" + System.nanoTime() + "@mail.example";
    }

    private UserTokenInfo login(String u, String p) {
        new Login(ctx, key, main, calls.as(ILoginListener.class)).login(u, p, null, null);
        // The first argument of onLoginSuccess is the UserTokenInfo carrying the session's q and
        // t.
        return (UserTokenInfo) calls.next("onLoginSuccess")[0];
    }

    private void register(String email, String password) {
        new EmailRegister(ctx, key, main, calls.as(IRegisterListener.class)).register(email, password, null, null);
        calls.next("onRegSuccess");
    }

    @Test
    public void loginThenProfileCalls() throws Exception {
        String email = uniqueEmail();
        register(email, "secret1");
        UserTokenInfo user = login(email, "secret1");
        assertEquals(email, user.mLoginEmail);

        // The profile calls authenticate with the q and t from the login, not with the password.
        new ModifyNickname(ctx, key, main, calls.as(IRequestListener.class)).request(user.q, user.t, "新昵称");
        calls.next("onRequestSuccess");
        new RefreshUser(ctx, key, main, calls.as(IRefreshListener.class)).refresh(email, user.q, user.t, null, null);
        assertEquals("新昵称", ((UserTokenInfo) calls.next("onRefreshSuccess")[0]).mNickname);

        // QucRpc takes the cookies as a map keyed Q and T.
        Map<String, String> qt = new HashMap<>();
        qt.put("Q", user.q);
        qt.put("T", user.t);
        new QucRpc(ctx, key, main, calls.as(IQucRpcListener.class)).request("UserIntf.getUserInfo", new ArrayList(), qt,
                ResponseDataType.RESPONSE_JSONOBJECT);
        assertEquals(user.qid, ((RpcResponseInfo) calls.next("onRpcSuccess")[0]).getJsonObject().getString("qid"));

        // The bytes start with the PNG signature's first byte. The callback's first argument is a
        // URL, and fetching it must return these bytes unchanged.
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2};
        new ModifyUserHeadShot(ctx, key, main, calls.as(IUploadHeadSheatListenser.class)).request(user.q, user.t, "s",
                new DataInputStream(new ByteArrayInputStream(image)), "head.png");
        assertArrayEquals(image, Calls.getBytes((String) calls.next("onRpcSuccess")[0]));

        new ModifyPwd(ctx, key, main, calls.as(IModifyPwdListener.class)).request(email, "secret1", "secret2");
        // Argument 1 of onModifyPwdSuccess is the new T, which must differ from the one issued at
        // login.
        assertNotEquals(user.t, calls.next("onModifyPwdSuccess")[1]);
        // The old session is closed: refreshing with it reports invalid Q/T (1042).
        new RefreshUser(ctx, key, main, calls.as(IRefreshListener.class)).refresh(email, user.q, user.t, null, null);
        calls.next("onInvalidQT");
        login(email, "secret2");
    }

    @Test
    public void emailRegistrationWaitsForActivation() throws Exception {
        String email = uniqueEmail();
        new EmailRegister(ctx, key, main, calls.as(IEmailRegisterListener.class))
                .registerNeedActiveEmail(email, "secret1", null, null);
        // A registration that needs activation reports a mail-site address built from the e-mail's
        // domain.
        assertEquals("http://mail.mail.example", calls.next("onRegSuccess")[0]);

        new Login(ctx, key, main, calls.as(ILoginListener.class)).login(email, "secret1", null, null);
        // A login before activation is refused with onLoginNeedEmailActive, which carries the
        // address.
        assertEquals(email, calls.next("onLoginNeedEmailActive")[0]);

        new SendActiveEmail(ctx, key, main, calls.as(ISendActiveEmailListener.class)).request(email, null);
        calls.next("onSendActiveEmail");
        String mail = Calls.get(AccountsServer.BASE + "/outbox?to=" + email);
        // The activation link is everything from the first http in the message. Opening it
        // activates the account, after which the password login succeeds.
        Calls.get(mail.substring(mail.indexOf("http")));
        login(email, "secret1");
    }

    @Test
    public void downSmsRegistration() throws Exception {
        // This gives an 11-digit number in the 139 range; a remainder of 12345678, for example,
        // gives 13912345678.
        String mobile = String.valueOf(13900000000L + System.nanoTime() % 100000000L);
        new DownSmsRegister(ctx, key, calls.as(IDownSmsRegListener.class)).register(mobile, "secret1");
        calls.next("onSMSRequestSuccess");

        // The server's outbox holds the text it sent to this number.
        String sms = Calls.get(AccountsServer.BASE + "/outbox?to=" + mobile);
        // That text is delivered as an incoming SMS broadcast with one PDU, and the registration
        // then finishes with onRegSuccess.
        ctx.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {deliverPdu("1069000000", sms)}));
        UserTokenInfo user = (UserTokenInfo) calls.next("onRegSuccess")[0];
        assertEquals(mobile, user.mSecPhoneNumber);
        login(mobile, "secret1");
    }

    @Test
    public void upSmsRegistration() throws Exception {
        String mobile = String.valueOf(13700000000L + System.nanoTime() % 100000000L);
        new UpSmsRegister(ctx, key, calls.as(IUpSmsRegListener.class)).register("secret1");
        // The shadow SmsManager records the registration text sent to the gateway number, and the
        // test relays it below.
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("10690133603", sms.getDestinationAddress());
        // The radio reports the SMS sent, and the gateway receives it from the phone's number.
        ctx.sendOrderedBroadcast(new Intent("SENT_SMS_ACTION"), null, null, null, Activity.RESULT_OK, null, null);
        shadowOf(main).idle();
        // The gateway request names the phone number as sender, and onRegSuccess must report that
        // number as the account.
        Calls.get(AccountsServer.BASE + "/sms?from=" + mobile + "&to=10690133603&text="
                + URLEncoder.encode(sms.getText(), "UTF-8"));
        // This advances the main looper's clock by five seconds so that delayed work posted on it
        // runs.
        shadowOf(main).idleFor(Duration.ofSeconds(5));
        assertEquals(mobile, ((UserTokenInfo) calls.next("onRegSuccess")[0]).u);
        login(mobile, "secret1");
    }

    /** A GSM SMS-DELIVER PDU with a UCS-2 body. */
    private static byte[] deliverPdu(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // There is no service-centre address, so its length octet is 0.
        pdu.write(0);
        // First octet 0x04: message type SMS-DELIVER, with no more messages to send.
        pdu.write(0x04);
        // The originating address gives its length in digits, then type 0x81 (unknown type, ISDN
        // numbering plan).
        pdu.write(from.length());
        pdu.write(0x81);
        // Digits are packed two per octet, low nibble first, with 0xF padding an odd count;
        // 1069000000 starts 0x01, 0x96.
        for (int i = 0; i < from.length(); i += 2) {
            int high = i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF;
            pdu.write(high << 4 | (from.charAt(i) - '0'));
        }
        // Protocol identifier 0 comes next, then data coding scheme 0x08, UCS-2, which matches the
        // UTF-16BE body.
        pdu.write(0);
        pdu.write(0x08);
        // These seven octets are the service-centre timestamp.
        pdu.writeBytes(new byte[] {0x62, 0x21, 0x61, 0x21, 0, 0, 0});
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        // For UCS-2 the user-data length counts octets, two per character.
        pdu.write(body.length);
        pdu.writeBytes(body);
        return pdu.toByteArray();
    }

    @Test
    public void wrongPasswordsThenCaptcha() {
        String email = uniqueEmail();
        register(email, "secret1");
        Login login = new Login(ctx, key, main, calls.as(ILoginListener.class));
        // Each of the three wrong passwords gives onLoginError, with the message in argument 2.
        for (int i = 0; i < 3; i++) {
            login.login(email, "wrong", null, null);
            assertEquals("用户名或密码错误", calls.next("onLoginError")[2]);
        }
        // After those failures, even the right password is answered with onRegNeedCaptcha.
        login.login(email, "secret1", null, null);
        calls.next("onRegNeedCaptcha");

        new Captcha(ctx, key, main, calls.as(ICaptchaListener.class)).getCaptcha();
        CaptchaData captcha = (CaptchaData) calls.next("onCaptchaSuccess")[0];
        // The captcha image begins with the PNG signature byte.
        assertEquals((byte) 0x89, captcha.bytes[0]);
        // The captcha session sc is sent back with the answer, and abcd is rejected with
        // onRegWrongCaptcha.
        login.login(email, "secret1", "abcd", captcha.sc);
        calls.next("onRegWrongCaptcha");
    }

    @Test
    @Config(instrumentedPackages = "com.qihoo360.accounts.api.util")
    public void clockOutsideCertificateWindow() {
        // Instrumented, the check reads Robolectric's clock, which starts in 1970.
        new Login(ctx, key, main, calls.as(ILoginListener.class)).login("editor", "editor123", null, null);
        // Argument 1 of onLoginError is the error code.
        assertEquals(20012, calls.next("onLoginError")[1]);
    }
}
