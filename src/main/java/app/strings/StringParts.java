/*
 * Companion.build returns a string assembled from literal pieces and the SEPARATOR constant. It
 * first tries a path that passes one long literal twice through StringsKt.D and returns that
 * result. Any Throwable raised inside the nested try blocks is caught. Execution then falls
 * through to a second builder, which joins other literal pieces with the full separator and
 * returns them as they are. The only shared data is the SEPARATOR constant, which is reached
 * through getSeparator or Companion.separator.
 */
package app.strings;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

public final class StringParts {
    /**
     * Created once during class initialization. The null fills the marker parameter of the
     * delegating constructor.
     */
    public static final Companion Companion = new StringParts.Companion(null);

    /**
     * The text is the concatenation of "BAHHYG" and "#*DFJH", the two strings passed separately to
     * StringsKt.D on the main path.
     */
    public static final String SEPARATOR = "BAHHYG#*DFJH";

    public static final class Companion {
        public Companion() {
        }

        /**
         * Delegates to the plain constructor and ignores the marker argument.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Goes through the static getter, so every call returns the same constant.
         */
        public final String separator() {
            return StringParts.getSeparator();
        }

        public final String build() {
            // Catches Throwable, so a failure anywhere inside does not leave build. Control moves
            // on to the fallback builder after the try.
            try {
                separator();
                separator();
                separator();
                separator();
                separator();
                separator();
                separator();
                separator();
                try {
                    separator();
                    separator();
                    separator();
                    separator();
                    separator();
                } catch (Throwable unused) {
                }
                try {
                    separator();
                    separator();
                    separator();
                    separator();
                    separator();
                    separator();
                    separator();
                    separator();
                    separator();
                    separator();
                    separator();
                    separator();
                    separator();
                    separator();
                    separator();
                    separator();
                    separator();
                } catch (Throwable unused2) {
                }
                try {
                    // The assembled builder is never used; only the literal below is returned.
                    StringBuilder sb = new StringBuilder();
                    sb.append("1Ni").append(separator()).append("J9.eyJhdWQiOi").append(separator());
                    sb.append("IxIiwianRpIj").append(separator()).append("oiOTY3ZWFlNDI").append(separator());
                    sb.append("2YjM5YjMzMzU3M").append(separator()).append("jBiYzBkMmVkYjZjODYwOTQ3").append(separator());
                    sb.append("MTc2ZjZkMjgwMGRjOGFhYTQ5").append(separator()).append("ZTdlNTg2YTFjNmFlZGQy").append(separator());
                    sb.append("ZWZiNDE5NGRjN2QiLCJpY").append(separator()).append("XQiOjE2MzI3MzU4MjcuMDY2MDA2").append(separator());
                    sb.append("LCJuYmYiOjE2MzI3MzU4MjcuMDY").append(separator()).append("2MDA5LC").append(separator()).append("JleHAiOjQ3ODg").append(separator());
                    sb.append("0MDk0MjcuMDI0OT").append(separator()).append("kxLCJzdWIiOiIyMzY2NDI0OSIsInN").append(separator()).append("jb3BlcyI6WyJ1c2VyLnJlYWQiL").append(separator());
                    sb.append("CJ0YXNrLnJlYWQiLCJ0YX").append(separator()).append("NrLndyaXRlIiwid").append(separator()).append("2ViaG9vay5").append(separator());
                    sb.append("yZWFkIiwid2V").append(separator()).append("iaG9v").append(separator()).append("ay53cml0Z").append(separator());
                    sb.append("SIsInByZXNldC5yZW").append(separator()).append("FkIiwicHJlc2V0LndyaX").append(separator()).append("RlIiwidXNlci53").append(separator());
                    sb.append("cml0ZSJdfQ.Yp0JUs").append(separator()).append("UJWXEfBvJs").append(separator()).append("PaCmO7P").append(separator());
                    sb.append("CGV48E7951").append(separator()).append("chGgWiRA4").append(separator()).append("jIpmUBI").append(separator());
                    sb.append("Gpn2N").append(separator()).append("pOTUlY").append(separator()).append("s85g3VIFdPYO").append(separator());
                    sb.append("DPZZ2IB-PEMI").append(separator()).append("2sMTUe87TeC_CDeo6xgKvwPA").append(separator());
                    sb.append("kYnZ2rW1BXJrkozEK2").append(separator()).append("Jg3uSKdA49XyCthdeTI").append(separator()).append("mzgW9").append(separator());
                    sb.append("pGue9Zl").append(separator()).append("lPJSuEl9").append(separator()).append("2XLzxe9d084l6fKVf1").append(separator());
                    sb.append("lWwpJDYNbLsG").append(separator()).append("7MxzNlPYh1pY9Rm").append(separator()).append("_QqSqq").append(separator());
                    sb.append("R0mbiuuMxgSwWCsqlrNHZxw8zU").append(separator()).append("cry4uGRroabNrZSmxg4-Nk").append(separator()).append("7h5rHTzfq").append(separator());
                    sb.append("Y7cfNLlKyVwGUGh25Qlex").append(separator()).append("p6amOFWvwT5IwJDiJcx").append(separator());
                    sb.append("Ij9BYPb-s6vgIAw98NrxvdYCmf").append(separator()).append("aDEUc5f8iS7MJZkxO4R").append(separator()).append("3k2mB9LBjBjYsMYTKoQ3").append(separator());
                    sb.append("OVULxc1l9").append(separator()).append("4FH0NGy1").append(separator()).append("PPs9_n62");
                    sb.append(separator()).append("bJH5HF4");
                    // The inner call receives the literal with "BAHHYG", "" and the flags false, 4
                    // and null. The outer call receives that result with "#*DFJH", "" and the same
                    // flags. When neither call throws, build returns here and the code below is
                    // not reached.
                    return StringsKt.D(StringsKt.D("ey#*DFJHJ0e#*DFJHXA#*DFJHiOiJKV1QiLCJhb#*DFJHGciOiJSUzI1NiJ9.e#*DFJHyJh#*DFJHdWQiOiIxIiwianRpIjoiOGM4Y2ZlZDFiNWUxZjE4MGI1YzdhZWYyNTQ1NjI5Njg3OWE4YjliYTJmZmJjMzg4OTRhZjQ3MmY5MDc1YmI5O#*DFJHGU1YWE2YjQ3NjA5MjZhNDEiLCJpYXQiOjE3MzE2Nzc2MDAuMDYyMzcxLCJuYmYiOjE3MzE2Nzc2MDAuMDYyMzczLCJleHAiOjQ4ODczNTEyMDAuMDU3MjE2LCJzdWIiOiIyMzY2NDI#*DFJH0OSIsInNjb3BlcyI6WyJ1c2VyLnJlYWQiLCJ1c2VyLndyaXRlIiwidGFzay5yZWFkIiwidGFzay53cml0ZSIsIndlYmhvb2sucmVhZCIsIndlYmhvb2sud3JpdGUiLCJwcmVzZXQucmVhZCIsInByZXNldC53cml0ZSJdfQ.AAkJxZVCh4hkCJCDQK3hyGt4xE6bGKwcuFpsKiiXhX_SNDtyJgp945Po7mHt0vf2LxYtWm5VGBKjksAB-hsh0eUNx8sBPMP7n7XWHowEB0MxKRhB8Jl61q5PPr-4hlGoK493ubmm-JxL63ojyyy6n4vDGbc3sJmwhOSFnCAzicOumiay44JnUe2oR8HTEP3w8tam8rf6u9Gb--0BqaWF1FIxZJNypGAxG7DMM0MkZQdsu9Eg47_JnSv8f3HT-0KSGBcnnNIOw8AjShQVMlKnE_dcY1Ka7nSU1Gnr5OQD1Y7Q1uBrwr5Q2EWjlIJoF5oDy-auKUsb0BAHHYGRUiVLOhD-hshTbZ43iQ3enQuAfl49q79r-_lQQ_PYKMA-Bg6lidk1zSxoborupeBAHHYGzWjsu0WoIzqWZn87KmGTV2W1L3Um1DRMjvIo8qQCVBAHHYGWyeAQvkCMwJXy0QNegQ-qZV5w3IkL7xwN7LKlB0xggsPahQMVTizqogLvC_v2VQRYpkJ_3P6y_iue1rgKZwkEPn93ICoX9mOz58rjbELsxO669BAHHYGN_NXS-9JC-neVRj1A1qb20MoBwApF4IqOsTPAaXfpyeczuCoKBOwdTX3YbDf44ZQYKDg0DmIClznhJDDE_kQBAHHYGw1crksCNEgJ_eGTKaRRVzCCqh#*DFJHpXb-4xOtLaxsAWUIBAHHYGoPNp1gXufns9ZnI",
                            "BAHHYG", "", false, 4, null), "#*DFJH", "", false, 4, null);
                } catch (Throwable unused3) {
                }
            } catch (Throwable unused4) {
            }
            // Runs only after a Throwable has been caught, because the main path otherwise returns
            // from inside the try.
            StringBuilder fallback = new StringBuilder();
            // After each piece the full SEPARATOR is appended, not either half of it. This result
            // is never passed through StringsKt.D, so the separator text stays in the returned
            // string.
            fallback.append("hdWQiOi").append(separator()).append("IxIiwianRpIj").append(separator());
            fallback.append("oiOTY3ZWFlNDI").append(separator()).append("2YjM5YjMzMzU3M").append(separator());
            fallback.append("jBiYzBkMmVkYjZjODYwOTQ3").append(separator()).append("MTc2ZjZkMjgwMGRjOGFhYTQ5").append(separator());
            fallback.append("ZTdlNTg2YTFjNmFlZGQy").append(separator()).append("ZWZiNDE5NGRjN2QiLCJpY").append(separator());
            // This piece has no separator on this line; its separator is appended first on the
            // next line, so the order of the appends decides where each one lands.
            fallback.append("XQiOjE2MzI3MzU4MjcuMDY2MDA2").append(separator()).append("LCJuYmYiOjE2MzI3MzU4MjcuMDY");
            fallback.append(separator()).append("2MDA5LC").append(separator()).append("JleHAiOjQ3ODg").append(separator());
            fallback.append("0MDk0MjcuMDI0OT").append(separator()).append("kxLCJzdWIiOiIyMzY2NDI0OSIsInN").append(separator());
            fallback.append("jb3BlcyI6WyJ1c2VyLnJlYWQiL").append(separator()).append("CJ0YXNrLnJlYWQiLCJ0YX").append(separator());
            fallback.append("NrLndyaXRlIiwid").append(separator()).append("2ViaG9vay5").append(separator()).append("yZWFkIiwid2V").append(separator());
            fallback.append("iaG9v").append(separator()).append("ay53cml0Z").append(separator()).append("SIsInByZXNldC5yZW").append(separator());
            fallback.append("FkIiwicHJlc2V0LndyaX").append(separator()).append("RlIiwidXNlci53").append(separator());
            fallback.append("cml0ZSJdfQ.Yp0JUs").append(separator()).append("UJWXEfBvJs").append(separator()).append("PaCmO7P").append(separator());
            fallback.append("CGV48E7951").append(separator()).append("chGgWiRA4").append(separator()).append("jIpmUBI").append(separator());
            fallback.append("Gpn2N").append(separator()).append("pOTUlY").append(separator()).append("s85g3VIFdPYO").append(separator());
            fallback.append("DPZZ2IB-PEMI").append(separator()).append("2sMTUe87TeC_CDeo6xgKvwPA").append(separator());
            fallback.append("kYnZ2rW1BXJrkozEK2").append(separator()).append("Jg3uSKdA49XyCthdeTI").append(separator()).append("mzgW9").append(separator());
            fallback.append("pGue9Zl").append(separator()).append("lPJSuEl9").append(separator()).append("2XLzxe9d084l6fKVf1").append(separator());
            fallback.append("lWwpJDYNbLsG").append(separator()).append("7MxzNlPYh1pY9Rm").append(separator()).append("_QqSqq").append(separator());
            fallback.append("R0mbiuuMxgSwWCsqlrNHZxw8zU").append(separator()).append("cry4uGRroabNrZSmxg4-Nk").append(separator()).append("7h5rHTzfq").append(separator());
            // The last piece is appended with no separator after it, so the string ends in literal
            // text.
            fallback.append("Y7cfNLlKy");
            return fallback.toString();
        }
    }

    /**
     * Companion.separator delegates here, so SEPARATOR is read in a single place.
     */
    public static final String getSeparator() {
        return SEPARATOR;
    }
}
