// Stand-in for AppLovin MAX's reward: the ad service is not rebuilt.
package com.applovin.mediation;

/**
 * Empty here; MAX's reward carries a label and an amount.
 */
public class MaxReward {
}
