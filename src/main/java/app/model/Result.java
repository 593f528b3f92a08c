/*
 * Represents the outcome of an asynchronous load as one of three subtypes: the shared Loading
 * object, Success holding a value, or Error holding a Throwable that may be null. Success and
 * Error compare and hash by their single payload, while Loading has no payload and keeps identity
 * equality.
 */
package app.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class Result<T> {
    public Result() {
    }

    /**
     * Subclasses call this with null; it only delegates to the no-argument constructor.
     */
    public Result(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public static final class Loading extends Result {
        public static final Loading INSTANCE = new Loading();

        public Loading() {
            super(null);
        }
    }

    public static final class Success<T> extends Result<T> {
        public final T value;

        public Success(T value) {
            super(null);
            this.value = value;
        }

        public final T getValue() {
            return this.value;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Success)) {
                return false;
            }
            Success success = (Success) obj;
            // areEqual treats two null values as equal, so Success(null) equals Success(null).
            return Intrinsics.areEqual(this.value, success.value);
        }

        public int hashCode() {
            T value = this.value;
            // A null value hashes to 0, which keeps hashCode consistent with the null-tolerant
            // equals.
            if (value == null) {
                return 0;
            }
            return value.hashCode();
        }

        public String toString() {
            return "Success(data=" + this.value + ")";
        }
    }

    public static final class Error extends Result {
        public final Throwable throwable;

        public Error(Throwable throwable) {
            super(null);
            this.throwable = throwable;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Error)) {
                return false;
            }
            Error error = (Error) obj;
            return Intrinsics.areEqual(this.throwable, error.throwable);
        }

        public int hashCode() {
            Throwable throwable = this.throwable;
            if (throwable == null) {
                return 0;
            }
            return throwable.hashCode();
        }

        public String toString() {
            return "Error(throwable=" + this.throwable + ")";
        }

        public Error() {
            this(null, 1, null);
        }

        public Error(Throwable throwable, int i, DefaultConstructorMarker defaultConstructorMarker) {
            // (i & 1) != 0 selects null, so i = 1 gives Error(null) whatever throwable was passed,
            // while i = 0 keeps the given throwable; the no-argument constructor uses i = 1.
            this((i & 1) != 0 ? null : throwable);
        }
    }
}
