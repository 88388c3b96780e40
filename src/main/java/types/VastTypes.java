/*
 * Groups two enums: the response formats an ad can arrive in, and the VAST versions, each carrying
 * its version text.
 */
package types;

/**
 * The ad response formats and their versions.
 */
public class VastTypes {

    public enum AdType {
        VAST,
        DAAST,
        OBLENO
    }

    public enum VastVersion {
        V10("1.0"),
        V11("1.1"),
        V16("1.6"),
        V20("2.0"),
        V30("3.0"),
        V40("4.0");

        /**
         * The dotted version text; for example, V30 carries "3.0".
         */
        public final String value;

        VastVersion(String value) {
            this.value = value;
        }
    }
}
