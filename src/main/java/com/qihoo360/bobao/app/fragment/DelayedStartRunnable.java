/*
 * Posted by SplashFragment two seconds after start when the protocol was already accepted; it
 * opens the main screen.
 */
package com.qihoo360.bobao.app.fragment;

class DelayedStartRunnable implements Runnable {
    final SplashFragment fragment;

    DelayedStartRunnable(SplashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.enterMain();
        fragment.finish();
    }
}
