// Stand-in for the Mobile Ads SDK's banner view: declared only, as the app never shows one.
package com.google.android.gms.ads;

public class AdView {
}
