package dalteren.action;

import android.content.Context;

import dalteren.core.InteractiveAction;
import obleno.ad.AdResponse;

/**
 * Opens a video in the player the device has (the "url" parameter).
 */
public class VideoAction extends InteractiveAction {

    public VideoAction(AdResponse adResponse) {
        super(adResponse);
    }

    @Override
    public void start(Context context) {
        view(context, "video/*");
    }
}
