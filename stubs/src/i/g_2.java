/* Stand-in for a minified name of kotlin.Unit, which no registry serves under this name. */
package i;

public final class g_2 {
    public static final g_2 a = new g_2();

    private g_2() {
    }
}
