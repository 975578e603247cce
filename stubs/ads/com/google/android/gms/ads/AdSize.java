// Stand-in for Google Mobile Ads (not served here): only what the app calls; no network.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
