/*
 * Installs itself as the process-wide uncaught exception handler. On a crash it gathers the app
 * version and the Build fields, then writes them with the stack trace to a time-named file under
 * the cache directory's logs folder. Finally it kills the process. The singleton keeps the Context
 * from its first creation, and defaultHandler holds whichever handler was installed before that
 * creation.
 */
package com.qihoo360.bobao.content;

import android.content.Context;
import android.os.Build;

import com.qihoo360.bobao.util.AccountUtil;
import com.qihoo360.bobao.util.DateUtils;
import com.qihoo360.bobao.util.FileUtils;
import com.qihoo360.bobao.util.Logger;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	static final boolean DEBUG = true;

	/**
	 * Filled on each crash and never cleared, so repeated keys are overwritten rather than
	 * duplicated; HashMap gives no fixed line order in the log.
	 */
	private Map deviceInfo = new HashMap();
	private static CrashHandler instance;
	private Context mContext;

	private Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler() {

	}

	private CrashHandler(Context context) {
		this.mContext = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	/**
	 * Installs the same instance as default handler on every call; once the instance exists, later
	 * context arguments are ignored.
	 */
	public static CrashHandler getInstance(Context context) {
		if (instance == null) {
			instance = new CrashHandler(context);
		}
		Thread.setDefaultUncaughtExceptionHandler(instance);
		return instance;
	}

	private boolean handleCrash(Throwable throwable) {
		collectDeviceInfo();

		//记录异常日志到本地以便 debug
		saveCrashLog(throwable);

		return true;
	}

	private void saveCrashLog(Throwable ex) {
		StringBuffer sb = new StringBuffer();

		// Each entry becomes one "key=value" line ahead of the stack trace.
		for (Iterator iterator = deviceInfo.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry entry = (Map.Entry) iterator.next();
			String key = (String) entry.getKey();
			String value = (String) entry.getValue();
			sb.append(key + "=" + value + "\n");
		}

		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		// Each cause in the chain is written again after the main trace.
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		String result = writer.toString();
		sb.append(result);

		try {
			String time = DateUtils.formatNow("yyyyMMdd_HHmmss");
			final String cacheDir = "logs";
			String fileName = "crash-" + time + ".log";
			// The file name carries the current time to the second; any failure here is only
			// logged, so crash handling still goes on to exit.
			File currentDir = mContext.getCacheDir();
			File logDir = new File(currentDir, cacheDir);
			FileUtils.ensureDir(logDir);
			FileUtils.writeFile(sb.toString(), logDir, fileName);
		} catch (Exception e) {
			Logger.printError(e);
		}

	}

	private void exit() {
		Logger.info("exit");
		// Kills the process by its own pid; System.exit runs only if the kill has not already
		// ended it.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(1);
	}

	private void collectDeviceInfo() {

		try {
			deviceInfo.put("versionName", AccountUtil.getVersionName(mContext, mContext.getPackageName()));
			deviceInfo.put("versionCode", "" + AccountUtil.getVersionCode(mContext, mContext.getPackageName()));
		} catch (Exception e) {
			Logger.printError(e);
		}

		// Reads each declared field of Build with get(null); a field whose value is null or cannot
		// be read throws, is logged, and is skipped without stopping the loop.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				deviceInfo.put(field.getName(), field.get(null).toString());
			} catch (Exception e) {
				Logger.printError(e);
			}
		}

	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Logs the throwable before the device info and log file are written.
		Logger.printError(ex);
		handleCrash(ex);
		//如果自定义的处理器返回true，表示已处理。否则交给系统处理
		if (handleCrash(ex) || defaultHandler == null) {
			exit();
		} else {
			defaultHandler.uncaughtException(thread, ex);
		}

	}
}
