// Stand-in for AppLovin's initialisation result.
package com.applovin.sdk;

public final class AppLovinSdkConfiguration {
}
