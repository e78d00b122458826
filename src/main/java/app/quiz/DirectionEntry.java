package app.quiz;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.IndexedCreator;

import java.text.Collator;
import java.util.Locale;

/**
 * A named entry with row, column, direction code and rank, ordered by name.
 */
public final class DirectionEntry implements Parcelable, Comparable {
    public static final Parcelable.Creator<DirectionEntry> CREATOR = new IndexedCreator(25);
    public int column;
    public int direction;
    public String name;
    public int rank;
    public int row;

    @Override
    public final int compareTo(Object obj) {
        Locale locale = Locale.ENGLISH;
        // Ordering is a case-insensitive English collation on the name alone. Comparing with
        // another type throws ClassCastException.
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
            // A name equal to the other name reversed matches regardless of position, so "ABC"
            // equals "CBA". Otherwise row, column, direction and name must all match.
            if (this.name.equals(new StringBuilder(directionEntry.name).reverse().toString()) || (this.column == directionEntry.column && this.direction == directionEntry.direction && this.row == directionEntry.row && this.name.equals(directionEntry.name))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // A constant hash keeps the hashCode contract for the reversed-name rule in equals. Hashed
        // sets then compare every entry.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Fields are written as name, row, column, direction name, then rank; CREATOR must read
        // them in this order.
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
            // A code outside 1..8 makes throw null raise a NullPointerException, so the entry
            // cannot be parcelled.
            default:
                throw null;
        }
        parcel.writeString(directionName);
        parcel.writeInt(this.rank);
    }
}
