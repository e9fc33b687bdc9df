// Stand-in for Google Mobile Ads' AdRequest: a request for an ad, built with its Builder.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries the test devices it was built with; no ad server is asked.
 */
public class AdRequest {

    /** Test device id that stands for any emulator. */
    public static final String DEVICE_ID_EMULATOR = "EMULATOR";

    private final List<String> testDevices;

    private AdRequest(List<String> testDevices) {
        this.testDevices = testDevices;
    }

    public static class Builder {

        private final List<String> testDevices = new ArrayList<>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(new ArrayList<>(testDevices));
        }
    }
}
