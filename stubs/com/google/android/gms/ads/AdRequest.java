/*
 * Stand-in for the ad banner library's load request (com.google.android.gms.ads.AdRequest),
 * written here from the callers; the stand-in AdView records its keywords.
 */
package com.google.android.gms.ads;

/**
 * What an ad is asked for: the keywords it should match.
 */
public class AdRequest {
    final String keywords;

    AdRequest(String keywords) {
        this.keywords = keywords;
    }

    /** Collects the request. */
    public static class Builder {
        private String keywords;

        public Builder addKeyword(String keyword) {
            // Joined with spaces, where the library keeps a set.
            keywords = keywords == null ? keyword : keywords + " " + keyword;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(keywords);
        }
    }
}
