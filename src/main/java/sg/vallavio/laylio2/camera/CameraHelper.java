/*
 * Camera helper for this package; it only passes the activity to the shared base helper.
 */
package sg.vallavio.laylio2.camera;

import android.app.Activity;

import sg.vallavio.laylio2.helpers.GeneralCameraHelper;

public class CameraHelper extends GeneralCameraHelper {
    public CameraHelper(Activity activity) {
        super(activity);
    }
}
