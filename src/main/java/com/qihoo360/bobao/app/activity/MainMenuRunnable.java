/*
 * Carries out the action for one menu or header id on the main screen. The constructor stores the
 * id and run switches on it. Most account entries share one pattern. When AccountManager reports a
 * login, they open SingleFragmentActivity with the target fragment's class name under
 * "fragment_classname"; otherwise they call checkUpdate on the activity. Every handled id logs a
 * page event through StatisticsManager. The two subscription entries also clear that entry's flag
 * on the main activity; MainToggleListener sets those flags.
 */
package com.qihoo360.bobao.app.activity;

import android.content.Intent;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.app.fragment.AboutFragment;
import com.qihoo360.bobao.app.fragment.ActivityFavoriteFragment;
import com.qihoo360.bobao.app.fragment.BugFavoriteFragment;
import com.qihoo360.bobao.app.fragment.CtfFavoriteFragment;
import com.qihoo360.bobao.app.fragment.EnterpriseVulnFragment;
import com.qihoo360.bobao.app.fragment.InfoFavoriteFragment;
import com.qihoo360.bobao.app.fragment.KnowledgeFavoriteFragment;
import com.qihoo360.bobao.app.fragment.StaffAuthFragment;
import com.qihoo360.bobao.app.fragment.SubscriptionFragment;
import com.qihoo360.bobao.app.fragment.UserInfoFragment;
import com.qihoo360.bobao.app.fragment.WeeklyNewsListFragment;
import com.qihoo360.bobao.manager.AccountManager;
import com.qihoo360.bobao.manager.StatisticsManager;
import com.qihoo360.bobao.model.ContactInfo;
import com.qihoo360.bobao.model.PageType;
import com.qihoo360.bobao.model.UserProfile;
import com.qihoo360.bobao.util.BitmapUtils;
import com.qihoo360.bobao.util.ToastUtil;

class MainMenuRunnable implements Runnable {
    final MainActivity mainActivity;
    /**
     * Compared against R.id values in run. An id with no matching case reaches default and does
     * nothing.
     */
    final int id;

    MainMenuRunnable(MainActivity activity, int id) {
        mainActivity = activity;
        this.id = id;
    }

