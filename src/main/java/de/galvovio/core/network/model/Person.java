/*
 * Holds a person's first and last name and birth date as decoded by Gson, and is parceled through
 * Person$$Parcelable. The age is worked out lazily from the birth date and cached in a public
 * field, which the parcel wrapper also carries. equalsNamesIgnoringCase compares two people by
 * name only.
 */
package de.galvovio.core.network.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import de.galvovio.core.util.Util;

import org.joda.time.DateTime;
import org.parceler.Parcel;

@Parcel
public class Person {

    @Nullable
    @SerializedName ("date_of_birth")
    DateTime birthDate;

    @Nullable
    @SerializedName ("firstname")
    String firstName;

    @Nullable
    @SerializedName ("lastname")
    String lastName;

    /**
     * Doubles as a cache that getAge fills on demand. It can also be set directly, in which case
     * getAge returns that value without recomputing.
     */
    @Nullable
    public Integer age;

    /**
     * Compares two persons names ignoring the case of each name parts
     *
     * @param person person to compare names with
     * @return true if names are equal, false otherwise
     */
    public boolean equalsNamesIgnoringCase (@Nullable final Person person) {

        if (person == null) {
            return false;
        }

        // A null name on this side never matches. Two persons whose first names are both null are
        // therefore unequal, even when compared with themselves.
        final boolean equalFirstName = (firstName != null) && firstName.equalsIgnoreCase(person.firstName);
        final boolean equalLastName = (lastName != null) && lastName.equalsIgnoreCase(person.lastName);

        return equalFirstName && equalLastName;
    }

    @Nullable
    public Integer getAge () {
        // Computes the age from birthDate only while no value is cached. If Util.getAge yields
        // null, the next call tries again.
        if (age == null) {
            age = Util.getAge(birthDate);
        }

        return age;
    }

    @Nullable
    public DateTime getBirthDate () {
        return birthDate;
    }

    @Nullable
    public String getFirstName () {
        return firstName;
    }

    @Nullable
    public String getLastName () {
        return lastName;
    }
}
