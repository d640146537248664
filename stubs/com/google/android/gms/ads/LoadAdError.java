// Stand-in for Google Mobile Ads' LoadAdError: why a load failed; the stand-in's
// loads all fail with "no fill", and the project reads nothing from it.
package com.google.android.gms.ads;

public class LoadAdError {
}
