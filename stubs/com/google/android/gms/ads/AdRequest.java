// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): a request that serves no ad.
package com.google.android.gms.ads;

import java.util.Date;

public class AdRequest {

    public static class Builder {
        public Builder setBirthday(Date birthday) {
            return this;
        }

        public Builder tagForChildDirectedTreatment(boolean childDirected) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
