package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' full-screen ad (ad services are not rebuilt): shows nothing and
 * records what it was asked, so a run can see it.
 */
public final class InterstitialAd {

    public String adUnitId;
    public int loads;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Only counts; fetches no ad.
     */
    public void loadAd(AdRequest request) {
        loads++;
    }
}
