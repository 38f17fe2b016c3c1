// Stand-in for the ads SDK's AdRequest (the real SDK is served by no registry here): an empty request.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            // Always an empty request, holding no builder settings.
            return new AdRequest();
        }
    }
}
