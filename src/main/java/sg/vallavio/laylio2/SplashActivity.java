/*
 * Entry screen that reads the product id, content provider authority and org id from resources,
 * starts the DozeModeDetector service, then opens the login screen and closes itself in the same
 * onCreate. It also defines two dialogs: one warning about the network connection, and one
 * offering the per-app background data settings or else continuing to login.
 */
package sg.vallavio.laylio2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import sg.vallavio.laylio2.login.Laylio2LoginScreen;
import sg.vallavio.service.DozeModeDetector;

public class SplashActivity extends FragmentActivity {

    private String authority;
    private String orgId;
    private String productId;

    /**
     * The dialog can't be cancelled by back or an outside tap, so the user must choose: proceed
     * only closes the dialog, while the negative button closes it and ends this activity.
     */
    private void promptNoNetworkDialog() {
        new AlertDialog.Builder(SplashActivity.this)
                .setCancelable(false)
                .setTitle(R.string.network_connection_alert_title)
                .setMessage(R.string.network_connection_alert_msg)
                .setPositiveButton(R.string.network_connection_alert_proceed_btn,
                        (dialog, which) -> dialog.dismiss())
                .setNegativeButton(R.string.alert_dialog_negative_btn, (dialog, which) -> {
                    dialog.dismiss();
                    SplashActivity.this.finish();
                })
        .show();
    }

    private void showDataSettingDialog() {
        new MaterialAlertDialogBuilder(this)
                .setTitle(getString(R.string.data_setting_dialog_title))
                .setMessage(getString(R.string.data_setting_dialog_msg))
                .setPositiveButton("Go Settings",
                        (dialog, which) -> {
                            // The per-app background data restriction settings screen exists from
                            // API 24, so on older devices this button opens nothing.
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                // The package URI points the settings screen at this app rather
                                // than at a general list.
                                startActivity(new Intent(Settings.ACTION_IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS,
                                        Uri.parse("package:"+getPackageName())));
                            }
                        })
                .setNegativeButton("No", (dialog, which) -> {
                    dialog.dismiss();
                    startActivity(new Intent(SplashActivity.this, Laylio2LoginScreen.class));
                    finish();
                })
                .show();
    }

    private void showTnCDialog() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        productId = getString(R.string.product_id);
        authority = getString(R.string.contentprovider_authority);
        orgId = getResources().getString(R.string.org_id);
        // the app's start: the doze mode detector runs from here on
        startService(new Intent(this, DozeModeDetector.class));

        // finish right after starting login keeps the splash screen out of the back stack.
        startActivity(new Intent(SplashActivity.this, Laylio2LoginScreen.class));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
