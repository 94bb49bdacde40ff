/*
 * Stand-in for Google Mobile Ads' AdRequest, which is not served here: the request that the app
 * builds with its test devices; no ad is ever served for it.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static final String DEVICE_ID_EMULATOR = "emulator";

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
