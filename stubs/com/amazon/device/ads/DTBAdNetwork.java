// Stand-in for Amazon's ad network names: the ad service is not rebuilt.
package com.amazon.device.ads;

/**
 * Only MAX here; Amazon's enum lists several ad networks.
 */
public enum DTBAdNetwork {
    MAX
}
