// Stand-in for Google Mobile Ads' AdSize: a banner size; the stand-in AdView shows no
// banner, so it reads none.
package com.google.android.gms.ads;

public final class AdSize {
    /** 320 x 50 dp in the SDK. */
    public static final AdSize BANNER = new AdSize();
}
