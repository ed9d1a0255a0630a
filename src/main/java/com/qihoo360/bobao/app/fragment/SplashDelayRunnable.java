/*
 * Posted by HomeFragment2 after agreement; it opens the main screen, then finishes the fragment.
 */
package com.qihoo360.bobao.app.fragment;

class SplashDelayRunnable implements Runnable {

    final HomeFragment2 fragment;

    SplashDelayRunnable(HomeFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.openMain();
        fragment.finish();
    }
}
