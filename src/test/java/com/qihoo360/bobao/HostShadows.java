package com.qihoo360.bobao;

import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;

import com.qihoo360.accounts.sso.svc.AccountService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.reflector.Accessor;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The Android host's part. For Fresco (registered for every test in robolectric.properties): the JVM has no
 * native libraries, so SoLoader runs in test mode and the image pipeline with native code disabled. Sticky
 * broadcasts as Android hands them over: {@link ShadowContext} (registered too). For the app's services, which
 * Robolectric only records: {@link #startServices}, on a device as {@link #device} sets it.
 */
public class HostShadows {

    private static final Map<String, ServiceController<?>> running = new HashMap<>();

    /**
     * What a device reports and Robolectric doesn't: the sticky connectivity broadcast (connected), which a
     * receiver gets as it registers, and mounted external storage.
     */
    public static void device(Application app) {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, connectivity.getActiveNetworkInfo()));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageState(app.getExternalCacheDir(), Environment.MEDIA_MOUNTED);
    }

    /**
     * Does what Android does with the app's own services, on the {@link #device}: the SSO AccountService
     * (manifest action START_SERVICE) answers the binds, and each service started so far is created once and
     * started.
     */
    @SuppressWarnings("unchecked")
    public static void startServices(Application app) throws Exception {
        if (running.isEmpty() || running.values().iterator().next().get().getApplication() != app) {
            running.clear();
            Intent bind = new Intent("com.qihoo360.accounts.action.START_SERVICE").putExtra("sdk_version", 1);
            ServiceController<AccountService> sso = Robolectric.buildService(AccountService.class, bind);
            sso.get().onCreate(); // not create(): that runs the main looper, and the app's bind would find no binder
            running.put(AccountService.class.getName(), sso);
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AccountService.class),
                    sso.get().onBind(bind));
            device(app);
        }
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            String name = i.getComponent().getClassName();
            if (!running.containsKey(name)) {
                running.put(name, Robolectric.buildService((Class<? extends Service>) Class.forName(name), i).create());
            }
            running.get(name).withIntent(i).startCommand(0, 1);
        }
    }

    /**
     * Android hands a new receiver the sticky broadcasts it matches on the main thread, after registerReceiver
     * has returned (the registering code, a service's onCreate say, has run to its end); Robolectric calls the
     * receiver at once, inside registerReceiver.
     */
    @Implements(className = "android.app.ContextImpl")
    public static class ShadowContext extends ShadowContextImpl {
        @RealObject Context real;

        @Implementation
        @Override
        protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
            Map<String, Intent> sticky = reflector(StickyReflector.class,
                    Shadow.extract(ShadowInstrumentation.getInstrumentation())).getStickyIntents();
            Map<String, Intent> held = new LinkedHashMap<>(sticky);
            sticky.clear();
            super.registerReceiver(receiver, filter);
            sticky.putAll(held);
            Intent first = null;
            for (Intent intent : held.values()) {
                if (!filter.matchAction(intent.getAction())) continue;
                if (first == null) first = intent;
                if (receiver != null) new Handler(Looper.getMainLooper()).post(() -> receiver.onReceive(real, intent));
            }
            return first;
        }
    }

    @ForType(ShadowInstrumentation.class)
    interface StickyReflector {
        @Accessor("stickyIntents")
        Map<String, Intent> getStickyIntents();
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
