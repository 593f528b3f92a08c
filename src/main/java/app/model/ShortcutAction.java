/*
 * Three shortcut actions; getAll returns them in declaration order, in a new array.
 */
package app.model;

public enum ShortcutAction {
    CREATE_SHORTCUT,
    PRINT_FILE,
    RUN_ACTION;

    public static final ShortcutAction[] getAll() {
        return new ShortcutAction[]{CREATE_SHORTCUT, PRINT_FILE, RUN_ACTION};
    }
}
