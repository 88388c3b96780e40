/*
 * Checks whether playlist items are already in the play queue and shows a confirmation dialog when
 * they are. Both check methods compare each queue entry's playlist item with equals. The dialog
 * methods build an AlertDialog from the title, message and button labels fixed at construction.
 * Callers supply the button actions, so the helper does not change the queue itself.
 */
package sg.vallavio.laylio.common.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

import sg.vallavio.audio.PlayQueueItem;
import sg.vallavio.config.playlists.PlaylistItem;
import sg.vallavio.utils.UnmodifiableList;

public class DuplicateItemsHelper {
    private Context context;
    private String dialogTitle;
    private String dialogMsg;
    private String dialogPositiveButtonLabel;
    private String dialogNegativeButtonLabel;

    public DuplicateItemsHelper(Context context, String dialogTitle, String dialogMsg, String dialogPositiveButtonLabel, String dialogNegativeButtonLabel) {
        this.context = context;
        this.dialogTitle = dialogTitle;
        this.dialogMsg = dialogMsg;
        this.dialogPositiveButtonLabel = dialogPositiveButtonLabel;
        this.dialogNegativeButtonLabel = dialogNegativeButtonLabel;
    }

    /**
     * Linear scan that returns true at the first queue entry whose playlist item equals itemToAdd;
     * an empty queue gives false.
     */
    public boolean itemExistsInQueue(UnmodifiableList<PlayQueueItem> queueItems, PlaylistItem itemToAdd) {
        for (PlayQueueItem existingQueueItem : queueItems) {
            if (existingQueueItem.getPlaylistItem().equals(itemToAdd)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true if any of itemsToAdd is already queued. Cost is queue size times list size, and
     * an empty itemsToAdd gives false.
     */
    public boolean itemExistsInQueue(UnmodifiableList<PlayQueueItem> queueItems, List<PlaylistItem> itemsToAdd) {
        for (PlayQueueItem existingQueueItem : queueItems) {
            for (PlaylistItem itemToAdd : itemsToAdd) {
                if (existingQueueItem.getPlaylistItem().equals(itemToAdd)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The default negative action only closes the dialog.
     */
    public void showDuplicateItemDialog(DialogInterface.OnClickListener onPositiveButtonClicked) {
        showDuplicateItemDialog(onPositiveButtonClicked, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                dialog.cancel();
            }
        });
    }

    /**
     * The dialog is created from the stored context and shown immediately; both listeners receive
     * the dialog and the clicked button.
     */
    public void showDuplicateItemDialog(DialogInterface.OnClickListener onPositiveButtonClicked, DialogInterface.OnClickListener onNegativeButtonClicked) {
        new AlertDialog.Builder(context)
                .setTitle(dialogTitle)
                .setMessage(dialogMsg)
                .setPositiveButton(dialogPositiveButtonLabel, onPositiveButtonClicked)
                .setNegativeButton(dialogNegativeButtonLabel, onNegativeButtonClicked)
                .show();
    }
}
