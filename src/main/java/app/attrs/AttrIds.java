package app.attrs;

/**
 * Attribute ids of a styleable.
 */
public abstract class AttrIds {
    /**
     * Twelve ids in ascending order; reordering them shifts every later position.
     */
    public static final int[] ids = {0x010100c4, 0x010100eb, 0x010100f1, 0x7f0401c0, 0x7f0401c1, 0x7f0401c2, 0x7f0401c3, 0x7f0401c4, 0x7f040256, 0x7f04036d, 0x7f0403a4, 0x7f0403ab};
}
