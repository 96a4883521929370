// Stand-in for the Google Mobile Ads SDK, which is not served here: no ad service is rebuilt.
package com.google.android.gms.ads;

/** An ad request; with no ad service behind it, it carries nothing. */
public class AdRequest {
    public static class Builder {
        /** Test devices only matter to the real service. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
