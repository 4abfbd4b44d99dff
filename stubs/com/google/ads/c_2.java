/* Stand-in for the AdMob SDK (not available): an ad request. */
package com.google.ads;

public final class c_2 {
}
