/*
 * Starts the Android intents behind contact actions: dialling through a chooser, composing email
 * from a mailto link, and choosing a messaging channel in a bottom-aligned dialog. The dialog
 * lists the device's default SMS app first, when a phone number is given and that app answers an
 * smsto intent, followed by each configured message option with its 100x100 icon. Choosing the SMS
 * entry opens an sms: link to the number; choosing another opens that option's link.
 */
package sg.vallavio.laylio2.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Telephony;
import android.util.Log;
import android.view.Gravity;

import java.util.ArrayList;
import java.util.List;

import sg.vallavio.config.Image;
import sg.vallavio.config.contact.MessageOption;
import sg.vallavio.laylio2.MessageOptionItem;
import sg.vallavio.laylio2.adapters.ChooserAdapter;
import sg.vallavio.utils.ImageFinder;

public class ContactUsIntentHandler {
    public static void call(Activity activity, String telNumber) {
        Uri number = Uri.parse("tel:" + telNumber);
        Intent intent = new Intent(Intent.ACTION_DIAL, number);
        // The dial intent is wrapped in a chooser with an empty title, so a picker is shown
        // instead of going straight to one dialler.
        activity.startActivity(Intent.createChooser(intent,""));
    }

    public static void email(Activity activity, String email) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse(formatProperEmail(email)));
        activity.startActivity(intent);
    }


    /**
     * Prefixes "mailto:" so that a valid link is provided to Intent.ACTION_SENDTO for email.
     */
    private static String formatProperEmail(String email) {
        // Null or empty input is returned unchanged, as is any string that already contains
        // "mailto:"; anything else gets the prefix in front.
        if(email != null &&
                !email.isEmpty() &&
                !email.contains("mailto:")) // > We just need to know the link has 'mailto' in it (no matter where or what comes after it)
            return "mailto:" + email;
        return email;
    }

    private static ResolveInfo getResolveInfoByPackageName(String packageName, Activity activity){
        Log.e("XXX", "packageName: " + packageName);
        Intent genericIntent =
                new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));

        final PackageManager pm = activity.getPackageManager();
        // Lists activities that can send an SMS; the default SMS app is found only if it
        // handles that intent.
        final List<ResolveInfo> infos =
                pm.queryIntentActivities(genericIntent, 0);
        // Returns the first activity whose package equals the given name, or null when that
        // package does not handle smsto:, which includes a null name.
        for (final ResolveInfo info : infos) {
            Log.e("XXX", "info: " + info.resolvePackageName);
            if (info.activityInfo.packageName.equals(packageName)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Send a message via link
     * This will first offer the device default messaging app, followed by the messaging options in the radio station config.
     */
    public static void message(final Activity activity, List<MessageOption> messageOptions, String telNumber) {
        final ArrayList<MessageOptionItem> items = new ArrayList<>();
        String defaultSmsPackageName;
        String defaultSmsAppTitle = "";

        // The default SMS entry is only offered when there is a number, because choosing it builds
        // an sms: link from that number.
        if(telNumber != null && !telNumber.isEmpty()) {
            defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(activity);
            ResolveInfo appInfo = getResolveInfoByPackageName(defaultSmsPackageName, activity);

            if(appInfo != null) {
                defaultSmsAppTitle = appInfo.loadLabel(activity.getPackageManager()).toString();
                Drawable ico = appInfo.loadIcon(activity.getPackageManager());

                // This item carries only a title and icon with no link; the click handler
                // recognises it by comparing titles.
                items.add(new MessageOptionItem(defaultSmsAppTitle, ico));
            }
        }

        if(messageOptions != null) {
            for(MessageOption messageOption : messageOptions) {
                ImageFinder smallLogo = new ImageFinder(messageOption.getData().getImages());
                // Each configured option's icon is the 100x100 match from its images.
                Image smallIco = smallLogo.findImage(100, 100);
                items.add(new MessageOptionItem(
                        messageOption.getData().getName(),
                        messageOption.getData().getLink(),
                        smallIco.getUrlString()));
            }
        }

        final ChooserAdapter optionsAdapter = new ChooserAdapter(activity, items);

        // Stays empty when no default SMS app was added to the list.
        final String selectedOptionName = defaultSmsAppTitle;   //  we need to make this variable final as it will be used inside a listener callback
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Send Message via...");
        builder.setAdapter(optionsAdapter, (dialog, which) -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String messagingOptionName = optionsAdapter.getItems().get(which).getName();
            String messagingURL = optionsAdapter.getItems().get(which).getLinkString();

            // Matching is by display name, so any configured option whose name equals the SMS
            // app's label also opens the sms: link.
            if(messagingOptionName.equals(selectedOptionName)){
                Uri number = Uri.parse("sms:" + telNumber);
                intent.setData(number);
                activity.startActivity(intent);
            } else if(messagingURL != null) {
                // An option without a link does nothing when chosen.
                intent.setData(Uri.parse(messagingURL));
                activity.startActivity(intent);
            }
        });

        final Dialog dialog = builder.create();
        // Pins the dialog to the bottom of the screen when it has a window.
        if(dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        dialog.show();
    }
}
