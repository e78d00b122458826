/*
 * Subtype of types.BaseKind with a single shared DEFAULT instance built from 6.
 */
package app.kind;

public final class ObjectKind extends types.BaseKind {

    public static final ObjectKind DEFAULT = new ObjectKind(6);

    public ObjectKind(int i) {
        super(i);
    }
}
