/*
 * Holds per-channel boolean flags filled in by SubscriptionLoader, alongside BaseResult's fields.
 */
package com.qihoo360.bobao.app.loader;

import android.support.v4.util.ArrayMap;

public class SubscriptionResult extends BaseResult {
	public ArrayMap categories;
}
