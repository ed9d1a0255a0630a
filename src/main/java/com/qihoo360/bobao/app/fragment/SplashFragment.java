/*
 * Splash screen that gates entry to the main screen on acceptance of the service protocol. On
 * first run the user must tick the checkbox, which enables the go button, and then press that
 * button; the acceptance is stored per account. When it is already stored, the protocol area is
 * hidden and a handler advances automatically after two seconds. Advancing starts the push agent
 * before launching the main activity.
 */
package com.qihoo360.bobao.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.push.PushAgent;
import com.qihoo360.bobao.R;
import com.qihoo360.bobao.app.activity.MainActivity;
import com.qihoo360.bobao.util.AccountUtil;
import com.qihoo360.bobao.util.Logger;
import com.qihoo360.bobao.util.PrefUtils;

import java.util.concurrent.TimeUnit;

/**
 * Show a brief splash screen before switching to {@link com.qihoo360.bobao.app.activity.MainActivity}.
 * Currently this is also the location to register push.
 */
public class SplashFragment extends BaseTabFragment {

    /**
     * Created only on the auto-advance path, so it may stay null.
     */
    private Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_splash, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    @Override
    public void onDestroy() {
        // Drops the pending delayed start so it cannot run against a destroyed fragment.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void init() {
        final TextView goButton = (TextView) findViewById(R.id.btn_go);
        goButton.setOnClickListener(new AgreeClickListener(this));
        CheckBox checkBox = (CheckBox) findViewById(R.id.btn_check);
        checkBox.setOnCheckedChangeListener(new CheckedEnableListener(this, goButton));
        TextView protocolLink = (TextView) findViewById(R.id.protocol);
        protocolLink.setOnClickListener(new ProtocolLinkListener(this));
        // Defaults to false, so a new account or fresh install shows the agreement step.
        final boolean isAgree = PrefUtils.getBoolean(getActivity(), AccountUtil.getKeyPrefix(getActivity()) + "is_agree_protocol", false);
        if (isAgree) {
            LinearLayout protocolLayout = (LinearLayout) findViewById(R.id.layout_protocol);
            protocolLayout.setVisibility(View.GONE);
            handler = new Handler();
            // TimeUnit converts 2 seconds to 2000 ms for postDelayed.
            handler.postDelayed(new DelayedStartRunnable(this), TimeUnit.SECONDS.toMillis(2));
        }
    }

    public void enterMain() {
        int ret = PushAgent.start(getActivity());
        // A nonzero code is only logged; the main screen opens regardless.
        if (ret != 0) Logger.log("QPushAgent start failed : " + ret);
        ActivityOptionsCompat transition = ActivityOptionsCompat.makeCustomAnimation(
                getActivity(),
                R.anim.zoom_in, R.anim.alpha_out);
        startActivity(new Intent(getActivity(), MainActivity.class), transition.toBundle());
        finish();
    }
}
