package com.qihoo360.mobilesafe.dual.base;

import android.telephony.CellLocation;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

/**
 * A listener class for monitoring changes in specific telephony states
 * on the device, including service state, signal strength, message
 * waiting indicator (voicemail), and call state.
 *
 */
public class DualPhoneStateListener {

    /**
     * Listen for changes to the service state.
     *
     * @see #onServiceStateChanged
     */
    public static final int LISTEN_SERVICE_STATE            = 0x00000001;

    /**
     * Listen for changes to the network signal strength.
     *
     * @see #onSignalStrengthChanged
     */
    public static final int LISTEN_SIGNAL_STRENGTH  = 0x00000002;

    /**
     * Listen for changes to the message-waiting indicator.
     *
     * @see #onMessageWaitingIndicatorChanged
     */
    public static final int LISTEN_MESSAGE_WAITING_INDICATOR = 0x00000004;

    /**
     * Listen for changes to the call-forwarding indicator.
     *
     * @see #onCallForwardingIndicatorChanged
     */
    public static final int LISTEN_CALL_FORWARDING_INDICATOR = 0x00000008;

    /**
     * Listen for changes in the device's cell location.
     *
     * @see #onCellLocationChanged
     */
    public static final int LISTEN_CELL_LOCATION            = 0x00000010;

    /**
     * Listen for changes in the device call state.
     *
     * @see #onCallStateChanged
     */
    public static final int LISTEN_CALL_STATE               = 0x00000020;

    /**
     * Listen for changes to the data connection state.
     *
     * @see #onDataConnectionStateChanged
     */
    public static final int LISTEN_DATA_CONNECTION_STATE    = 0x00000040;

    /**
     * Listen for changes to data activity.
     *
     * @see #onDataActivity
     */
    public static final int LISTEN_DATA_ACTIVITY            = 0x00000080;

    /**
     * Listen for changes to signal strengths.
     *
     * @see #onSignalStrengthsChanged
     */
    public static final int LISTEN_SIGNAL_STRENGTHS         = 0x00000100;

    /**
     * Zero selects no events. Each flag above is a distinct bit so flags can be ORed; for example,
     * service state | call state = 0x21.
     */
    public static final int LISTEN_NONE                     = 0x00000000;

    /**
     * Every callback does nothing by default. Subclasses override only the events they listen for.
     */
    public void onServiceStateChanged(ServiceState servicestate, int simid) {

    }

    public void onSignalStrengthChanged(int asu, int simid) {
    }

    public void onMessageWaitingIndicatorChanged(boolean mwi, int type) {

    }

    public void onCallForwardingIndicatorChanged(boolean cfi, int type) {

    }
    
    public void onCellLocationChanged(CellLocation location, int type) {

    }

    public void onCallStateChanged(int state, String incomingNumber, int type) {

    }

    public void onDataConnectionStateChanged(int state, int type) {

    }

    public void onDataActivity(int direction, int type) {
    }

    public void onSignalStrengthsChanged(SignalStrength asu, int type) {
    }

    TelephonyManager dummy;
    /**
     * Each instance gets a distinct id.
     */
    public final int mId;
    private static int nextId = 1;

    public DualPhoneStateListener() {
        // Ids start at 1 and grow by one for each instance created.
        mId = nextId++;
    }
}
