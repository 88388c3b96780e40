/*
 * Holds the SDK's runtime configuration as one shared instance. loadSettings reads every scalar
 * setting from a private SharedPreferences file, falling back to built-in defaults, and then
 * bounds the numeric ones with clampValues. requestZeroConfig fetches an XML document on a
 * background executor and passes it to applyZeroConfigXml, which overwrites each setting found in
 * the document, saves it through one editor, clamps again and applies the edit. Structured
 * sections (sensors, interaction specs, monitoring, dynamic geo activation) are stored as raw XML
 * strings and parsed only when a getter asks for them; sensors and interaction specs are then
 * cached. loadSettings must run before any method that touches prefs, because prefs stays null
 * until then.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import app.companion.AdUtils;
import app.companion.XmlParser;

import obleno.AppConfig2;

import types.InteractionType;

import ads.sonar.DataFormat;

import app.geo.GeoConfig;

import config.ServerConfig;

import app.interaction.DefaultInteractionSpecs;
import app.interaction.InteractionSpec;

import logging.LogLevel;
import logging.Logger;

import obleno.metrics.MetricsManager;

import sensor.DefaultSensorList;
import sensor.SensorConfig;

import util.LogHelper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeoutException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXParseException;

public class SdkSettings {

    /**
     * Base address for zero-config requests. It is static, so every instance shares it;
     * requestZeroConfig fills in a default base and stores it here when the field is null.
     */
    public static String zeroConfigUrl;
    /**
     * Shared instance, created on the first getInstance call.
     */
    public static SdkSettings instance;
    /**
     * Cache filled by getSensorInfoList. Null means it has not been parsed yet, and loadSettings
     * resets it to null.
     */
    public List<SensorConfig> sensors;
    /**
     * Cache filled by getDetectionInfoList. Null means it has not been parsed yet, and
     * loadSettings resets it to null.
     */
    public List<InteractionSpec> interactiveAdsVariables;
    /**
     * Assigned only in loadSettings. It holds both the scalar settings and the raw XML sections
     * the getters parse.
     */
    public SharedPreferences prefs;
    /**
     * Opened fresh at the start of each accepted applyZeroConfigXml run and applied once at its
     * end.
     */
    public SharedPreferences.Editor prefsEditor;

    public boolean metricsEnabled;
    public String metricsUrl;
    public boolean geolocationEnabled;
    public boolean interactiveAdsEnabled;
    public boolean grServiceNativeShakeEnabled;
    /**
     * Read from prefs or zero-config XML, then kept between 30000 and 3600000 by clampValues.
     */
    public int fallbackRefreshInterval;
    public int timeoutCompanionRequest;
    public int impressionRequestsTimeout;
    public int uniqueHostImpressionRequestIntervalMs;
    public int impressionRequestsMaxIntervalMs;
    /**
     * Default 5000000. clampValues allows 0 up to 1000000000.
     */
    public int impressionRequestsQueueByteSize;
    public int impressionRequestsMaxAgeHours;

    public boolean sonarEnabled;
    public String sonarBaseUrl;
    public boolean sonarProfileEnabled;

    /**
     * clampValues bounds this only when it is positive, so zero or a negative value passes through
     * unchanged.
     */
    public long sonarDynamicUploadInterval;
    /**
     * clampValues does not bound this one, so any stored or received value is kept as is.
     */
    public long sonarPollingInterval;
    public long sonarPollingAdBreakInterval;

    public long sonarDynamicCollectTime;
    public long sonarDynamicCheckInterval;
    /**
     * Not read from prefs or XML in this class. It starts at 0 and the first clampValues call
     * raises it to 1, since the clamp range is 1 to 10000.
     */
    public float scaleFactor;
    public boolean sonarSelfDeclaredEnabled;
    public boolean sonarTrackingEnabled;
    public long sonarTrackingInterval;
    /**
     * Default 100. clampValues leaves it unbounded.
     */
    public int maxWrapperRedirects;
    /**
     * Number of decimals, kept between 0 and 20 by clampValues.
     */
    public int gpsDecimalNumbers;
    public boolean dfpSupportEnabled;
    public long gpsUpdateInterval;

    /**
     * clampValues replaces null with JSON. The closing log in applyZeroConfigXml reads .value from
     * it without a null check.
     */
    public DataFormat globalDataFormat;
    /**
     * Has no fallback string and no clamp default, so it can stay null. The closing log prints
     * "null" in that case.
     */
    public DataFormat dynamicDataFormat;

    /**
     * Tag names that applyZeroConfigXml looks up, in this order. Each name is also the preference
     * key its value is stored under. A new setting needs an entry here and a matching branch in
     * applyZeroConfigXml, because only listed tags are ever read.
     */
    public final String[] settingKeys = new String[]{
            "sdk-monitoring-settings", "sdk-interactive-ads-enabled", "sdk-interactive-ads-variables",
            "sdk-interactive-ads-grservice-enabled-for-native-shake",
            "sdk-sonar-enabled",
            "sdk-metrics-enabled", "sdk-metrics-url",
            "sdk-geolocation-enabled",
            "sdk-fallback-refresh-interval", "sdk-timeout-companion-request",
            "sdk-impression-requests-timeout", "sdk-unique-host-impression-request-interval-ms", "sdk-impression-requests-max-interval-ms", "sdk-impression-requests-queue-byte-size", "sdk-impression-requests-max-age-hours",
            "sdk-sonar-dynamic-upload-interval", "sdk-sonar-polling-interval", "sdk-sonar-polling-ad-break-interval", "sdk-sonar-dynamic-collect-time", "sdk-sonar-dynamic-check-interval", "sdk-sonar-base-url", "sdk-sonar-profile-enabled",
            "sdk-sonar-self-declared-enabled", "sdk-sonar-tracking-enabled",
            "sdk-sonar-tracking-interval", "sdk-sonar-sensors", "sdk-max-wrapper-redirects",
            "sdk-gps-decimal-numbers", "sdk-enable-dfp-support", "sdk-gps-update-interval",
            "sdk-sonar-global-data-format", "sdk-sonar-dynamic-data-format", "sdk-sonar-applist-collection",
            "sdk-dynamic-geo-activation", "sdk-companion-endpoint"
    };

    /**
     * Creates the shared instance on the first call and returns that same object afterwards. A
     * fresh instance has no prefs until loadSettings is called on it.
     */
    public static SdkSettings getInstance() {
        if (instance == null) {
            instance = new SdkSettings();
        }

        return instance;
    }

    /**
     * Parses the stored interaction-spec XML once and caches the list until loadSettings clears
     * it. When nothing is stored, parsing throws, or the parsed list is empty, it falls back to
     * DefaultInteractionSpecs, so the result is never null.
     */
    public List<InteractionSpec> getDetectionInfoList() {
        if (this.interactiveAdsVariables == null) {
            // The empty-string default means a missing key skips parsing and goes straight to the
            // fallback.
            String mDiXmlString = this.prefs.getString("sdk-interactive-ads-variables", "");
            if (!mDiXmlString.isEmpty()) {
                try {
                    // A parse failure is only logged; the null field then triggers the default
                    // list below.
                    this.interactiveAdsVariables = InteractionSpec.parseAll(XmlParser.parseNodes(mDiXmlString));
                } catch (Exception e) {
                    LogHelper.logException(e, LogHelper.newBuilder("DetectionInfoList Exception: "), LogLevel.ERRORS, "com.obleno.obfuscated.a.b");
                }
            }
            // Covers both a failed parse (still null) and a document that yielded no specs.
            if (this.interactiveAdsVariables == null || this.interactiveAdsVariables.size() == 0) {
                this.interactiveAdsVariables = new DefaultInteractionSpecs();
            }
        }

        return interactiveAdsVariables;
    }

    /**
     * Linear search over the cached or default list, comparing types by identity. The first
     * matching spec wins, and the method returns null when no spec has that type.
     */
    public InteractionSpec findDetectionInfo(InteractionType detectionName) {
        for (InteractionSpec di : this.getDetectionInfoList()) {
            if (di.type == detectionName) {
                return di;
            }
        }
        return null;
    }

    /**
     * Binds prefs to the private preferences file and reloads every scalar field; each get call
     * returns its literal default when the key is absent. It then drops both cached lists and
     * clamps, so a stored fallback interval of 1000 ends up as 30000.
     */
    public void loadSettings(Context context) {
        // MODE_PRIVATE restricts the file to this app. Every later prefs access depends on this
        // assignment.
        this.prefs = context.getSharedPreferences("OblenoSDKPrefs", Context.MODE_PRIVATE);
        this.interactiveAdsEnabled = this.prefs.getBoolean("sdk-interactive-ads-enabled", true);
        this.grServiceNativeShakeEnabled = this.prefs.getBoolean("sdk-interactive-ads-grservice-enabled-for-native-shake", false);
        this.geolocationEnabled = this.prefs.getBoolean("sdk-geolocation-enabled", true);
        this.metricsEnabled = this.prefs.getBoolean("sdk-metrics-enabled", false);
        this.metricsUrl = this.prefs.getString("sdk-metrics-url", "http://metricsupdater.example/metrics/sdk_update");
        this.fallbackRefreshInterval = this.prefs.getInt("sdk-fallback-refresh-interval", 30000);
        this.timeoutCompanionRequest = this.prefs.getInt("sdk-timeout-companion-request", 5000);
        this.impressionRequestsTimeout = this.prefs.getInt("sdk-impression-requests-timeout", 5000);
        this.uniqueHostImpressionRequestIntervalMs = this.prefs.getInt("sdk-unique-host-impression-request-interval-ms", 30000);
        this.impressionRequestsMaxIntervalMs = this.prefs.getInt("sdk-impression-requests-max-interval-ms", 100000);
        this.impressionRequestsQueueByteSize = this.prefs.getInt("sdk-impression-requests-queue-byte-size", 5000000);
        this.impressionRequestsMaxAgeHours = this.prefs.getInt("sdk-impression-requests-max-age-hours", 720);
        this.sonarEnabled = this.prefs.getBoolean("sdk-sonar-enabled", false);
        this.sonarBaseUrl = this.prefs.getString("sdk-sonar-base-url", "");
        this.sonarProfileEnabled = this.prefs.getBoolean("sdk-sonar-profile-enabled", true);
        this.sonarDynamicUploadInterval = this.prefs.getLong("sdk-sonar-dynamic-upload-interval", 30000L);
        this.sonarPollingInterval = this.prefs.getLong("sdk-sonar-polling-interval", 120000L);
        this.sonarPollingAdBreakInterval = this.prefs.getLong("sdk-sonar-polling-ad-break-interval", 5000L);
        this.sonarDynamicCollectTime = this.prefs.getLong("sdk-sonar-dynamic-collect-time", 120000L);
        this.sonarDynamicCheckInterval = this.prefs.getLong("sdk-sonar-dynamic-check-interval", 3600000L);
        this.sonarSelfDeclaredEnabled = this.prefs.getBoolean("sdk-sonar-self-declared-enabled", true);
        this.sonarTrackingEnabled = this.prefs.getBoolean("sdk-sonar-tracking-enabled", true);
        // The global format falls back to JSON's own value string. The dynamic format is passed
        // null when unset.
        this.globalDataFormat = DataFormat.fromValue(this.prefs.getString("sdk-sonar-global-data-format", DataFormat.JSON.value));
        this.dynamicDataFormat = DataFormat.fromValue(this.prefs.getString("sdk-sonar-dynamic-data-format", null));
        this.sonarTrackingInterval = this.prefs.getLong("sdk-sonar-tracking-interval", 600000L);
        this.maxWrapperRedirects = this.prefs.getInt("sdk-max-wrapper-redirects", 100);
        this.gpsDecimalNumbers = this.prefs.getInt("sdk-gps-decimal-numbers", 4);
        this.dfpSupportEnabled = this.prefs.getBoolean("sdk-enable-dfp-support", false);
        this.gpsUpdateInterval = this.prefs.getLong("sdk-gps-update-interval", 86400000L);

        // Clearing the caches makes the next getSensorInfoList or getDetectionInfoList call parse
        // whatever XML is now stored.
        this.sensors = null;
        this.interactiveAdsVariables = null;

        // Stored values are saved unclamped, so they are bounded again on every load.
        clampValues();
    }

    /**
     * Parses the XML and, for each name in settingKeys, takes the first element with that tag
     * anywhere under the root. When the element has text, it updates the field and stages the same
     * value in prefs. Failures are caught per key, so one bad value does not stop the rest. Prefs
     * receive the raw parsed values before clampValues runs. For example, a fallback interval of
     * 1000 is stored as 1000, while the field becomes 30000.
     */
    public final void applyZeroConfigXml(String xmlString) {
        // One index serves the whole loop. Both the normal path and the catch path advance it, so
        // a failing key is skipped instead of retried.
        int i = 0;
        DocumentBuilderFactory mDocBuilderFactory = DocumentBuilderFactory.newInstance();
        try {
            // Turns off resolution of external general and parameter entities, so parsing does not
            // pull in content from outside the document.
            mDocBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            mDocBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException ignored) {
            // not every parser supports these features
        }
        DocumentBuilder mDocBuilder;
        try {
            // If no builder can be made, mDocBuilder stays null and the guard below skips every
            // update.
            mDocBuilder = mDocBuilderFactory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            Logger.logEvent(LogLevel.ERRORS, "com.obleno.obfuscated.a.b", "zc_parse_failed", Logger.LogCategory.APP_LIFE_CYCLE, LogHelper.newBuilder("zc_parse failed Exception: ").append(e.toString()).toString());
            mDocBuilder = null;
        }
        // Updates run only with a builder and a non-null string shorter than 10485760 characters
        // (10 × 1024 × 1024). Otherwise nothing is parsed, clamped or saved, but the summary logs
        // at the end still run.
        if (!(mDocBuilder == null || xmlString == null || xmlString.length() >= 10485760)) {
            // The editor opens before parsing, so clampValues and apply still run after a parse
            // failure, with no values staged in that case.
            this.prefsEditor = this.prefs.edit();
            try {
                Element mRootElement = XmlParser.parseDocument(mDocBuilder, xmlString).getDocumentElement();
                String[] strArr = this.settingKeys;
                int length = strArr.length;
                while (i < length) {
                    String mSetting = strArr[i];
                    try {
                        Node mSettingNode;
                        // getElementsByTagName matches at any depth, so a nested element with the
                        // same name can be the one chosen.
                        NodeList mSettingNodeList = mRootElement.getElementsByTagName(mSetting);
                        if (mSettingNodeList == null || mSettingNodeList.getLength() <= 0) {
                            mSettingNode = null;
                        } else {
                            mSettingNode = mSettingNodeList.item(0);
                        }
                        String mSettingValue;
                        // Node type 1 is Node.ELEMENT_NODE. A missing node or any other node type
                        // leaves the value null, and the setting is skipped.
                        if (mSettingNode == null || mSettingNode.getNodeType() != 1) {
                            mSettingValue = null;
                        } else {
                            mSettingValue = mSettingNode.getTextContent();
                        }
                        mSettingValue = AdUtils.removeNewlines(mSettingValue);
                        if (mSettingValue == null) {
                            // setting absent from the response
                        } else if (mSetting.equalsIgnoreCase("sdk-sonar-enabled")) {
                            this.sonarEnabled = Boolean.parseBoolean(mSettingValue);
                            this.prefsEditor.putBoolean("sdk-sonar-enabled", this.sonarEnabled);
                        } else if (mSetting.equalsIgnoreCase("sdk-metrics-enabled")) {
                            this.metricsEnabled = Boolean.parseBoolean(mSettingValue);
                            this.prefsEditor.putBoolean("sdk-metrics-enabled", this.metricsEnabled);
                        } else if (mSetting.equalsIgnoreCase("sdk-metrics-url")) {
                            this.metricsUrl = mSettingValue;
                            this.prefsEditor.putString("sdk-metrics-url", this.metricsUrl);
                        } else if (mSetting.equalsIgnoreCase("sdk-geolocation-enabled")) {
                            this.geolocationEnabled = Boolean.parseBoolean(mSettingValue);
                            this.prefsEditor.putBoolean("sdk-geolocation-enabled", this.geolocationEnabled);
                        } else if (mSetting.equalsIgnoreCase("sdk-monitoring-settings")) {
                            // Structured sections are not parsed here. The whole matching node
                            // list is serialized and stored, and the getters parse it later. The
                            // cached lists are not cleared here, so they pick up the new XML only
                            // after loadSettings resets them.
                            NodeList mNodes = mRootElement.getElementsByTagName("sdk-monitoring-settings");
                            this.prefsEditor.putString("sdk-monitoring-settings", XmlParser.nodesToString(mNodes));
                        } else if (mSetting.equalsIgnoreCase("sdk-interactive-ads-enabled")) {
                            this.interactiveAdsEnabled = Boolean.parseBoolean(mSettingValue);
                            this.prefsEditor.putBoolean("sdk-interactive-ads-enabled", this.interactiveAdsEnabled);
                        } else if (mSetting.equalsIgnoreCase("sdk-interactive-ads-grservice-enabled-for-native-shake")) {
                            this.grServiceNativeShakeEnabled = Boolean.parseBoolean(mSettingValue);
                            this.prefsEditor.putBoolean("sdk-interactive-ads-grservice-enabled-for-native-shake", this.grServiceNativeShakeEnabled);
                        } else if (mSetting.equalsIgnoreCase("sdk-fallback-refresh-interval")) {
                            // Integer.parseInt throws on text like "30s" before the assignment
                            // runs. The catch below logs it, and both the field and the stored
                            // value keep their previous contents.
                            this.fallbackRefreshInterval = Integer.parseInt(mSettingValue);
                            this.prefsEditor.putInt("sdk-fallback-refresh-interval", this.fallbackRefreshInterval);
                        } else if (mSetting.equalsIgnoreCase("sdk-timeout-companion-request")) {
                            this.timeoutCompanionRequest = Integer.parseInt(mSettingValue);
                            this.prefsEditor.putInt("sdk-timeout-companion-request", this.timeoutCompanionRequest);
                        } else if (mSetting.equalsIgnoreCase("sdk-impression-requests-timeout")) {
                            this.impressionRequestsTimeout = Integer.parseInt(mSettingValue);
                            this.prefsEditor.putInt("sdk-impression-requests-timeout", this.impressionRequestsTimeout);
                        } else if (mSetting.equalsIgnoreCase("sdk-unique-host-impression-request-interval-ms")) {
                            this.uniqueHostImpressionRequestIntervalMs = Integer.parseInt(mSettingValue);
                            this.prefsEditor.putInt("sdk-unique-host-impression-request-interval-ms", this.uniqueHostImpressionRequestIntervalMs);
                        } else if (mSetting.equalsIgnoreCase("sdk-impression-requests-max-interval-ms")) {
                            this.impressionRequestsMaxIntervalMs = Integer.parseInt(mSettingValue);
                            this.prefsEditor.putInt("sdk-impression-requests-max-interval-ms", this.impressionRequestsMaxIntervalMs);
                        } else if (mSetting.equalsIgnoreCase("sdk-impression-requests-queue-byte-size")) {
                            this.impressionRequestsQueueByteSize = Integer.parseInt(mSettingValue);
                            this.prefsEditor.putInt("sdk-impression-requests-queue-byte-size", this.impressionRequestsQueueByteSize);
                        } else if (mSetting.equalsIgnoreCase("sdk-impression-requests-max-age-hours")) {
                            this.impressionRequestsMaxAgeHours = Integer.parseInt(mSettingValue);
                            this.prefsEditor.putInt("sdk-impression-requests-max-age-hours", this.impressionRequestsMaxAgeHours);
                        } else if (mSetting.equalsIgnoreCase("sdk-sonar-dynamic-upload-interval")) {
                            // Long.parseLong follows the same rule: non-numeric text leaves both
                            // the field and the pref unchanged.
                            this.sonarDynamicUploadInterval = Long.parseLong(mSettingValue);
                            this.prefsEditor.putLong("sdk-sonar-dynamic-upload-interval", this.sonarDynamicUploadInterval);
                        } else if (mSetting.equalsIgnoreCase("sdk-sonar-polling-interval")) {
                            this.sonarPollingInterval = Long.parseLong(mSettingValue);
                            this.prefsEditor.putLong("sdk-sonar-polling-interval", this.sonarPollingInterval);
                        } else if (mSetting.equalsIgnoreCase("sdk-sonar-polling-ad-break-interval")) {
                            this.sonarPollingAdBreakInterval = Long.parseLong(mSettingValue);
                            this.prefsEditor.putLong("sdk-sonar-polling-ad-break-interval", this.sonarPollingAdBreakInterval);
                        } else if (mSetting.equalsIgnoreCase("sdk-sonar-dynamic-collect-time")) {
                            this.sonarDynamicCollectTime = Long.parseLong(mSettingValue);
                            this.prefsEditor.putLong("sdk-sonar-dynamic-collect-time", this.sonarDynamicCollectTime);
                        } else if (mSetting.equalsIgnoreCase("sdk-sonar-dynamic-check-interval")) {
                            this.sonarDynamicCheckInterval = Long.parseLong(mSettingValue);
                            this.prefsEditor.putLong("sdk-sonar-dynamic-check-interval", this.sonarDynamicCheckInterval);
                        } else if (mSetting.equalsIgnoreCase("sdk-sonar-base-url")) {
                            this.sonarBaseUrl = mSettingValue;
                            this.prefsEditor.putString("sdk-sonar-base-url", this.sonarBaseUrl);
                        } else if (mSetting.equalsIgnoreCase("sdk-sonar-profile-enabled")) {
                            this.sonarProfileEnabled = Boolean.parseBoolean(mSettingValue);
                            this.prefsEditor.putBoolean("sdk-sonar-profile-enabled", this.sonarProfileEnabled);
                        } else if (mSetting.equalsIgnoreCase("sdk-sonar-self-declared-enabled")) {
                            this.sonarSelfDeclaredEnabled = Boolean.parseBoolean(mSettingValue);
                            this.prefsEditor.putBoolean("sdk-sonar-self-declared-enabled", this.sonarSelfDeclaredEnabled);
                        } else if (mSetting.equalsIgnoreCase("sdk-sonar-tracking-enabled")) {
                            this.sonarTrackingEnabled = Boolean.parseBoolean(mSettingValue);
                            this.prefsEditor.putBoolean("sdk-sonar-tracking-enabled", this.sonarTrackingEnabled);
                        } else if (mSetting.equalsIgnoreCase("sdk-sonar-global-data-format")) {
                            // The raw string is what gets stored, and loadSettings passes it
                            // through fromValue again on the next start.
                            this.globalDataFormat = DataFormat.fromValue(mSettingValue);
                            this.prefsEditor.putString("sdk-sonar-global-data-format", mSettingValue);
                        } else if (mSetting.equalsIgnoreCase("sdk-sonar-dynamic-data-format")) {
                            this.dynamicDataFormat = DataFormat.fromValue(mSettingValue);
                            this.prefsEditor.putString("sdk-sonar-dynamic-data-format", mSettingValue);
                        } else if (mSetting.equalsIgnoreCase("sdk-sonar-tracking-interval")) {
                            this.sonarTrackingInterval = Long.parseLong(mSettingValue);
                            this.prefsEditor.putLong("sdk-sonar-tracking-interval", this.sonarTrackingInterval);
                        } else if (mSetting.equalsIgnoreCase("sdk-sonar-sensors")) {
                            NodeList mNodes2 = mRootElement.getElementsByTagName("sdk-sonar-sensors");
                            this.prefsEditor.putString("sdk-sonar-sensors", XmlParser.nodesToString(mNodes2));
                        } else if (mSetting.equalsIgnoreCase("sdk-interactive-ads-variables")) {
                            NodeList mNodes3 = mRootElement.getElementsByTagName("sdk-interactive-ads-variables");
                            this.prefsEditor.putString("sdk-interactive-ads-variables", XmlParser.nodesToString(mNodes3));
                        } else if (mSetting.equalsIgnoreCase("sdk-max-wrapper-redirects")) {
                            this.maxWrapperRedirects = Integer.parseInt(mSettingValue);
                            this.prefsEditor.putInt("sdk-max-wrapper-redirects", this.maxWrapperRedirects);
                        } else if (mSetting.equalsIgnoreCase("sdk-gps-decimal-numbers")) {
                            this.gpsDecimalNumbers = Integer.parseInt(mSettingValue);
                            this.prefsEditor.putInt("sdk-gps-decimal-numbers", this.gpsDecimalNumbers);
                        } else if (mSetting.equalsIgnoreCase("sdk-enable-dfp-support")) {
                            this.dfpSupportEnabled = Boolean.parseBoolean(mSettingValue);
                            this.prefsEditor.putBoolean("sdk-enable-dfp-support", this.dfpSupportEnabled);
                        } else if (mSetting.equalsIgnoreCase("sdk-gps-update-interval")) {
                            this.gpsUpdateInterval = Long.parseLong(mSettingValue);
                            this.prefsEditor.putLong("sdk-gps-update-interval", this.gpsUpdateInterval);
                        } else if (mSetting.equalsIgnoreCase("sdk-dynamic-geo-activation")) {
                            NodeList mNodes4 = mRootElement.getElementsByTagName("sdk-dynamic-geo-activation");
                            this.prefsEditor.putString("sdk-dynamic-geo-activation", XmlParser.nodesToString(mNodes4));
                        } else if (mSetting.equalsIgnoreCase("sdk-companion-endpoint")) {
                            // The ad server companion banners are asked from (AFR), e.g. "https://ads.example".
                            URL endpoint = new URL(mSettingValue);
                            AppConfig2.config = new ServerConfig(endpoint.getAuthority());
                            AppConfig2.config.scheme = endpoint.getProtocol();
                        }

                        // Advances to the next key after a successful branch or a skipped absent
                        // value.
                        i++;
                    } catch (Exception e) {
                        Logger.log(LogLevel.ERRORS, "com.obleno.obfuscated.a.b", e.getClass().getSimpleName() + ": " + e.toString());
                        // Advances past the failing key so the loop still ends after
                        // settingKeys.length steps.
                        i++;
                    }
                }

            } catch (SAXParseException e2) {
                // Malformed XML stops the whole loop before any key is read, and it is reported as
                // a zc_parse_failed event.
                Logger.logEvent(LogLevel.ERRORS, "com.obleno.obfuscated.a.b", "zc_parse_failed", Logger.LogCategory.APP_LIFE_CYCLE, LogHelper.newBuilder("zc_parse failed Exception: ").append(e2.toString()).toString());

            } catch (Exception e3) {
                LogHelper.logException(e3, LogHelper.appendException(e3, new StringBuilder(), "= "), LogLevel.ERRORS, "com.obleno.obfuscated.a.b");
            }

            // Clamping happens after all keys so every field is bounded. The prefs already hold
            // the unclamped values.
            clampValues();

            // apply writes asynchronously, so the file may be updated after this method returns.
            this.prefsEditor.apply();
        }

        // These summary logs run whether or not the guard above let the update through.
        Logger.log(LogLevel.INFORMATIONAL, "SDKSettings", LogHelper.newBuilder("sdk-geolocation-enabled is ").append(this.geolocationEnabled).toString());
        Logger.log(LogLevel.INFORMATIONAL, "SDKSettings", LogHelper.newBuilder("sdk-metrics-enabled is ").append(this.metricsEnabled).toString());
        Logger.log(LogLevel.INFORMATIONAL, "SDKSettings", LogHelper.newBuilder("sdk-metrics-url is ").append(this.metricsUrl).toString());
        Logger.log(LogLevel.INFORMATIONAL, "SDKSettings", LogHelper.newBuilder("sdk-sonar-enabled is ").append(this.sonarEnabled).toString());
        // getSonarBaseUrl turns a null URL into the text "null" instead of failing.
        Logger.log(LogLevel.INFORMATIONAL, "SDKSettings", LogHelper.newBuilder("sdk-sonar-base-url is ").append(this.getSonarBaseUrl()).toString());
        Logger.log(LogLevel.INFORMATIONAL, "SDKSettings", LogHelper.newBuilder("sdk-fallback-refresh-interval is ").append(this.fallbackRefreshInterval).toString());
        Logger.log(LogLevel.INFORMATIONAL, "SDKSettings", LogHelper.newBuilder("sdk-timeout-companion-request is ").append(this.timeoutCompanionRequest).toString());
        Logger.log(LogLevel.INFORMATIONAL, "SDKSettings", LogHelper.newBuilder("sdk-impression-requests-timeout is ").append(this.impressionRequestsTimeout).toString());
        Logger.log(LogLevel.INFORMATIONAL, "SDKSettings", LogHelper.newBuilder("sdk-unique-host-impression-request-interval-ms is ").append(this.uniqueHostImpressionRequestIntervalMs).toString());
        Logger.log(LogLevel.INFORMATIONAL, "SDKSettings", LogHelper.newBuilder("sdk-impression-requests-max-interval-ms is ").append(this.impressionRequestsMaxIntervalMs).toString());
        Logger.log(LogLevel.INFORMATIONAL, "SDKSettings", LogHelper.newBuilder("sdk-impression-requests-queue-byte-size is ").append(this.impressionRequestsQueueByteSize).toString());
        Logger.log(LogLevel.INFORMATIONAL, "SDKSettings", LogHelper.newBuilder("sdk-impression-requests-max-age-hours is ").append(this.impressionRequestsMaxAgeHours).toString());
        Logger.log(LogLevel.INFORMATIONAL, "SDKSettings", LogHelper.newBuilder("sdk-sonar-dynamic-upload-interval is ").append(this.sonarDynamicUploadInterval).toString());
        Logger.log(LogLevel.INFORMATIONAL, "SDKSettings", LogHelper.newBuilder("sdk-sonar-polling-interval is ").append(this.sonarPollingInterval).toString());
        Logger.log(LogLevel.INFORMATIONAL, "SDKSettings", LogHelper.newBuilder("sdk-sonar-polling-ad-break-interval is ").append(this.sonarPollingAdBreakInterval).toString());
        Logger.log(LogLevel.INFORMATIONAL, "SDKSettings", LogHelper.newBuilder("sdk-sonar-dynamic-collect-time is ").append(this.sonarDynamicCollectTime).toString());
        Logger.log(LogLevel.INFORMATIONAL, "SDKSettings", LogHelper.newBuilder("sdk-sonar-dynamic-check-interval is ").append(this.sonarDynamicCheckInterval).toString());
        Logger.log(LogLevel.INFORMATIONAL, "SDKSettings", LogHelper.newBuilder("sdk-sonar-self-declared-enabled is ").append(this.sonarSelfDeclaredEnabled).toString());
        Logger.log(LogLevel.INFORMATIONAL, "SDKSettings", LogHelper.newBuilder("sdk-sonar-tracking-enabled is ").append(this.sonarTrackingEnabled).toString());
        Logger.log(LogLevel.INFORMATIONAL, "SDKSettings", LogHelper.newBuilder("sdk-sonar-tracking-interval is ").append(this.sonarTrackingInterval).toString());
        // Depends on globalDataFormat being non-null, which clampValues ensures once loadSettings
        // has run.
        Logger.log(LogLevel.INFORMATIONAL, "SDKSettings", LogHelper.newBuilder("sdk-sonar-global-data-format is ").append(this.globalDataFormat.value).toString());
        Logger.log(LogLevel.INFORMATIONAL, "SDKSettings", LogHelper.newBuilder("sdk-sonar-dynamic-data-format is ").append(this.dynamicDataFormat != null ? this.dynamicDataFormat.value : "null").toString());
    }

    /**
     * Returns at once. The request runs on AppConfig2.executor with 2500 ms connect and read
     * timeouts, no caching, and a GET. Every outcome starts MetricsManager with the manager taken
     * from the callback, so responseCallback must also implement MetricsManager.MetricsCallback
     * for the cast to succeed.
     */
    public void requestZeroConfig(final String relativeUrl, final ResponseCallback responseCallback) {
        AppConfig2.executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection urlConnection = null;
                // Start time used for the duration field in each access event.
                final long beforeZC = System.currentTimeMillis();
                try {
                    // zeroConfigUrl is static. The relative path is appended to a local copy,
                    // so the field keeps the base value for later calls.
                    String baseUrl = zeroConfigUrl;
                    if (baseUrl == null) {
                        baseUrl = "https://zc.example/sdk/";
                        zeroConfigUrl = baseUrl;
                    }
                    // Ensures exactly one separator is added. A base ending in "sdk" plus relative
                    // "cfg.xml" yields "sdk/cfg.xml".
                    if (!baseUrl.endsWith("/")) {
                        baseUrl += "/";
                    }
                    URL requestURL = new URL(baseUrl + relativeUrl);
                    urlConnection = (HttpURLConnection) requestURL.openConnection();
                    urlConnection.setReadTimeout(2500);
                    urlConnection.setConnectTimeout(2500);
                    urlConnection.setUseCaches(false);
                    urlConnection.setRequestMethod("GET");
                    int responseCode = urlConnection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        // getContentLength returns -1 when the length is unknown. Only an explicit
                        // 0 is logged as empty; -1 is logged as a normal response.
                        final int length = urlConnection.getContentLength();
                        if(length != 0) {
                            Logger.logEventWithData(LogLevel.INFORMATIONAL, "com.obleno.obfuscated.a.b", "zc_access_ok", Logger.LogCategory.ZC_ACCESS, "received zeroconfig response!", new HashMap<String, Object>() {{ put("duration", System.currentTimeMillis() - beforeZC);}});
                        }
                        else {
                            Logger.logEvent(LogLevel.INFORMATIONAL, "com.obleno.obfuscated.a.b", "zc_access_empty", Logger.LogCategory.ZC_ACCESS, "empty zeroconfig response");
                        }
                        // The body is read and applied even when it was logged as empty.
                        // applyZeroConfigXml logs any parse failure itself.
                        String responseString = AdUtils.readStream(urlConnection.getInputStream(), 1024, "UTF-8");
                        applyZeroConfigXml(responseString);
                        // On success, metrics start only after the new settings are in place. The
                        // other paths start them with the values loaded earlier.
                        MetricsManager.init(((MetricsManager.MetricsCallback) responseCallback).getMetricsManager());
                    } else {
                        final String errorMessage = "responseCode was: " + responseCode;
                        new Exception(errorMessage);
                        // A non-200 status changes no settings. Metrics still start, and an error
                        // event records the status code and duration.
                        MetricsManager.init(((MetricsManager.MetricsCallback) responseCallback).getMetricsManager());
                        Logger.logEventWithData(LogLevel.ERRORS, "com.obleno.obfuscated.a.b", "zc_access_error", Logger.LogCategory.ZC_ACCESS, errorMessage, new HashMap<String, Object>() {{ put("duration", System.currentTimeMillis() - beforeZC);}});
                    }
                } catch (Exception ex) {
                    // Any failure still starts metrics. Only a TimeoutException gets an error
                    // event here; other exceptions go unlogged on this path.
                    MetricsManager.init(((MetricsManager.MetricsCallback) responseCallback).getMetricsManager());
                    // a timeout is not declared by the calls above, so it is told apart here
                    if (ex instanceof TimeoutException) {
                        Logger.logEventWithData(LogLevel.ERRORS, "com.obleno.obfuscated.a.b", "zc_access_error", Logger.LogCategory.ZC_ACCESS, "requested timed out", new HashMap<String, Object>() {{ put("duration", System.currentTimeMillis() - beforeZC);}});
                    }
                } finally {
                    // Releases the connection on every path, including after an exception.
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            }
        });
    }

    /**
     * Parses the stored geo-activation XML on every call, with no cache. Returns null when nothing
     * is stored or parsing fails, so callers must handle null.
     */
    public GeoConfig getDynamicGeoActivation() {
        String pgaXmlString = this.prefs.getString("sdk-dynamic-geo-activation", "");
        if (!pgaXmlString.isEmpty()) {
            try {
                return GeoConfig.parse(XmlParser.parseNodes(pgaXmlString));
            } catch (Exception e) {
                LogHelper.logException(e, LogHelper.newBuilder("DynamicGeoActivation Exception: "), LogLevel.ERRORS, "com.obleno.obfuscated.a.b");
            }
        }
        return null;
    }

    public int getFallbackRefreshInterval() {
        return this.fallbackRefreshInterval;
    }

    /**
     * Reparses the stored monitoring XML on each call and returns the node list. Returns null when
     * the key is empty or parsing throws.
     */
    public NodeList getMonitoringSettings() {
        String mSdkMConfigXmlString = this.prefs.getString("sdk-monitoring-settings", "");
        if (!mSdkMConfigXmlString.isEmpty()) {
            try {
                return XmlParser.parseNodes(mSdkMConfigXmlString);
            } catch (Exception e) {
                LogHelper.logException(e, LogHelper.newBuilder("SDKMonitorConfig Exception: "), LogLevel.ERRORS, "com.obleno.obfuscated.a.b");
            }
        }
        return null;
    }

    /**
     * Same lazy pattern as getDetectionInfoList. It parses the stored sensor XML once and caches
     * the result. It falls back to DefaultSensorList on absence, parse failure or an empty result,
     * so it never returns null.
     */
    public List<SensorConfig> getSensorInfoList() {
        if (this.sensors == null) {
            String sensorInfoXmlString = this.prefs.getString("sdk-sonar-sensors", "");
            if (!sensorInfoXmlString.isEmpty()) {
                try {
                    this.sensors = SensorConfig.parseSensors(XmlParser.parseNodes(sensorInfoXmlString));
                } catch (Exception e) {
                    LogHelper.logException(e, LogHelper.newBuilder("SensorInfoList Exception: "), LogLevel.ERRORS, "com.obleno.obfuscated.a.b");
                }
            }
            if (this.sensors == null || this.sensors.size() == 0) {
                this.sensors = new DefaultSensorList();
            }
        }
        return this.sensors;
    }

    /**
     * Concatenating with "" turns a null field into the text "null". With the stored default of
     * "", it returns "".
     */
    public String getSonarBaseUrl() {
        return "" + this.sonarBaseUrl;
    }

    public boolean isSonarTrackingEnabled() {
        return this.sonarTrackingEnabled;
    }

    public long getSonarTrackingInterval() {
        return this.sonarTrackingInterval;
    }

    /**
     * Bounds the numeric settings after every load and every zero-config update. For example, a
     * companion timeout of 50 becomes 100, 20000 becomes 10000, and a scaleFactor of 0 becomes 1.
     * Fields not listed here, such as the polling interval, GPS update interval and max wrapper
     * redirects, keep whatever value they were given.
     */
    public final void clampValues() {
        this.fallbackRefreshInterval = AdUtils.clampInt(this.fallbackRefreshInterval, 30000, 3600000);
        this.timeoutCompanionRequest = AdUtils.clampInt(this.timeoutCompanionRequest, 100, 10000);
        this.impressionRequestsTimeout = AdUtils.clampInt(this.impressionRequestsTimeout, 100, 100000);
        this.uniqueHostImpressionRequestIntervalMs = AdUtils.clampInt(this.uniqueHostImpressionRequestIntervalMs, 100, 10000000);
        this.impressionRequestsMaxIntervalMs = AdUtils.clampInt(this.impressionRequestsMaxIntervalMs, 100, 10000000);
        this.impressionRequestsQueueByteSize = AdUtils.clampInt(this.impressionRequestsQueueByteSize, 0, 1000000000);
        this.impressionRequestsMaxAgeHours = AdUtils.clampInt(this.impressionRequestsMaxAgeHours, 1, 100000);
        // The positive check lets zero or a negative upload interval through unclamped; only
        // positive values are kept between 5000 and 300000.
        if (this.sonarDynamicUploadInterval > 0) {
            this.sonarDynamicUploadInterval = AdUtils.clampLong(this.sonarDynamicUploadInterval, 5000, 300000);
        }
        this.sonarDynamicCollectTime = AdUtils.clampLong(this.sonarDynamicCollectTime, 10000, 86400000);
        this.sonarDynamicCheckInterval = AdUtils.clampLong(this.sonarDynamicCheckInterval, 10000, 3600001);
        // Bounded with Math.min and Math.max to the range 1 through 10000.
        this.scaleFactor = Math.max(1.0F, Math.min(10000.0F, this.scaleFactor));
        this.sonarTrackingInterval = AdUtils.clampLong(this.sonarTrackingInterval, 10000, 3600000);
        this.sonarPollingAdBreakInterval = AdUtils.clampLong(this.sonarPollingAdBreakInterval, 5000, 300000);
        this.gpsDecimalNumbers = AdUtils.clampInt(this.gpsDecimalNumbers, 0, 20);

        // Only the global format gets a default. The dynamic format may remain null.
        if (globalDataFormat == null) {
            globalDataFormat = DataFormat.JSON;
        }
    }

    /**
     * Declares no methods. requestZeroConfig casts the object passed for it to
     * MetricsManager.MetricsCallback to obtain the metrics manager.
     */
    public interface ResponseCallback {
    }

}
