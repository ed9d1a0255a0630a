/*
 * Prepares a jar in the app's private files directory and opens it with a DexClassLoader, so
 * classes in it can be loaded by name. The constructor builds the loader once, and loadClass
 * reuses it for every lookup. The jar is recopied from assets when isFileUpdated reports false,
 * and again when its signing certificate fails checkQihooSign.
 */
package com.qihoo360.mobilesafe.dual.loader;

import android.content.Context;
import android.content.pm.Signature;

import com.qihoo360.mobilesafe.dual.utils.DualUtil;

import dalvik.system.DexClassLoader;

import java.io.File;

/**
 * 
 * DualDexLoader,用于加载双卡dex模块
 * 
 */
public class DualDexLoader {
	private static final boolean DEBUG = true;
	private final Context mContext;
	private final DexClassLoader mDexClassLoader;
	private final static String DMSS = "dmss.jar";
	private final static String QIHOO_JAR_ADDIN_SIG = "dc6dbd6e49682a57a8b82889043b93a8";
	private final static String TAG = "DualDexManager";

    public DualDexLoader(Context context)
    {
        mContext = context;
        mDexClassLoader = getDexClassLoader();
    }

    /**
     * Accepts only a jar with exactly one signer certificate whose encoded bytes have an MD5 equal
     * to the constant. A null result or multiple certificates are rejected.
     */
    private boolean checkQihooSign(String path)
    {
        Signature s[] = DualUtil.collectCertificates(path);
        if (s == null || s.length != 1)
        {
            return false;
        }
        byte cer[] = s[0].toByteArray();
        String md5 = DualUtil.getMD5(cer);
        if (!md5.equals(QIHOO_JAR_ADDIN_SIG)) {
            return false;
        }

        return true;
    }
    
	/**
	 * Returns null if the jar file does not exist after the copy step.
	 */
	private DexClassLoader getDexClassLoader() {
		if(!DualUtil.isFileUpdated(mContext, DMSS)) {
			DualUtil.copyAssetToFile(mContext, DMSS, mContext.getFileStreamPath(DMSS), true);
		}
		
		File outputFile = mContext.getFileStreamPath(DMSS);
		if(outputFile.exists()) {
			if(!checkQihooSign(outputFile.getAbsolutePath())) {
			    DualUtil.copyAssetToFile(mContext, DMSS, mContext.getFileStreamPath(DMSS), true);
			}
			// Optimized dex output goes to the jar's own directory. The app's class loader is the
			// parent, so classes are looked up there first.
			DexClassLoader dexClassLoader = new DexClassLoader(outputFile.getAbsolutePath(), outputFile.getParent(), null, mContext.getClassLoader());
			
			return dexClassLoader;
		} else {
			return null;
		}
	}
	
	/**
	 * Returns null when the class is not found or any exception is thrown, including when no
	 * loader was created.
	 */
	public Class loadClass(String className) {
		Class loadClass = null;
		
		try {
			loadClass = mDexClassLoader.loadClass(className);
		} catch (Exception e) {
		}
		
		return loadClass;
	}
}
