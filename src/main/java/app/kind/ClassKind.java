/*
 * Final ContainerKind subtype with four shared instances, DEFAULT, OPTIONAL, REQUIRED and VARARG,
 * and each passes the same argument, 6, to the base constructor.
 */
package app.kind;

public final class ClassKind extends ContainerKind {

    public static final ClassKind DEFAULT = new ClassKind(6);

    public static final ClassKind OPTIONAL = new ClassKind(6);

    public static final ClassKind REQUIRED = new ClassKind(6);

    public static final ClassKind VARARG = new ClassKind(6);

    public ClassKind(int i) {
        super(i);
    }
}
