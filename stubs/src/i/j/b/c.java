/* Stand-in for a minified name of kotlin.jvm.internal.Lambda; hands on to kotlin-stdlib's. */
package i.j.b;

public abstract class c<R> extends kotlin.jvm.internal.Lambda<R> {
    public c(int arity) {
        super(arity);
    }
}
