/*
 * Checks that a zero-config XML document updates SdkSettings and that the update persists: a new
 * instance that loads settings again sees the same values.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkSettingsTest {

    @Test
    public void aZeroConfigXmlSetsItsKeysKeepsTheRestAndSurvivesAReload() {
        SdkSettings settings = new SdkSettings();
        settings.loadSettings(RuntimeEnvironment.getApplication());

        // The fallback interval sits inside a nested settings element. The redirect count "many"
        // is not a number, and the test expects it to leave maxWrapperRedirects at 100.
        settings.applyZeroConfigXml("<config><sdk-sonar-enabled>true</sdk-sonar-enabled>"
                + "<settings><sdk-fallback-refresh-interval>45000</sdk-fallback-refresh-interval></settings>"
                + "<sdk-max-wrapper-redirects>many</sdk-max-wrapper-redirects></config>");

        assertTrue(settings.sonarEnabled);
        assertEquals(45000, settings.fallbackRefreshInterval);
        assertEquals(100, settings.maxWrapperRedirects);
        SdkSettings reloaded = new SdkSettings();
        reloaded.loadSettings(RuntimeEnvironment.getApplication());
        assertTrue(reloaded.sonarEnabled);
        assertEquals(45000, reloaded.fallbackRefreshInterval);
    }
}
