package sg.vallavio.config.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hosts the adapter from the subclass so the sync framework can bind to it.
 */
public abstract class ConfigSyncService extends Service {
    // Storage for an instance of the sync adapter
    private static ConfigSyncAdapter sSyncAdapter = null;
    // Object to use as a thread-safe lock
    private static final Object sSyncAdapterLock = new Object();

    /**
     * Assumes onCreate has already stored an adapter; a subclass returning null from
     * getsSyncAdapter makes this throw.
     */
    @Override
    public synchronized IBinder onBind(Intent intent) {
        /*
         * Get the object that allows external processes
         * to call onPerformSync(). The object is created
         * in the base class code when the SyncAdapter
         * constructors call super()
         */
        return sSyncAdapter.getSyncAdapterBinder();
    }

    @Override
    public synchronized void onCreate() {

    /*
     * Obtain the sync adapter from the subclass
     * and store it under the lock.
     */
        synchronized (sSyncAdapterLock) {
            // The adapter is static, so every new instance of the service replaces the one shared
            // with earlier binds.
            sSyncAdapter = getsSyncAdapter();
        }
    }

    public abstract ConfigSyncAdapter getsSyncAdapter();
}
