/*
 * Abstract layer between types.BaseKind and PrimitiveKind that only forwards its constructor
 * argument.
 */
package app.kind;

public abstract class SimpleKind extends types.BaseKind {

    public SimpleKind(int i) {
        super(i);
    }
}
