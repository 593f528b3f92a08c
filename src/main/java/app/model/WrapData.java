/*
 * Pairs a value that may be null with a long lastTime; equality and hashing use both.
 */
package app.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WrapData<T> {
    public final T data;
    public final long lastTime;

    public WrapData(T data, long lastTime) {
        this.data = data;
        this.lastTime = lastTime;
    }

    public final T getData() {
        return this.data;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WrapData)) {
            return false;
        }
        WrapData wrapData = (WrapData) obj;
        return Intrinsics.areEqual(this.data, wrapData.data) && this.lastTime == wrapData.lastTime;
    }

    public int hashCode() {
        T data = this.data;
        // A null data contributes 0 before the multiply by 31.
        return ((data == null ? 0 : data.hashCode()) * 31) + Long.hashCode(this.lastTime);
    }

    public String toString() {
        return "WrapData(data=" + this.data + ", lastTime=" + this.lastTime + ")";
    }

    public WrapData(Object data, long lastTime, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 2 of the mask replaces lastTime with System.currentTimeMillis(), so i = 2 ignores
        // the passed lastTime while i = 0 keeps it.
        this((T) data, (i & 2) != 0 ? System.currentTimeMillis() : lastTime);
    }
}
