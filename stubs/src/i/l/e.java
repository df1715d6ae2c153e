/*
 * Stand-in for a minified name of kotlin.text.StringsKt (startsWith with its default mask);
 * hands on to kotlin-stdlib's.
 */
package i.l;

import kotlin.text.StringsKt;

public final class e {
    public static boolean a(String text, String prefix, boolean ignoreCase, int defaultMask) {
        return StringsKt.startsWith(text, prefix, (defaultMask & 2) == 0 && ignoreCase);
    }
}
