/*
 * Holds one int in a public field that any holder of the reference can read and change.
 */
package app.model;

public class ValueHolder {
    public int value;

    public ValueHolder(int value) {
        this.value = value;
    }
}
