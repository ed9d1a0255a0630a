/*
 * A Handler that reaches its target only through a weak reference and passes it to onMessage and
 * onDispatch, which subclasses override. Once the target is collected, messages are logged or
 * dropped.
 */
package com.qihoo360.bobao.content;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qihoo360.bobao.util.Logger;

import java.lang.ref.WeakReference;

/**
 * 尝试使用弱引用避免内存泄露
 */
public class WeakHandler extends Handler {

	private final WeakReference targetRef;

	public WeakHandler(Object target) {
		targetRef = new WeakReference(target);
	}

	public WeakHandler(Callback callback, Object target) {
		super(callback);
		targetRef = new WeakReference(target);
	}

	public WeakHandler(Looper looper, Object target) {
		super(looper);
		targetRef = new WeakReference(target);
	}

	public WeakHandler(Looper looper, Callback callback, Object target) {
		super(looper, callback);
		targetRef = new WeakReference(target);
	}

	public void onMessage(Message msg, Object base) {
	}

	public void onDispatch(Message msg, Object base) {
	}

	@Override
	public void dispatchMessage(Message msg) {
		// super runs the message's Runnable, the Handler Callback or handleMessage first;
		// onDispatch follows only if the target is still reachable.
		super.dispatchMessage(msg);
		Object base = targetRef.get();
		if (base != null) {
			onDispatch(msg, base);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		// Not reached when a Callback given to the constructor returns true for the message.
		super.handleMessage(msg);
		Object base = targetRef.get();
		if (base != null) {
			onMessage(msg, base);
		} else {
			Logger.e("base is null!");
		}
	}
}
