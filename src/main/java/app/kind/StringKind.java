/*
 * Subtype of types.BaseKind with one shared EMPTY instance built from 6.
 */
package app.kind;

public final class StringKind extends types.BaseKind {

    public static final StringKind EMPTY = new StringKind(6);

    public StringKind(int i) {
        super(i);
    }
}
