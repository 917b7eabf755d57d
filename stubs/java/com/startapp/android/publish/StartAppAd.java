/*
 * Stand-in for the StartApp ad SDK (ad services are not rebuilt here).
 * It shows no ad and reaches no network.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {

    public StartAppAd(Context context) {
    }

    public void onResume() {
    }

    public void onBackPressed() {
    }

    public void loadAd() {
    }

    public void showAd() {
    }
}