    @Override
    public void run() {
        // Assigned separately inside each case and never read after the switch.
        Intent intent;
        switch (id) {
            // The login button and the portrait share this branch through case fall-through.
            case R.id.btn_login:
            case R.id.btn_portrait:
                if (AccountManager.getInstance(mainActivity).isLoggedIn()) {
                    intent = new Intent(mainActivity, SingleFragmentActivity.class);
                    intent.putExtra("fragment_classname", UserInfoFragment.class.getName());
                    // The portrait view is captured with BitmapUtils.fromView and passed under the
                    // "avatar" extra for the opened screen.
                    intent.putExtra("avatar", BitmapUtils.fromView(mainActivity.portraitView));
                    mainActivity.startActivity(intent);
                    StatisticsManager.getInstance(mainActivity).logPage(PageType.LOGIN.intValue());
                } else {
                    mainActivity.checkUpdate();
                    StatisticsManager.getInstance(mainActivity).logPage(PageType.USER_CENTER.intValue());
                }
                break;
            // From here down to the CTF entry, each case opens its favorite-list fragment only
            // when logged in. Its page event is logged after the if/else, so the event is recorded
            // on both paths.
            case R.id.menu_my_info:
                if (!AccountManager.getInstance(mainActivity).isLoggedIn()) {
                    mainActivity.checkUpdate();
                } else {
                    intent = new Intent(mainActivity, SingleFragmentActivity.class);
                    intent.putExtra("fragment_classname", InfoFavoriteFragment.class.getName());
                    mainActivity.startActivity(intent);
                }
                StatisticsManager.getInstance(mainActivity).logPage(PageType.MY_INFO.intValue());
                break;
            case R.id.menu_my_bug:
                if (!AccountManager.getInstance(mainActivity).isLoggedIn()) {
                    mainActivity.checkUpdate();
                } else {
                    intent = new Intent(mainActivity, SingleFragmentActivity.class);
                    intent.putExtra("fragment_classname", BugFavoriteFragment.class.getName());
                    mainActivity.startActivity(intent);
                }
                StatisticsManager.getInstance(mainActivity).logPage(PageType.MY_VUL.intValue());
                break;
            case R.id.menu_my_knowledge:
                if (!AccountManager.getInstance(mainActivity).isLoggedIn()) {
                    mainActivity.checkUpdate();
                } else {
                    intent = new Intent(mainActivity, SingleFragmentActivity.class);
                    intent.putExtra("fragment_classname", KnowledgeFavoriteFragment.class.getName());
                    mainActivity.startActivity(intent);
                }
                StatisticsManager.getInstance(mainActivity).logPage(PageType.MY_KNOWLEDGE.intValue());
                break;

            case R.id.menu_my_activities:
                if (!AccountManager.getInstance(mainActivity).isLoggedIn()) {
                    mainActivity.checkUpdate();
                } else {
                    intent = new Intent(mainActivity, SingleFragmentActivity.class);
                    intent.putExtra("fragment_classname", ActivityFavoriteFragment.class.getName());
                    mainActivity.startActivity(intent);
                }
                StatisticsManager.getInstance(mainActivity).logPage(PageType.MY_ACTIVITY.intValue());
                break;
            case R.id.menu_my_ctf:
                if (!AccountManager.getInstance(mainActivity).isLoggedIn()) {
                    mainActivity.checkUpdate();
                } else {
                    intent = new Intent(mainActivity, SingleFragmentActivity.class);
                    intent.putExtra("fragment_classname", CtfFavoriteFragment.class.getName());
                    mainActivity.startActivity(intent);
                }
                StatisticsManager.getInstance(mainActivity).logPage(PageType.MY_CTF.intValue());
                break;
            case R.id.menu_my_msg:
                // Unlike its neighbours, this case checks login through mainActivity.isLoggedIn
                // rather than AccountManager. It starts MyMsgActivity directly instead of the
                // fragment host.
                if (!mainActivity.isLoggedIn()) {
                    mainActivity.checkUpdate();
                } else {
                    intent = new Intent(mainActivity, MyMsgActivity.class);
                    mainActivity.startActivity(intent);
                }
                StatisticsManager.getInstance(mainActivity).logPage(PageType.MY_MSG.intValue());
                break;
            case R.id.menu_weekly_news:
                // There is no login check here, so this intent goes to mainActivity.startPage for
                // any user.
                intent = new Intent(mainActivity, WeeklyNewsListFragment.class);
                mainActivity.startPage(intent);
                StatisticsManager.getInstance(mainActivity).logPage(PageType.WEEKLY_NEWS.intValue());
                break;
            case R.id.menu_my_bug_subscription:
                if (!AccountManager.getInstance(mainActivity).isLoggedIn()) {
                    mainActivity.checkUpdate();
                } else {
                    intent = new Intent(mainActivity, SingleFragmentActivity.class);
                    intent.putExtra("fragment_classname", SubscriptionFragment.class.getName());
                    mainActivity.startActivity(intent);
                }
                // The personal subscription flag is cleared whichever branch ran above, even when
                // the user was not logged in.
                mainActivity.setPersonalBugSubscribed(false);
                StatisticsManager.getInstance(mainActivity).logPage(PageType.MY_VUL_SUBSCRIPTION.intValue());
                break;
            case R.id.menu_enterprise_bug_subscription:
                // The flag is cleared and the event logged before the login check, so both happen
                // even on the toast paths below that break out early.
                mainActivity.setEnterpriseBugSubscribed(false);
                StatisticsManager.getInstance(mainActivity).logPage(PageType.ENTERPRISE_VUL_SUBSCRIPTION.intValue());
                if (!AccountManager.getInstance(mainActivity).isLoggedIn()) {
                    mainActivity.checkUpdate();
                } else {
                    // The profile is dereferenced without a null check. This relies on getUser
                    // returning a profile whenever isLoggedIn was true.
                    UserProfile userProfile = AccountManager.getInstance(mainActivity).getUser();
                    // Starts with no target; a class is set only on the paths that reach
                    // startPage.
                    intent = new Intent();
                    // For verified users, a contact status of DISABLED shows a toast, and any other
                    // (NONE, unknown or no contact) shows the in-review one. The break then leaves
                    // the whole switch, so startPage is skipped.
                    if (userProfile.verified) {
                        // A verified user goes to EnterpriseVulnFragment only when a contact
                        // exists with SUCCESS status.
                        if (userProfile.contact != null && userProfile.contact.status == ContactInfo.ContactStatus.SUCCESS.intValue()) {
                            intent.setClass(mainActivity, EnterpriseVulnFragment.class);
                        } else if (userProfile.contact != null && userProfile.contact.status == ContactInfo.ContactStatus.DISABLED.intValue()) {
                            ToastUtil.show(mainActivity, "账号被禁用!");
                            break;
                        } else {
                            ToastUtil.show(mainActivity, "账号审核中...");
                            break;
                        }
                    } else {
                        // Unverified users are sent to StaffAuthFragment whatever their contact
                        // status is.
                        intent.setClass(mainActivity, StaffAuthFragment.class);
                    }

                    // Reached only by the SUCCESS path and the unverified path, since both toast
                    // paths break out of the switch first.
                    mainActivity.startPage(intent);
                }
                break;
            case R.id.menu_about:
                // Like weekly news, the about page opens through startPage with no login check.
                intent = new Intent(mainActivity, AboutFragment.class);
                mainActivity.startPage(intent);
                StatisticsManager.getInstance(mainActivity).logPage(PageType.ABOUT.intValue());
                break;
            default:
                break;
        }
    }
}
