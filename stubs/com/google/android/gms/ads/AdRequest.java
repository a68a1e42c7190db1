// Stand-in for the ads service's AdRequest: the ads service is not served here; this request
// carries nothing and no ad is ever fetched with it.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
