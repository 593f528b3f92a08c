package app.matrix;

import gl.MatrixOps;

import kotlin.jvm.internal.Intrinsics;

public final class MatrixKt {
    /**
     * Rejects any array not exactly 16 floats long before MatrixOps.initialize uses it, then
     * returns that same array.
     */
    public static final float[] checkMatrix(float[] values) {
        Intrinsics.checkNotNullParameter(values, "<this>");
        requireSixteenValues(values);
        MatrixOps.initialize(values);
        return values;
    }

    /**
     * Throws on any other length, including 0.
     */
    public static final void requireSixteenValues(float[] values) {
        if (values.length != 16) {
            throw new RuntimeException("Need a 16 values matrix.");
        }
    }
}
