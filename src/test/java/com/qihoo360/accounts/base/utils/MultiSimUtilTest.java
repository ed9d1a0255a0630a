/*
 * Checks that MultiSimUtil falls back to a single SIM when the dual-SIM plug-in can't be loaded.
 * An unsigned jar is written where the loader looks, so certificate collection yields null and no
 * dual telephony is created. SIM presence then follows the one TelephonyManager, and sendSms goes
 * through the default SmsManager.
 */
package com.qihoo360.accounts.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.qihoo360.mobilesafe.dual.DualMainEntry;
import com.qihoo360.mobilesafe.dual.utils.DualUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiSimUtilTest {

    /** The plug-in jar can't be had: an unsigned one where the loader looks is refused. */
    @Test
    public void unsignedPluginIsRefusedAndTheSmsGoesOutByTheOneSim() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // The jar goes in the app's files directory under the name dmss.jar. Its one classes.dex
        // entry holds three bytes and carries no signature.
        File jar = ctx.getFileStreamPath("dmss.jar");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(jar))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[] {1, 2, 3});
        }

        // init runs after the jar is written, so the loader finds it.
        MultiSimUtil.init(ctx);
        assertNull(DualUtil.collectCertificates(jar.getPath()));
        assertNull(DualMainEntry.getDualTelephony());
        assertFalse(MultiSimUtil.isMultiSimCard(ctx));
        // Without the plug-in, SIM2 is reported absent. SIM1 follows the TelephonyManager state:
        // it is present until that state is set to absent.
        assertTrue(MultiSimUtil.isSimCardExist(ctx, MultiSimUtil.SimNo.SIM1));
        assertFalse(MultiSimUtil.isSimCardExist(ctx, MultiSimUtil.SimNo.SIM2));
        shadowOf(ctx.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertFalse(MultiSimUtil.isSimCardExist(ctx, MultiSimUtil.SimNo.SIM1));

        PendingIntent sent = PendingIntent.getBroadcast(ctx, 0, new Intent("SENT_SMS_ACTION"), PendingIntent.FLAG_IMMUTABLE);
        // Even with SIM1 absent, the message goes out through SmsManager.getDefault with the same
        // address, text and sent intent.
        MultiSimUtil.sendSms(ctx, "10690133603", "md5##code##from##no", sent, MultiSimUtil.SimNo.SIM1);
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("10690133603", sms.getDestinationAddress());
        assertEquals("md5##code##from##no", sms.getText());
        assertEquals(sent, sms.getSentIntent());
    }
}
