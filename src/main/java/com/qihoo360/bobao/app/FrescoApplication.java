/*
 * Initializes the Fresco image pipeline after the base application setup. Its main and small-image
 * disk caches are kept under the app's external cache directory in separate subfolders.
 */
package com.qihoo360.bobao.app;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

public class FrescoApplication extends BaseApplication {

    @Override
    public void onCreate() {
        // super.onCreate runs first, so BaseApplication's fields and crash handler exist before
        // Fresco starts.
        super.onCreate();
        DiskCacheConfig mainDiskCacheConfig = DiskCacheConfig.newBuilder(this)
                .setBaseDirectoryPath(this.getExternalCacheDir())
                .setBaseDirectoryName("image").build();
        DiskCacheConfig smallImageDiskCacheConfig = DiskCacheConfig.newBuilder(this)
                .setBaseDirectoryPath(this.getExternalCacheDir())
                .setBaseDirectoryName("small-image").build();
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                .setMainDiskCacheConfig(mainDiskCacheConfig)
                .setSmallImageDiskCacheConfig(smallImageDiskCacheConfig)
                .build();
        // Fresco must be initialized before any SimpleDraweeView, such as those the adapters
        // inflate, is created.
        Fresco.initialize(this, config);
    }
}
