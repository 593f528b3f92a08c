/*
 * Implements LocaleInfo by reading the JVM default Locale and TimeZone on every call. Nothing is
 * cached, so a change to either default shows up in the next result.
 */
package app.locale;

import java.util.Locale;
import java.util.TimeZone;

import kotlin.jvm.internal.Intrinsics;

public final class SystemLocaleInfo implements LocaleInfo {
    @Override // app.locale.LocaleInfo
    public String getLanguage() {
        String language = Locale.getDefault().getLanguage();
        Intrinsics.checkNotNullExpressionValue(language, "getDefault().language");
        return language;
    }

    @Override // app.locale.LocaleInfo
    public String getTimeZoneId() {
        String id = TimeZone.getDefault().getID();
        Intrinsics.checkNotNullExpressionValue(id, "getDefault().id");
        return id;
    }
}
