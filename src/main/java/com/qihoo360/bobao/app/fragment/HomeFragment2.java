/*
 * Splash screen that holds back entry until the app protocol is accepted. init wires the agree
 * button, the checkbox that enables it and the protocol link. If the stored agreement flag for the
 * current version name is set, the protocol block is hidden and SplashDelayRunnable calls openMain
 * after two seconds. openMain calls a_2.ad, starts MainActivity with a zoom and fade animation,
 * and finishes.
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

import com.qihoo.push.a_2;
import com.qihoo360.bobao.R;
import com.qihoo360.bobao.app.activity.MainActivity;
import com.qihoo360.bobao.util.ApkUtil;
import com.qihoo360.bobao.util.Logger;
import com.qihoo360.bobao.util.PrefUtils;

import java.util.concurrent.TimeUnit;

public class HomeFragment2 extends BaseTabFragment {


    private void init() {

        final TextView goButton = (TextView) findViewById(R.id.btn_go);
        goButton.setOnClickListener(new AgreeClickListener(this));

        final CheckBox checkBox = (CheckBox) findViewById(R.id.btn_check);
        checkBox.setOnCheckedChangeListener(new ProtocolCheckListener(this, goButton));

        TextView protocol = (TextView) findViewById(R.id.protocol);
        protocol.setOnClickListener(new ProtocolClickListener(this));

        // The preference key is the version name followed by is_agree_protocol, so a new version
        // name reads as not agreed and the protocol is shown again.
        boolean isAgree = PrefUtils.getBoolean(getActivity(), ApkUtil.getVersionName(getActivity()) + "is_agree_protocol", false);
        if (isAgree) {
            final LinearLayout layout = (LinearLayout) findViewById(R.id.layout_protocol);
            layout.setVisibility(View.GONE);
            // The Handler is created on the thread running onActivityCreated, so the runnable runs
            // there once TimeUnit's 2 seconds, 2000 ms, have passed.
            final Handler handler = new Handler();
            handler.postDelayed(new SplashDelayRunnable(this), TimeUnit.SECONDS.toMillis(2));
        }
    }

    public void openMain() {
        int ret = a_2.ad(getActivity());
        // A nonzero return is only logged; the main screen opens either way.
        if (ret != 0) {
            Logger.printChunked("QPushAgent start failed : " + ret);
        }

        Bundle options = ActivityOptionsCompat.makeCustomAnimation(getActivity(), R.anim.zoom_in, R.anim.alpha_out).toBundle();
        startActivity(new Intent(getActivity(), MainActivity.class), options);
        finish();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_splash, container, false);
    }
}
