/*
 * Provides Kotlin-style string helpers. contains and replace both call indexOf case-sensitively,
 * and that path hands the work to String.indexOf. The case-insensitive path tries each start
 * position with regionMatches. replace rebuilds the text in a StringBuilder, copying the pieces
 * between matches.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;

public abstract class StringsKt {
    /**
     * Case-sensitive; an empty `other` is found at index 0, so the result is true.
     */
    public static boolean contains(String text, String other) {
        return indexOf(text, other, 0, false) >= 0;
    }

    public static final int indexOf(String text, String other, int startIndex, boolean ignoreCase) {
        Intrinsics.checkNotNullParameter(text, "<this>");
        if (!ignoreCase) {
            // String.indexOf treats a negative start as 0 and returns -1 when there is no match.
            return text.indexOf(other, startIndex);
        }
        // Example with ignoreCase: for text "Hello", other "LL" and start 0, last is 5, and at
        // index 2 regionMatches compares "ll" with "LL" ignoring case and returns 2.
        int index = Math.max(startIndex, 0);
        int end = Math.min(text.length(), text.length());
        int last = new IntRange(index, end).getLast();
        if (text == null) {
            if (index <= last) {
                while (true) {
                    int length = other.length();
                    Intrinsics.checkNotNullParameter(text, "other");
                    boolean matches = false;
                    if (index >= 0 && other.length() - length >= 0 && index <= text.length() - length) {
                        matches = true;
                        for (int offset = 0; offset < length; offset++) {
                            char otherChar = other.charAt(offset);
                            char textChar = text.charAt(index + offset);
                            if (otherChar != textChar) {
                                if (!ignoreCase) {
                                    matches = false;
                                    break;
                                }
                                char upperOther = Character.toUpperCase(otherChar);
                                char upperText = Character.toUpperCase(textChar);
                                if (upperOther != upperText
                                        && Character.toLowerCase(upperOther) != Character.toLowerCase(upperText)) {
                                    matches = false;
                                    break;
                                }
                            }
                        }
                    }
                    if (matches) {
                        return index;
                    }
                    if (index == last) {
                        break;
                    }
                    index++;
                }
            }
        } else if (index <= last) {
            while (true) {
                int length2 = other.length();
                Intrinsics.checkNotNullParameter(text, "other");
                // regionMatches returns false when the region would run past the end of text, so
                // start positions near the end simply fail.
                if (!ignoreCase ? other.regionMatches(0, text, index, length2) : other.regionMatches(ignoreCase, 0, text, index, length2)) {
                    return index;
                }
                if (index == last) {
                    break;
                }
                index++;
            }
        }
        return -1;
    }

    /**
     * Replaces every non-overlapping occurrence, scanning left to right and matching case exactly.
     */
    public static String replace(String text, String oldValue, String newValue) {
        Intrinsics.checkNotNullParameter(text, "<this>");
        int occurrenceIndex = indexOf(text, oldValue, 0, false);
        // With no occurrence, the same text instance is returned.
        if (occurrenceIndex < 0) {
            return text;
        }
        int oldValueLength = oldValue.length();
        // The step is at least 1, so an empty oldValue still moves forward. Example: replacing ""
        // with "-" in "ab" finds 0, 1 and 2 and gives "-a-b-".
        int searchStep = oldValueLength >= 1 ? oldValueLength : 1;
        // The capacity assumes one replacement, and the builder grows for more; a negative sum
        // means the int overflowed.
        int newLengthHint = (text.length() - oldValueLength) + newValue.length();
        if (newLengthHint < 0) {
            throw new OutOfMemoryError();
        }
        StringBuilder sb = new StringBuilder(newLengthHint);
        int copyStart = 0;
        do {
            sb.append(text, copyStart, occurrenceIndex);
            sb.append(newValue);
            // The next copy resumes just after the matched text.
            copyStart = occurrenceIndex + oldValueLength;
            // Only an empty oldValue can match at text.length(); searching past it would find
            // nothing more.
            if (occurrenceIndex >= text.length()) {
                break;
            }
            // Searching from match start plus step keeps matches from overlapping. Example: in
            // "aaa", "aa" matches at 0, the next search starts at 2 and finds none, so "b" gives
            // "ba".
            occurrenceIndex = indexOf(text, oldValue, occurrenceIndex + searchStep, false);
        } while (occurrenceIndex > 0);
        // Appends the tail after the last match, or all of text after an empty match at its end.
        sb.append(text, copyStart, text.length());
        String result = sb.toString();
        Intrinsics.checkNotNullExpressionValue(result, "toString(...)");
        return result;
    }
}
