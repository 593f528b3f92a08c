/*
 * Implements arithmetic in the binary field of 2^degree elements. Each element is a bit pattern in
 * a short, and results are reduced by x^13 + x^4 + x^3 + x + 1 and masked to degree bits. multiply
 * forms a plain bit-by-bit carry-less product. multiplyNarrow and multiplyWide get such products
 * from a few integer multiplies of spread-out bit groups, then fold the high bits down. power
 * chains those two with linearTransform, and inverse calls power with exponent 1. The reduction
 * shifts are fixed and match a degree of 13.
 */
package app.crypto.gf;

public class GfField extends GfFieldBase {
    public GfField(int degree) {
        super(degree);
    }

    @Override
    public short inverse(short element) {
        // The exponent enters power only as the final multiplier, so passing 1 returns the chained
        // result unchanged.
        return power(element, (short) 1);
    }

    @Override
    public short multiply(short left, short right) {
        long leftBits = left;
        long rightBits = right;
        // Starts with left if the lowest bit of right is set; the loop XORs in left shifted by
        // each higher set bit, since (1 << i) & right keeps that bit at its own position.
        long product = (1L & rightBits) * leftBits;

        // Carry-less multiplication, one bit of the right operand at a time
        for (int i = 1; i < this.degree; i++) {
            product ^= ((1 << i) & rightBits) * leftBits;
        }

        // Reduction modulo x^13 + x^4 + x^3 + x + 1
        long reduction = product & 0x1FF0000L; // Capture bits [24-16]

        // Folds bits 16-24 first; shifting them right by 9 can set bits 13-15 again, which is why
        // the second fold has to run after this one.
        product ^= (reduction >> 13) ^ (reduction >> 10) ^ (reduction >> 12) ^ (reduction >> 9);
        reduction = product & 0xE000L; // Capture bits [15-13]

        // Example: x^12 times x is left 0x1000, right 2, product 0x2000; nothing sits in bits
        // 16-24, this step XORs in 0x8, 0x1, 0x2 and 0x10, and masking leaves 0x1B, that is x^4 +
        // x^3 + x + 1.
        product ^= (reduction >> 10) ^ (reduction >> 13) ^ (reduction >> 12) ^ (reduction >> 9);
        return (short) (product & this.mask);
    }

    public short power(short base, short exponent) {
        // Squares base twice, then twice applies linearTransform and multiplies the result by that
        // twice-squared base; exponent is used only in the last product.
        short multBase = multiplyNarrow(base, base);
        multBase = multiplyWide(multBase, multBase);
        short raised = multiplyWide(linearTransform(multBase), multBase);
        raised = multiplyWide(linearTransform(raised), multBase);

        return multiplyNarrow(raised, exponent);
    }

    public short linearTransform(short element) {
        long[] masks = {0x1111111111111111L, 0x0303030303030303L, 0x000F000F000F000FL, 0x000000FF000000FFL};
        long[] constants = new long[]{0x0001FF0000000000L, 0x000000FF80000000L, 0x000000007FC00000L, 0x00000000003FE000L};
        long bits = element;
        // Spread each bit i to position 4 * i
        bits = ((bits | (bits << 24L)) & (masks[3]));
        bits = ((bits | (bits << 12L)) & (masks[2]));
        bits = ((bits | (bits << 6L)) & (masks[1]));
        bits = ((bits | (bits << 3L)) & (masks[0]));

        // Reduction modulo x^13 + x^4 + x^3 + x + 1
        int startIndex = 0;
        // Four passes, highest range first, bring bits down from as high as 48; each pass may set
        // bits that the next, lower mask then catches.
        while (startIndex < 4) {
            long mask = ((bits & constants[startIndex]));
            bits = bits ^ (( mask >> 10L) ^ (  mask >> 13L) ^ (  mask >> 12L) ^ (  mask >> 9L));
            startIndex++;
        }
        return ((short)(bits & this.mask));
    }

    public final short multiplyWide(short left, short right) {
        int startIndex;
        long elem0;
        long mask;
        long[] masks = new long[]{0x1FF0000000000000L, 0x000FF80000000000L, 0x000007FC00000000L, 0x00000003FE000000L, 0x0000000001FE0000L, 0x000000000001E000L};
        long leftBits = left;
        long rightBits = right;
        // spread holds left twice, 21 bits apart, so each masked pair below selects two left bits
        // and one multiply by right yields two partial products in separate lanes of the long.
        long spread = leftBits ^ (leftBits << 21);

        elem0 = ((rightBits * (spread & 0x200000020L)) << 15)
                ^ ((rightBits << 18) * (0x40L & leftBits))
                ^ ((0x10000001L & spread) * rightBits)
                ^ (((0x20000002L & spread) * rightBits) << 3)
                ^ (((0x40000004L & spread) * rightBits) << 6)
                ^ (((0x80000008L & spread) * rightBits) << 9)
                ^ (((0x100000010L & spread) * rightBits) << 12);

        // Reduction modulo x^13 + x^4 + x^3 + x + 1
        startIndex = 0;
        // Six passes fold the wider product down range by range, each using the same four shifts
        // as multiply.
        while (startIndex < 6) {
            elem0 = elem0 ^ (((mask = elem0 & masks[startIndex])  >> 9L) ^ (  mask >> 10L) ^ (  mask >> 13L) ^ (  mask >> 12L));
            ++startIndex;
        }
        return (short) (0xFFFFFFFFFFFFFFFFL & elem0 & (long) this.mask);
    }

    public final short multiplyNarrow(short left, short right) {
        int startIndex = 0;
        long e0, mask;
        long[] masks = new long[]{0x0000001FF0000000L, 0x000000000FF80000L, 0x000000000007E000L};
        long leftBits = left;
        long rightBits = right;
        // Same scheme as multiplyWide with copies 7 bits apart, so the product is shorter and
        // three fold passes suffice.
        long spread = leftBits ^ (leftBits << 7);

        e0 = ((rightBits * (spread & 0x80020L)) << 5)
                ^ ((rightBits << 6) * (0x40L & leftBits))
                ^ ((0x4001L & spread) * rightBits)
                ^ (((0x8002L & spread) * rightBits) << 1)
                ^ (((0x10004L & spread) * rightBits) << 2)
                ^ (((0x20008L & spread) * rightBits) << 3)
                ^ (((0x40010L & spread) * rightBits) << 4);
        // Reduction modulo x^13 + x^4 + x^3 + x + 1
       while (  startIndex < 3) {
            e0 = e0 ^ (((  mask = e0 & masks[startIndex])  >> 9L) ^ (  mask >> 10L) ^ (  mask >> 13L) ^ (  mask >> 12L));
            ++startIndex;
        }

        return ((short)(e0 & (long) this.mask));
    }
}
