/*
 * Three loading stages; getAll returns them in declaration order.
 */
package app.model;

public enum LoadState {
    NEED_PERMISSION,
    LOADING,
    LOADED;

    public static final LoadState[] getAll() {
        return new LoadState[]{NEED_PERMISSION, LOADING, LOADED};
    }
}
