/*
 * Copies the nine getter values of a wj.c_2 into a new wj.b_2, passing them in the order the
 * constructor expects rather than alphabetical getter order.
 */
package zj;

import kotlin.jvm.internal.Intrinsics;

public final class c_2 {
    public static final wj.b_2 a(wj.c_2 source) {
        Intrinsics.checkNotNullParameter(source, "<this>");
        return new wj.b_2(source.b(), source.h(), source.a(), source.c(), source.g(), source.d(), source.i(), source.f(), source.e());
    }
}
