// Stand-in for Google's legacy AdMob SDK's Ad: what its listener callbacks name as the ad.
package com.google.ads;

public interface Ad {
}
