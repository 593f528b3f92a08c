/*
 * Holds a binary field's degree and its mask of degree low bits, e.g. 0x1FFF for 13, with addition
 * as XOR.
 */
package app.crypto.gf;

public abstract class GfFieldBase {

    public final int degree;
    public final int mask;

    public GfFieldBase(int deg) {
        this.degree = deg;
        this.mask = (1 << deg) - 1;
    }

    public short add(short a, short b) {
        return (short) (a ^ b);
    }

    public abstract short inverse(short element);

    public abstract short multiply(short a, short b);
}
