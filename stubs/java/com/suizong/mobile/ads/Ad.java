// Stand-in for the Suizong ad SDK's Ad: what its listener callbacks name as the ad.
package com.suizong.mobile.ads;

public interface Ad {
}
