package sg.vallavio.laylio2.helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import java.io.File;

import sg.vallavio.laylio2.R;

/**
 * The toolbar's camera action: hands the device's camera app a file of this app to take the photo
 * into.
 */
public class GeneralCameraHelper implements Toolbar.OnMenuItemClickListener {

    public static final int REQUEST_IMAGE_CAPTURE = 71;

    protected final Activity activity;

    public GeneralCameraHelper(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() != R.id.action_camera) {
            return false;
        }
        takePhoto();
        return true;
    }

    public void takePhoto() {
        File photo = new File(new File(activity.getCacheDir(), "camera"), "photo_" + System.currentTimeMillis() + ".jpg");
        photo.getParentFile().mkdirs();
        Uri photoUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".camera", photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
        } catch (ActivityNotFoundException e) {
            // no camera app on this device: the action does nothing
        }
    }
}
