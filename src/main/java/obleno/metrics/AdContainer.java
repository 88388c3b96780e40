package obleno.metrics;

import ads.AdBreak;

/**
 * Interface that defines a UI component that contains a page with ads.
 */
public interface AdContainer {

	/** Returns the ad break associated with the current container. */
	AdBreak getAdConfig();

}
