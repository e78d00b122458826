/*
 * Abstract layer between types.BaseKind and ClassKind that only forwards its constructor argument.
 */
package app.kind;

public abstract class ContainerKind extends types.BaseKind {

    public ContainerKind(int i) {
        super(i);
    }
}
