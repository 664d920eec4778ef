/*
 * Pairs a locale tag with its texts; the final list field keeps the caller's own list object.
 */
package model;

import java.util.List;

/**
 * The notification texts of one locale, in typeKeys order.
 */
public final class LocaleTexts {
    public final String locale;
    public final List texts;

    public LocaleTexts(String locale, List texts) {
        this.locale = locale;
        this.texts = texts;
    }
}
