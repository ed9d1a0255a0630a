/*
 * Static wrappers around Environment and StatFs that report external storage state, standard
 * directories and sizes in bytes. Size methods multiply a block count by a block size, using the
 * long-returning StatFs getters from API 18 on and the older int getters below it.
 */
package com.qihoo360.bobao.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.os.EnvironmentCompat;

import java.io.File;
import java.io.IOException;

/**
 * @brief 文件存储辅助类，封装了各种获取磁盘空间、可读写状态等方法。
 */
public final class StorageUtils {
    static final boolean DEBUG = false;

    private StorageUtils() {
    }

    /**
     * 基于外部缓存目录判断存储是否已挂载
     */
    public static boolean isExternalStorageMounted(Context context) {
        // A null external cache dir is treated as not mounted; otherwise the state of the volume
        // holding that dir is compared.
        File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir == null) {
            return false;
        }
        String externalStorageState = EnvironmentCompat.getStorageState(externalCacheDir);

        return externalStorageState.equals(Environment.MEDIA_MOUNTED);
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static long getExternalStorageTotalSize(Context context) {
        long total;
        File externalStorageDirectory = Environment.getExternalStorageDirectory();

        StatFs stat = new StatFs(externalStorageDirectory.getPath());
        long blockSize, totalBlocks;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.getBlockSize();
            totalBlocks = stat.getBlockCount();
        } else {
            blockSize = stat.getBlockSizeLong();
            totalBlocks = stat.getBlockCountLong();
        }
        // Both operands are long, so the product is computed in 64 bits even when the values came
        // from the int getters.
        total = totalBlocks * blockSize;
        return total;
    }


    public static File getExternalStorageDirectory() throws IOException {
        return Environment.getExternalStorageDirectory();
    }

    public static File getDcimDirectory() throws IOException {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    }


    public static File getRootDirectory() {
        return Environment.getRootDirectory();
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static long getExternalStorageAvailableSize() {
        long reValue = 0;
        try {
            File file = getExternalStorageDirectory();

            StatFs stat = new StatFs(file.getAbsolutePath());
            long blockCount = 0;
            long blockSizes = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // Available blocks count only the space usable by apps, not the volume's total.
                blockCount = stat.getAvailableBlocksLong();
                blockSizes = stat.getBlockSizeLong();
            } else {
                blockCount = stat.getAvailableBlocks();
                blockSizes = stat.getBlockSize();
            }
            reValue = blockCount * blockSizes;
        } catch (Exception e) {
            Logger.printException(e);
            reValue = 0;
        }
        return reValue;
    }
}
