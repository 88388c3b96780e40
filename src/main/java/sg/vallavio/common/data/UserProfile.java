/*
 * Holds a user's id, first and last name, gender and date of birth as a serializable value. Only
 * the id is required: isValid accepts any profile with a non-empty id, and the one-argument
 * constructor leaves every other field null. equals and hashCode cover all five fields.
 */
package sg.vallavio.common.data;

import java.io.Serializable;

import org.joda.time.LocalDate;

// User profile entity.
public class UserProfile implements Serializable {


    private static final long serialVersionUID = -8415748790919661439L;


    public enum Gender {
        /**
         * Each gender carries a numeric code separate from its ordinal: MALE is 1 and FEMALE 2,
         * while UNKNOWN, declared last with ordinal 2, has code 0.
         */
        MALE(1),
        FEMALE(2),
        UNKNOWN(0);

        private int genderCode;

        private Gender(int genderCode) {
            this.genderCode = genderCode;
        }

        public int getGenderCode() {
            return genderCode;
        }
    }

    private String id;
    private String firstName;
    private String lastName;
    private Gender gender;
    private LocalDate dob;


    public UserProfile(String id) {
        this(id, null, null, null, null);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserProfile that = (UserProfile) o;

        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (firstName != null ? !firstName.equals(that.firstName) : that.firstName != null) return false;
        if (lastName != null ? !lastName.equals(that.lastName) : that.lastName != null) return false;
        // Enum constants are singletons, so an identity comparison is enough, and it also matches
        // two null genders.
        if (gender != that.gender) return false;
        // The double negation reduces to a null-aware equality of the dates.
        return !(dob != null ? !dob.equals(that.dob) : that.dob != null);

    }

    public LocalDate getDob() {
        return dob;
    }

    public String getFirstName() {
        return firstName;
    }

    public Gender getGender() {
        return gender;
    }

    public String getId() {
        return id;
    }

    public String getLastName() {
        return lastName;
    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (firstName != null ? firstName.hashCode() : 0);
        result = 31 * result + (lastName != null ? lastName.hashCode() : 0);
        // Uses the enum's identity hash, which is stable within one run but not across runs.
        result = 31 * result + (gender != null ? gender.hashCode() : 0);
        result = 31 * result + (dob != null ? dob.hashCode() : 0);
        return result;
    }

    public boolean isValid() {
        if (id != null && !id.isEmpty()) {
            return true;
        }
        return false;
    }

    public UserProfile(String id, String firstName, String lastName, Gender gender, LocalDate dob) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.gender = gender;
        this.dob = dob;
    }
}
