/*
 * Subtype of types.BaseKind with one shared UNKNOWN instance, built with 6.
 */
package app.kind;

public final class ArrayKind extends types.BaseKind {

    public static final ArrayKind UNKNOWN = new ArrayKind(6);

    public ArrayKind(int i) {
        super(i);
    }
}
