/* Stand-in for a minified name of kotlin.jvm.internal.Intrinsics; hands on to kotlin-stdlib's. */
package i.j.b;

import kotlin.jvm.internal.Intrinsics;

public final class b {
    public static void a(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void c() {
        Intrinsics.throwNpe();
    }

    public static void d(String parameterName) {
        Intrinsics.checkNotNullParameter(null, parameterName);
    }
}
