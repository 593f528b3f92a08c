// Stand-in for the ad library's ads-state event, posted through adstate.AdsStateRegistry.
package adevents;

public enum AdsStateEvent {
    READY
}
