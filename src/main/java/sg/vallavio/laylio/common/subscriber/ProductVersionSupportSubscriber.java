/*
 * Compares an emitted Product's minimum supported Android version with this app's installed
 * version. When the installed version is too old, it shows a blocking dialog whose button opens
 * the app's store page. The caller supplies the dialog builder and its texts, and the package name
 * is used both to read the installed version and to build the store links.
 */
package sg.vallavio.laylio.common.subscriber;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import sg.vallavio.config.product.Product;
import sg.vallavio.laylio.common.utils.VersionUtils;

public class ProductVersionSupportSubscriber extends CrashlyticsLoggingSubscriber<Product> {
    private String update_app_message;
    private String update_app_label;

    private String packageName;
    private Context context;
    private AlertDialog.Builder builder;

    public ProductVersionSupportSubscriber(Context context, AlertDialog.Builder dialogBuilder, String update_app_message, String update_app_label, String packageName) {
        this.context = context;
        this.builder = dialogBuilder;
        this.update_app_message = update_app_message;
        this.update_app_label = update_app_label;
        this.packageName = packageName;
    }

    @Override
    public void onNext(Product product) {
        try {
            // If no package is installed under this name, the exception is caught below and no
            // dialog is shown.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);

            // The minimum version map is keyed by platform; only the "android" entry is read, and
            // it is cast to a String.
            String minSupportedVersion = (String) product.getConfiguration().getMinSupportedVersion().get("android");
            if (!VersionUtils.isVersionSupported(packageInfo.versionName, minSupportedVersion)) {
                // The dialog is non-cancelable and has no cancel listener, so the back button
                // cannot dismiss the prompt.
                this.builder.setCancelable(false);
                this.builder.setMessage(update_app_message);
                this.builder.setOnCancelListener(null);
                this.builder.setPositiveButton(update_app_label, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //go to app's page on the store.
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                        } catch (ActivityNotFoundException anfe) {
                            // When no app handles the market scheme, the same page is opened
                            // through the web store URL instead.
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                        }
                    }
                });
                this.builder.show();
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
    }
}
