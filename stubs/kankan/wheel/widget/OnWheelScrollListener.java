package kankan.wheel.widget;

/** Stand-in for android-wheel's scroll listener (the library is not served). */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
