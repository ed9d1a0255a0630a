/*
 * Carries a dual-SIM environment across an Intent. On the sending side, putIntoIntent copies a
 * live BaseDualEnv's card types and operator numerics into two parallel array extras. The
 * constructor reads those arrays back, so the receiving side can answer card-count, card-type and
 * operator-numeric queries. APN and carrier queries are not carried; these methods return null or
 * do nothing.
 */
package com.qihoo360.mobilesafe.dual.byIntent;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.qihoo360.mobilesafe.dual.base.BaseDualEnv;

/**
 * 
 * 通过Intent来导出BaseDualEnv信息: the card count, each card's type and operator numeric
 * 
 */
public class BaseDualEnvByIntentImp extends BaseDualEnv {
	private static final boolean DEBUG = false;
	private static final String KEY_CARD_TYPES = "teif_ct";
	private static final String KEY_OPERATOR_NUMERICS = "teif_on";

	/**
	 * The two arrays run in parallel and are indexed by card id, and the card count comes from
	 * mCardTypes alone.
	 */
	private final int[] mCardTypes;
	private final String[] mOperatorNumerics;

	/**
	 * Expects an Intent filled by putIntoIntent.
	 */
	public BaseDualEnvByIntentImp(Intent intent) {
		// An intent not filled by putIntoIntent leaves both fields null, and every card getter
		// then throws NullPointerException.
		mCardTypes = intent.getIntArrayExtra(KEY_CARD_TYPES);
		mOperatorNumerics = intent.getStringArrayExtra(KEY_OPERATOR_NUMERICS);
	}

	private static void notSupported() {
		// Because DEBUG is false the throw never runs, so unsupported calls fall through to return
		// null or do nothing.
		if(DEBUG) {
			throw new RuntimeException("Not supported !");
		}
	}

	/**
	 * Sending side. Writes a snapshot of the given env's cards into intent and returns that same intent.
	 */
	public static Intent putIntoIntent(Context context, Intent intent, BaseDualEnv baseDualEnv) {
		int count = baseDualEnv.getCardCount();
		int[] types = new int[count];
		String[] numerics = new String[count];
		for (int i = 0; i < count; i++) {
			types[i] = baseDualEnv.getCardType(i);
			numerics[i] = baseDualEnv.getOperatorNumeric(i);
		}
		return intent.putExtra(KEY_CARD_TYPES, types).putExtra(KEY_OPERATOR_NUMERICS, numerics);
	}

	@Override
	public int getCardCount() {
		return mCardTypes.length;
	}

	@Override
	public int getCardType(int id) {
		// An id outside 0 to count-1 throws ArrayIndexOutOfBoundsException.
		return mCardTypes[id];
	}

	@Override
	public String getOperatorNumeric(int cardId) {
		return mOperatorNumerics[cardId];
	}

	@Override
	public Intent getApnSetIntent() {
		notSupported();

		return null;
	}

	@Override
	public Uri getCarrierUri(int cardId) {
		notSupported();

		return null;
	}

	@Override
	public void setPrefApn(Context context, int cardId, int selected) {
		notSupported();
	}

	@Override
	public Uri getPreferAPNUri(int cardId) {
		notSupported();

		return null;
	}

	@Override
	public Cursor getApnCursor(Context context, int id, String type, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {
		notSupported();

		return null;
	}
}
