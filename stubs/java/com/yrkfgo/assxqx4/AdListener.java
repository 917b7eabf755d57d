/*
 * Stand-in for the listener types of the ad SDK behind Bun (ad services are not rebuilt here).
 */
package com.yrkfgo.assxqx4;

public interface AdListener {

    interface OptinListener {

        void showingDialog();

        void optinResult(boolean optin);
    }
}
