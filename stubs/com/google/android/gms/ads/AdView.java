/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves and which needs an ad
 * network: it keeps the calls of the app compiling and running and shows no ads.
 */
package com.google.android.gms.ads;

public class AdView {
}
