/*
 * Abstract base describing a dual-SIM device's environment: card ids 0 and 1, card type codes and
 * APN access per card. Subclasses must supply card type, the APN settings intent, carrier and
 * preferred-APN URIs, APN queries and operator numerics; the base answers elsewhere with defaults.
 */
package com.qihoo360.mobilesafe.dual.base;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

public abstract class BaseDualEnv {
	public static final int CARD_ID1 = 0;
	public static final int CARD_ID2 = 1;

	public static final String CARD_INDEX_EXTRA = "card_index_extra";

	public static final int CARD_UNKNOWN = -1;

	public static final int CARDTYPE_CDMA = 0;
	public static final int CARDTYPE_GSM = 1;
	public static final int CARDTYPE_CARD1 = 2;
	public static final int CARDTYPE_CARD2 = 3;
	public static final int CARDTYPE_UNKNOWN = 4;

	public static final int DUAL_CARD = 1;
    public static final int DUAL_MODEL = 2;

	public static final int CARD_MTK4_ERROR = -6;

	public static final String TAG = "BaseDualEnv";

	/**
	 * Defaults assume two cards, no MMS reception, APN setting supported and no per-card APN
	 * intent.
	 */
	public int getCardCount() {
		return 2;
	}

	public boolean isReceiveMMS() {
		return false;
	}

	public abstract int getCardType(int id);

	public abstract Intent getApnSetIntent();

	public Intent getApnSetIntent(int cardId) {
		return null;
	}

	public boolean isSupportApnSet() {
		return true;
	}

	public abstract Uri getCarrierUri(int cardId);

	public abstract void setPrefApn(Context context, int cardId, int selected);

	public abstract Uri getPreferAPNUri(int cardId);

	public abstract Cursor getApnCursor(Context context, int id,
                                        String type, String[] projection, String selection,
                                        String[] selectionArgs, String sortOrder);

	public Intent getDataConnectionIntent() {
		Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
		// NEW_TASK lets this settings intent be started from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
	
	public abstract String getOperatorNumeric(int cardId);

}
