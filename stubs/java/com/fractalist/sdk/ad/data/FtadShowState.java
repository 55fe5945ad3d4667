// Stand-in for the Fractalist ad SDK's FtadShowState: why a received ad could not be shown.
package com.fractalist.sdk.ad.data;

public enum FtadShowState {
}
