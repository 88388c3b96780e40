package sg.vallavio.config.product;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * POJO class for various levels of configurations for the product.
 *
 */
public class ProductConfiguration implements Serializable {

    /**
     * Configurations for apps created for the product.
     */
    private Map<String, AppConfig> appConfig;

    /**
     * Enabled content to indicate which content can be displayed by the apps.
     */
    private String[] enabledContent;

    /**
     * Maximum number of enabled content for this product.
     */
    private int maxEnabledContent;

    /**
     * Minimum supported app versions.
     */
    private Map<String, String> minSupportedVersion;

    /**
     * Constructor for {@link ProductConfiguration}.
     *
     * @param enabledContent Enabled content to indicate which content can be
     * displayed by the apps.
     * @param minSupportedVersion Minimum supported app versions.
     * @param maxEnabledContent Maximum enabled content.
     * @param appConfig Configurations for apps created for the product.
     */
    public ProductConfiguration(String[] enabledContent, Map<String, String> minSupportedVersion, int maxEnabledContent, Map<String, AppConfig> appConfig) {
        // Arrays and maps are stored as passed, not copied, so the caller's later changes show
        // through.
        this.enabledContent = enabledContent;
        this.minSupportedVersion = minSupportedVersion;
        this.maxEnabledContent = maxEnabledContent;
        this.appConfig = appConfig;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ProductConfiguration that = (ProductConfiguration) o;

        // The cheap int comparison is done before the array and map comparisons.
        if (maxEnabledContent != that.maxEnabledContent) {
            return false;
        }
        // Order matters: the same content types listed in another order make the configurations
        // unequal.
        if (!Arrays.equals(enabledContent, that.enabledContent)) {
            return false;
        }
        // Map equality compares entries, so two maps with the same keys and values are equal
        // whatever their implementation.
        if (minSupportedVersion != null ? !minSupportedVersion.equals(that.minSupportedVersion) : that.minSupportedVersion != null) {
            return false;
        }
        return appConfig != null ? appConfig.equals(that.appConfig) : that.appConfig == null;
    }

    /**
     * Empty constructor.
     */
    public ProductConfiguration() {
        // maxEnabledContent stays at its default of 0 here, and no field is left null, so
        // isContentEnabled on a default configuration returns false instead of throwing.
        enabledContent = new String[0];
        minSupportedVersion = new HashMap<>();
        appConfig = new HashMap<>();
    }

    public Map<String, AppConfig> getAppConfig() {
        return appConfig;
    }

    /**
     * Returns the held array itself; writing into it changes the enabled content.
     */
    public String[] getEnabledContent() {
        return enabledContent;
    }

    public int getMaxEnabledContent() {
        return maxEnabledContent;
    }

    public Map<String, String> getMinSupportedVersion() {
        return minSupportedVersion;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal configurations always give equal
        // hashes.
        int result = Arrays.hashCode(enabledContent);
        result = 31 * result + (minSupportedVersion != null ? minSupportedVersion.hashCode() : 0);
        result = 31 * result + maxEnabledContent;
        result = 31 * result + (appConfig != null ? appConfig.hashCode() : 0);
        return result;
    }
}
