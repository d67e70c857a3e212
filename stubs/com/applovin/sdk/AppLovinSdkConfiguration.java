// Stand-in for the AppLovin SDK's configuration: the ad service is not rebuilt.
package com.applovin.sdk;

/**
 * Empty here; AppLovin's configuration exposes settings such as the country code.
 */
public class AppLovinSdkConfiguration {
}
