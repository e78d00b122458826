/*
 * A named entry placed at a grid row and column, with one of eight direction codes and a rank,
 * that can be passed between components as a Parcelable. The direction is written to the parcel as
 * a compass name and read back by its index in an eight-name list, so that list in CREATOR and the
 * switch in writeToParcel must keep the same order. Static helpers turn a code into row and column
 * movement or a canvas angle, and turn an angle back into a code. Entries sort by name, lowercased
 * and compared with an English Collator.
 */
package app.quiz;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.Collator;
import java.util.Arrays;
import java.util.Locale;

public final class DirectionEntry implements Parcelable, Comparable {
    public static final Parcelable.Creator<DirectionEntry> CREATOR = new Parcelable.Creator<DirectionEntry>() {
        @Override
        public DirectionEntry createFromParcel(Parcel in) {
            // Reads the fields in the order writeToParcel writes them.
            DirectionEntry entry = new DirectionEntry();
            entry.name = in.readString();
            entry.row = in.readInt();
            entry.column = in.readInt();
            // indexOf is 0-based, so adding 1 restores codes 1..8, e.g. "NORTH" is index 2 and
            // becomes 3. An unknown name gives -1 + 1 = 0, which writeToParcel rejects if the
            // entry is written again.
            entry.direction = Arrays.asList("EAST", "NORTH_EAST", "NORTH", "NORTH_WEST", "WEST", "SOUTH_WEST", "SOUTH", "SOUTH_EAST").indexOf(in.readString()) + 1;
            entry.rank = in.readInt();
            return entry;
        }

        @Override
        public DirectionEntry[] newArray(int size) {
            return new DirectionEntry[size];
        }
    };
    public int column;
    /**
     * Direction code in 1..8; any other value makes writeToParcel throw.
     */
    public int direction;
    public String name;
    public int rank;
    public int row;

    // Direction codes 1..8 go counter-clockwise from east (see writeToParcel): 2, 3, 4 move a
    // row up, 6, 7, 8 a row down, 4, 5, 6 a column left and 8, 1, 2 a column right.
    public static boolean movesUp(int direction) {
        return direction >= 2 && direction <= 4;
    }

    public static boolean movesDown(int direction) {
        return direction >= 6 && direction <= 8;
    }

    public static boolean movesLeft(int direction) {
        return direction >= 4 && direction <= 6;
    }

    public static boolean movesRight(int direction) {
        return direction == 1 || direction == 2 || direction == 8;
    }

    public static boolean isDiagonal(int direction) {
        // The even codes are the diagonals: 2 north-east, 4 north-west, 6 south-west, 8
        // south-east.
        return direction % 2 == 0;
    }

    /**
     * Canvas rotation in degrees (y grows downward, clockwise is positive): east 0, north -90.
     */
    public static float angleOf(int direction) {
        // For example, code 3 (north) gives -45 * 2 = -90, and code 7 (south) gives -270, which
        // points the same way as 90.
        return -45f * (direction - 1);
    }

    /**
     * Maps an atan2 angle (y pointing up) to the nearest of the 8 directions, e.g. -22.5..22.5
     * degrees gives east (1).
     */
    public static int directionFromAngle(float radians) {
        // Degrees divided by 45 and rounded give a sector in -4..4, and the double modulo maps
        // negative sectors into 0..7. For example, -90 degrees gives -2, then -2 % 8 = -2, plus 8
        // is 6, 6 % 8 = 6, plus 1 gives 7 (south).
        return (Math.round((float) Math.toDegrees(radians) / 45f) % 8 + 8) % 8 + 1;
    }

    @Override
    public final int compareTo(Object obj) {
        // The argument is cast to DirectionEntry, so comparing with any other type throws
        // ClassCastException, and both names must be non-null.
        Locale locale = Locale.ENGLISH;
        return Collator.getInstance(locale).compare(this.name.toLowerCase(locale), ((DirectionEntry) obj).name.toLowerCase(locale));
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && DirectionEntry.class == obj.getClass()) {
            DirectionEntry directionEntry = (DirectionEntry) obj;
            // Entries are equal when one name is the other reversed, whatever their positions
            // (e.g. "ABC" and "CBA"), or when name, row, column and direction all match. Rank is
            // never compared.
            if (this.name.equals(new StringBuilder(directionEntry.name).reverse().toString()) || (this.column == directionEntry.column && this.direction == directionEntry.direction && this.row == directionEntry.row && this.name.equals(directionEntry.name))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // A constant hash keeps hashCode consistent with equals, because the reversed-name rule is
        // not matched by any hash built from the fields.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.name);
        parcel.writeInt(this.row);
        parcel.writeInt(this.column);
        // direction codes 1..8 go counter-clockwise starting from east
        String directionName;
        switch (this.direction) {
            case 1:
                directionName = "EAST";
                break;
            case 2:
                directionName = "NORTH_EAST";
                break;
            case 3:
                directionName = "NORTH";
                break;
            case 4:
                directionName = "NORTH_WEST";
                break;
            case 5:
                directionName = "WEST";
                break;
            case 6:
                directionName = "SOUTH_WEST";
                break;
            case 7:
                directionName = "SOUTH";
                break;
            case 8:
                directionName = "SOUTH_EAST";
                break;
            default:
                // A code outside 1..8 throws a NullPointerException here, so the parcel is never
                // written with an unknown direction.
                throw null;
        }
        parcel.writeString(directionName);
        parcel.writeInt(this.rank);
    }
}
