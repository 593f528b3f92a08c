package app.matrix;

import android.opengl.Matrix;

import kotlin.jvm.internal.Intrinsics;

public final class MatrixKt {
    /**
     * Rejects any array not exactly 16 floats long before Matrix.setIdentityM makes it the identity, then
     * returns that same array.
     */
    public static final float[] checkMatrix(float[] values) {
        Intrinsics.checkNotNullParameter(values, "<this>");
        requireSixteenValues(values);
        Matrix.setIdentityM(values, 0);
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
