/*
 * Stand-in for the ad service's request (not the real library): the builder takes the calls that
 * the app makes and gives an empty request. Nothing is sent anywhere.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "EMULATOR";

    public static class Builder {
        /**
         * Ignores deviceId, which the real builder registers.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
