package sg.vallavio.config.product;

/**
 * POJO class for app version specifications.
 *
 */
public class AppVersion {

    /**
     * Minimum supported version of the app.
     */
    private String minVersion;

    /**
     * Latest version of the app.
     */
    private String latestVersion;

    /**
     * Constructor for {@link AppVersion}.
     *
     * @param minVersion Minimum supported version.
     * @param latestVersion Latest version.
     */
    public AppVersion(String minVersion, String latestVersion) {
        // Both values are required, so an instance built here never holds a null version.
        if (minVersion == null || latestVersion == null) {
            throw new NullPointerException("minVersion, latestVersion, primaryColorCode, secondaryColorCode cannot be null");
        }
        this.minVersion = minVersion;
        this.latestVersion = latestVersion;
    }

    /**
     * Uses instanceof, so a subclass instance can compare equal to an AppVersion with the same two
     * versions.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AppVersion)) {
            return false;
        }

        AppVersion that = (AppVersion) o;

        // Versions are compared as plain strings, so "1.0" and "1.0.0" are different.
        if (latestVersion != null ? !latestVersion.equals(that.latestVersion) : that.latestVersion != null) {
            return false;
        }
        if (minVersion != null ? !minVersion.equals(that.minVersion) : that.minVersion != null) {
            return false;
        }
        return true;
    }

    /**
     * Getter for latest version.
     *
     * @return Latest version.
     */
    public String getLatestVersion() {
        return latestVersion;
    }

    /**
     * Getter for minimum supported version.
     *
     * @return Minimum supported version.
     */
    public String getMinVersion() {
        return minVersion;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, keeping equal objects on equal hashes.
        int result = minVersion != null ? minVersion.hashCode() : 0;
        result = 31 * result + (latestVersion != null ? latestVersion.hashCode() : 0);
        return result;
    }
}
