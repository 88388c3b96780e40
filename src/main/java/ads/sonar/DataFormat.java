/*
 * Names two payload formats and their lowercase wire strings; fromValue matches
 * case-insensitively, e.g. "JSON" gives JSON, and returns null for null, empty or unknown text.
 */
package ads.sonar;

public enum DataFormat {
    PROTOBUF("protobuf"),
    JSON("json");

    public String value;

    private DataFormat(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static DataFormat fromValue(String value) {
        if (value != null && !value.isEmpty()) {
            DataFormat[] dataFormatArr = values();
            for (DataFormat format : dataFormatArr) {
                if (value.equalsIgnoreCase(format.value)) {
                    return format;
                }
            }
        }
        return null;
    }
}
