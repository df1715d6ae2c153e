/*
 * Stand-in for a minified name of kotlin.jvm.functions.Function0, which no registry serves under
 * this name; a() is its invoke.
 */
package i.j.a;

public interface a<R> {
    Object a();
}
