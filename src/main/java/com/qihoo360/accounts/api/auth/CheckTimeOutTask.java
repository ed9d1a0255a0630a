/*
 * Runs when a DownSmsRegister's SMS listening window ends: it unregisters and clears that owner's
 * receiver if one is still set, then reports the timeout to the owner's listener.
 */
package com.qihoo360.accounts.api.auth;

class CheckTimeOutTask implements Runnable{
    DownSmsRegister owner;
    CheckTimeOutTask(DownSmsRegister instance) {
        owner = instance;
    }
    @Override
    public void run() {
        if (owner.mSMSBroadcastReceiver != null) {
            owner.mContext.unregisterReceiver(owner.mSMSBroadcastReceiver);
            owner.mSMSBroadcastReceiver = null;
        }
        if (owner.mListener != null) {
            owner.mListener.onRegWaitSmsTimtout();
        }
    }
}
