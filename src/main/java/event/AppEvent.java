package event;

/** What {@link state.AppStateHolder} posts to the screens. */
public enum AppEvent {
    /** The app's start work is done; screens may show their premium-dependent views. */
    READY
}
