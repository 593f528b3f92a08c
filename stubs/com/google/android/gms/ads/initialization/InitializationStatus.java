// Stand-in for AdMob's initialisation result (no mediation adapters).
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
}
