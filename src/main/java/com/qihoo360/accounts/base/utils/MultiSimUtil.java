package com.qihoo360.accounts.base.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.qihoo360.mobilesafe.dual.DualMainEntry;
import com.qihoo360.mobilesafe.dual.base.BaseDualPhone;
import com.qihoo360.mobilesafe.dual.base.BaseDualTelephony;

import java.util.ArrayList;

/**
 * SIM cards and sending an SMS by one, through the dual-SIM module when one is loaded, else
 * through the phone's one SIM.
 */
public class MultiSimUtil {

    public enum SimNo {
        SIM1, SIM2
    }

    public static void init(Context context) {
        DualMainEntry.init(context);
    }

    private static ArrayList cards() {
        BaseDualTelephony telephony = DualMainEntry.getDualTelephony();
        return telephony == null ? new ArrayList() : telephony.getPhoneCardsList();
    }

    public static boolean isMultiSimCard(Context context) {
        return cards().size() > 1;
    }

    public static boolean isSimCardExist(Context context, SimNo simNo) {
        ArrayList cards = cards();
        if (cards.isEmpty()) {
            return simNo == SimNo.SIM1 && ((TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE)).getSimState() != TelephonyManager.SIM_STATE_ABSENT;
        }
        return simNo.ordinal() < cards.size() && ((BaseDualPhone) cards.get(simNo.ordinal())).hasIccCard();
    }

    public static void sendSms(Context context, String destinationAddress, String text,
            PendingIntent sentIntent, SimNo simNo) {
        ArrayList cards = cards();
        if (cards.isEmpty() || simNo.ordinal() >= cards.size()) {
            SmsManager.getDefault().sendTextMessage(destinationAddress, null, text, sentIntent, null);
        } else {
            ((BaseDualPhone) cards.get(simNo.ordinal())).sendTextMessage(destinationAddress, null, text,
                    sentIntent, null);
        }
    }
}
