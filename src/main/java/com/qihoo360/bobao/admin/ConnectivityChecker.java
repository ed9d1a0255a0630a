package com.qihoo360.bobao.admin;

/** A network check; SearchCallbackAdapter reports its outcome to a Callback. */
class ConnectivityChecker {

    interface Callback {
        void onConnected();

        void onDisconnected();
    }
}
