/*
 * Stand-in for the ad SDK's Bun (ad services are not rebuilt here).
 * It shows no ad and no opt-in dialog and reaches no network; it keeps the opt-in listener it is given.
 */
package com.yrkfgo.assxqx4;

import android.content.Context;

public class Bun {

    private AdListener.OptinListener optinListener;

    public Bun(Context context, AdListener adListener, boolean caching) {
    }

    public void setOptinListener(AdListener.OptinListener optinListener) {
        this.optinListener = optinListener;
    }
}
