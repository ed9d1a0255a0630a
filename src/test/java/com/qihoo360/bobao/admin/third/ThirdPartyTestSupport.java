package com.qihoo360.bobao.admin.third;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.qihoo360.bobao.MiscTestSupport;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/** Test setup for the share and login helpers: fresh singletons, fake target apps. */
public class ThirdPartyTestSupport {

    /** The helpers are process singletons that keep the first Context; each test starts anew. */
    public static void resetSingletons() throws Exception {
        MiscTestSupport.reset(WeChatManager.class, QqLogin.class, com.tencent.tauth.Tencent.class);
    }

    /** Installs a package; WeChat carries the signature that the WeChat SDK checks. */
    public static void install(String packageName) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        if ("com.tencent.mm".equals(packageName)) {
            Field f = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
            f.setAccessible(true);
            info.signatures = new Signature[]{new Signature((String) f.get(null))};
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
