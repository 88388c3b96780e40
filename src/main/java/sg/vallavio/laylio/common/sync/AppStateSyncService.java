/*
 * A started, unbound service that remembers the app's sync account and authority, so it can turn
 * that sync off when the user removes the app's task. The settings arrive as intent extras in
 * onStartCommand, and onTaskRemoved uses them unless the maintain flag was set.
 */
package sg.vallavio.laylio.common.sync;

import android.accounts.Account;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class AppStateSyncService extends Service {

    public static final String SYNC_AUTHORITY = "sync.authority.contentproviders";
    public static final String SYNC_ACCOUNT_NAME = "sync.account.name";
    public static final String SYNC_ACCOUNT_TYPE = "sync.account.type";
    public static final String SYNC_MAINTAIN_PROC = "sync.maintain.process";

    private String authority;
    private Account syncAccount;

    private boolean bMaintainSyncProcess=false;

    public AppStateSyncService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An intent without extras leaves the values from any earlier start in place.
        if (intent!=null && intent.getExtras()!=null) {
            this.authority = intent.getStringExtra(SYNC_AUTHORITY);
            String accName = intent.getStringExtra(SYNC_ACCOUNT_NAME);
            String accType = intent.getStringExtra(SYNC_ACCOUNT_TYPE);
            this.bMaintainSyncProcess = intent.getBooleanExtra(SYNC_MAINTAIN_PROC, false);

            // The account is built only when both name and type are present; otherwise it keeps
            // its earlier value.
            if (accName!=null && accType!=null) this.syncAccount = new Account(accName, accType);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

        if (!bMaintainSyncProcess) {//when set, the sync process is left running.

            if (this.syncAccount!=null && this.authority!=null) {
                // Disables automatic and periodic sync, marks the account not syncable and cancels
                // any running sync, then stops the service. If the account or authority is
                // unknown, nothing changes and the service keeps running.
                ContentResolver.setSyncAutomatically(this.syncAccount, this.authority, false);
                ContentResolver.setIsSyncable(this.syncAccount, this.authority, 0);
                ContentResolver.cancelSync(this.syncAccount, this.authority);
                ContentResolver.removePeriodicSync(this.syncAccount, this.authority, Bundle.EMPTY);
                stopSelf();
            }
        }
    }

}
