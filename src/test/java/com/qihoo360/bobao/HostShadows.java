package com.qihoo360.bobao;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;

import com.qihoo360.accounts.sso.svc.AccountService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The Android host's part. For Fresco (registered for every test in robolectric.properties): the JVM has no
 * native libraries, so SoLoader runs in test mode and the image pipeline with native code disabled. For the
 * app's services, which Robolectric only records: {@link #startServices}.
 */
public class HostShadows {

    private static final Map<String, ServiceController<?>> running = new HashMap<>();

    /**
     * Does what Android does with the app's own services: the SSO AccountService (manifest action
     * START_SERVICE) answers the binds, and each service started so far is created once and started.
     */
    @SuppressWarnings("unchecked")
    public static void startServices(Application app) throws Exception {
        if (running.isEmpty() || running.values().iterator().next().get().getApplication() != app) {
            running.clear();
            Intent bind = new Intent("com.qihoo360.accounts.action.START_SERVICE").putExtra("sdk_version", 1);
            ServiceController<AccountService> sso = Robolectric.buildService(AccountService.class, bind).create();
            running.put(AccountService.class.getName(), sso);
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AccountService.class),
                    sso.get().onBind(bind));
        }
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            String name = i.getComponent().getClassName();
            if (!running.containsKey(name)) {
                running.put(name, Robolectric.buildService((Class<? extends Service>) Class.forName(name), i).create());
            }
            running.get(name).withIntent(i).startCommand(0, 1);
        }
    }

    @Implements(SoLoader.class)
    public static class ShadowSoLoader {
        @Implementation
        protected static void init(Context context, int flags) {
            SoLoader.setInTestMode();
        }
    }

    @Implements(ImagePipelineConfig.Builder.class)
    public static class ShadowPipelineBuilder {
        @RealObject ImagePipelineConfig.Builder real;

        @Implementation
        protected ImagePipelineConfig build() {
            real.setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).experiment().setNativeCodeDisabled(true);
            return reflector(BuilderReflector.class, real).build();
        }
    }

    @ForType(ImagePipelineConfig.Builder.class)
    interface BuilderReflector {
        @Direct
        ImagePipelineConfig build();
    }
}
