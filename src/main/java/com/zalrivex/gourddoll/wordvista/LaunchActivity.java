/*
 * Hosts the Unity player and lays a full-size transparent `RelativeLayout` over its content for
 * the ad manager to draw into. It then forwards the destroy, pause and resume lifecycle calls to
 * that manager's singleton after the Unity activity has handled each one.
 */
package com.zalrivex.gourddoll.wordvista;

import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.draletro.ad.AdManager;
import com.unity3d.player.UnityPlayerActivity;

public class LaunchActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is set, and that happens inside
        // `super.onCreate`, so this call has to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        //广告sdk初始化
        ViewGroup container = findViewById(android.R.id.content);
        RelativeLayout adLayout = new RelativeLayout(LaunchActivity.this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        adLayout.setLayoutParams(params);
        // Not clickable or focusable, so touches that hit no ad view fall through to the Unity
        // view beneath.
        adLayout.setClickable(false);
        adLayout.setFocusable(false);
        // Added after `super.onCreate` has built the content, so it is the last child and draws
        // above the game view.
        container.addView(adLayout);
        AdManager.getInstance().init(LaunchActivity.this, adLayout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdManager.getInstance().onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdManager.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.getInstance().onResume();
    }
}
