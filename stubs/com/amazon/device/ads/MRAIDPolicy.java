// Stand-in for Amazon's MRAID policy names: the ad service is not rebuilt.
package com.amazon.device.ads;

/**
 * Only CUSTOM here; Amazon's enum has other policies too.
 */
public enum MRAIDPolicy {
    CUSTOM
}
