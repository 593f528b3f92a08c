/*
 * Supported interface languages, each with an English name, a native name, a two-letter code and a
 * flag drawable. The Companion resolves a code to a constant or a Locale by comparing codes
 * without regard to case, and falls back to English when nothing matches.
 */
package app.model;

import java.util.Locale;

import pdfreader.pdfviewer.tool.docreader.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public enum Language {
    ENGLISH("English", "English", "en", R.drawable.lang_english),
    SPANISH("Spanish", "Español", "es", R.drawable.lang_spainsh),
    PORTUGUESE("Portuguese", "Português", "pt", R.drawable.lang_portugues),
    FRANCE("France", "France", "fr", R.drawable.lang_france),
    KOREAN("Korea", "한국", "ko", R.drawable.lang_korean),
    INDONESIAN("Indonesian", "Indonesia", "id", R.drawable.lang_indonesia),
    HINDI("Hindi", "हिंदी", "hi", R.drawable.lang_hindi),
    ITALY("Italy", "Italia", "it", R.drawable.lang_italy),
    JAPAN("Japan", "日本", "ja", R.drawable.lang_japan),
    MALAY("Malay", "Melayu", "ms", R.drawable.lang_malay),
    VIETNAMESE("Vietnamese", "Tiếng việt", "vi", R.drawable.lang_vietnamese);

    public static final Companion Companion = new Companion(null);

    public final String code;
    public final int flagRes;
    public final String nativeName;
    public final String englishName;

    Language(String englishName, String nativeName, String code, int flagRes) {
        this.englishName = englishName;
        this.nativeName = nativeName;
        this.code = code;
        this.flagRes = flagRes;
    }

    public final int getFlagRes() {
        return this.flagRes;
    }

    public final String getCode() {
        return this.code;
    }

    public final String getNativeName() {
        return this.nativeName;
    }

    public final String getEnglishName() {
        return this.englishName;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaults) {
            this();
        }

        /**
         * Checks constants in declaration order and returns the first whose code matches ignoring
         * case: "JA" gives JAPAN, and a null or unknown code gives ENGLISH.
         */
        public final Language fromCode(String code) {
            for (Language lang : Language.values()) {
                if (StringsKt.equals(lang.getCode(), code, true)) {
                    return lang;
                }
            }
            return Language.ENGLISH;
        }

        /**
         * The Locale is built from the constant's own lower-case code, not from the argument, so
         * "PT" yields a Locale for "pt"; no match returns Locale.ENGLISH.
         */
        public final Locale localeFromCode(String code) {
            for (Language lang : Language.values()) {
                if (StringsKt.equals(lang.getCode(), code, true)) {
                    return new Locale(lang.getCode());
                }
            }
            Locale locale = Locale.ENGLISH;
            Intrinsics.checkNotNullExpressionValue(locale, "ENGLISH");
            return locale;
        }
    }

    public static final Locale localeOf(String code) {
        return Companion.localeFromCode(code);
    }

    /**
     * Same order as the declarations, in a new array on each call.
     */
    public static final Language[] getAll() {
        return new Language[]{
                ENGLISH,
                SPANISH,
                PORTUGUESE,
                FRANCE,
                KOREAN,
                INDONESIAN,
                HINDI,
                ITALY,
                JAPAN,
                MALAY,
                VIETNAMESE
        };
    }
}
