/*
 * Reacts to subscription toggle reports by setting the main screen's subscription flags. Key 1 is
 * the personal flag and key 2 the enterprise flag.
 */
package com.qihoo360.bobao.app.activity;

import com.qihoo360.bobao.net.api.SubscriptionApi;

class MainToggleListener implements SubscriptionApi.OnToggleListener {
    final MainActivity mainActivity;

    MainToggleListener(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public void onToggle(int key, boolean on) {
        // Other keys are ignored. A toggle to off never clears a flag here; the menu actions in
        // MainMenuRunnable are what reset them.
        switch (key) {
            case 1:
                if (on) {
                    mainActivity.setPersonalBugSubscribed(true);
                }
                break;
            case 2:
                if (on) {
                    mainActivity.setEnterpriseBugSubscribed(true);
                }
                break;
        }
    }
}
