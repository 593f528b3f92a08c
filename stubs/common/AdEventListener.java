// Stand-in for the ad library's native-banner event callback (set with AdController.setAdListener).
package common;

public interface AdEventListener {
    void invoke();
}
