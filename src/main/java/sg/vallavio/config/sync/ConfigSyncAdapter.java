/*
 * Runs a config sync whenever the sync framework calls onPerformSync, by delegating to the
 * ConfigSyncer given at construction and logging anything it throws.
 */
package sg.vallavio.config.sync;

import android.accounts.Account;
import android.annotation.SuppressLint;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import sg.vallavio.ExceptionLogger;

public abstract class ConfigSyncAdapter extends AbstractThreadedSyncAdapter {

    private final ExceptionLogger logger;
    private final ConfigSyncer syncer;

    /**
     * Lint's API-level check is suppressed for the three-argument super constructor.
     */
    @SuppressLint("NewApi")
    public ConfigSyncAdapter(Context context,
                             boolean autoInitialize,
                             boolean allowParallelSyncs,
                             ExceptionLogger logger,
                             ConfigSyncer syncer) {
        super(context, autoInitialize, allowParallelSyncs);
        this.logger = logger;
        this.syncer = syncer;
    }

    /**
     * Every framework argument is ignored and syncResult is never touched. Any Throwable, Errors
     * included, goes to the logger and is not rethrown.
     */
    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        try {
            syncer.sync();
        } catch (Throwable e) {
            logger.log(e);
        }
    }

    @Override
    public void onSyncCanceled(Thread thread) {
        super.onSyncCanceled(thread);
    }

    @Override
    public void onSyncCanceled() {
        super.onSyncCanceled();
    }
}
