/*
 * Final SimpleKind subtype with nine shared instances, PRIMITIVE through VOID. Each one passes the
 * same argument, 6, so that argument alone does not tell them apart.
 */
package app.kind;

public final class PrimitiveKind extends SimpleKind {

    public static final PrimitiveKind PRIMITIVE = new PrimitiveKind(6);

    public static final PrimitiveKind BOXED = new PrimitiveKind(6);

    public static final PrimitiveKind ARRAY = new PrimitiveKind(6);

    public static final PrimitiveKind CLASS_REF = new PrimitiveKind(6);

    public static final PrimitiveKind STRING = new PrimitiveKind(6);

    public static final PrimitiveKind NUMBER = new PrimitiveKind(6);

    public static final PrimitiveKind BOOLEAN = new PrimitiveKind(6);

    public static final PrimitiveKind NULL_VALUE = new PrimitiveKind(6);

    public static final PrimitiveKind VOID = new PrimitiveKind(6);

    /**
     * The constructor is public, so callers can build instances beyond the nine constants.
     */
    public PrimitiveKind(int i) {
        super(i);
    }
}
