/*
 * Supplies a language code and a time zone ID to whatever needs them.
 */
package app.locale;

public interface LocaleInfo {
    String getLanguage();

    String getTimeZoneId();
}
