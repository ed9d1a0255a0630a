package com.qihoo360.bobao;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The Android host's part for Fresco (registered for every test in robolectric.properties): the JVM has no
 * native libraries, so SoLoader runs in test mode and the image pipeline with native code disabled.
 */
public class HostShadows {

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
