/*
 * Returns an identifier for the device: the advertising ID from a bound service when the
 * com.android.vending package is installed and tracking is not limited, otherwise a random UUID.
 * Both public methods bind to the com.google.android.gms identifier service, block on
 * AdvertisingConnection until the binder arrives, query it through ServiceProxy's Parcel
 * transactions, and then unbind. getAdvertisingId caches its result in a static field shared by
 * all callers. Both methods are synchronized on the class and refuse to run on the main thread,
 * because they block while waiting for the connection.
 */
package obleno.metrics;

import logging.LogLevel;
import logging.Logger;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

public class AdvertisingId {

    /**
     * Once set, this value is returned by getAdvertisingId without binding again; it holds either
     * the service's ID or the fallback UUID.
     */
    public static volatile String cachedAdvertisingId;

    // Do not call from the Main thread
    public static synchronized String getAdvertisingId(final Context context) {
        String advertisingId = null;

        // Service connection callbacks are delivered on the main thread, so blocking there in
        // takeBinder would never see the binder arrive; throwing here fails fast instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {

            throw new IllegalStateException("Cannot be called from the main thread");

        }
        if (cachedAdvertisingId != null) {
            return  cachedAdvertisingId;
        }

        // Without a context nothing can be bound; cachedAdvertisingId is still null at this point,
        // so the caller gets null and no UUID is stored.
        if (context == null) {
            Logger.log(LogLevel.ERRORS, "ListenerId", "OpenHLS context not set, can't generate listenerId");
            return cachedAdvertisingId;
        }

        // Binding is attempted only when the package lookup for com.android.vending succeeds.
        boolean storeInstalled = true;
        try {
            context
                    .getPackageManager()
                    .getPackageInfo("com.android.vending", 0);
        } catch (Exception e) {
            // package not found, fall back to a random UUID
            storeInstalled = false;
        }

        if (storeInstalled) {
            AdvertisingConnection connection = new AdvertisingConnection();

            Intent intent =
                    new Intent("com.google.android.gms.ads.identifier.service.START");

            intent.setPackage("com.google.android.gms");

            // If bindService returns false, the query is skipped and advertisingId stays null,
            // which leads to the UUID fallback.
            if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                try {
                    // takeBinder blocks, with no timeout, until onServiceConnected hands over the
                    // binder.
                    ServiceProxy service = new ServiceProxy(connection.takeBinder());
                    // When tracking is limited the ID is never requested, so the method falls
                    // through to a random UUID.
                    boolean limit = service.isAdTrackingLimited(true);

                    if (!limit) {
                        advertisingId = service.getId();
                    }
                }

                catch (Exception e) {
                } finally {
                    // Unbinding runs whether the query succeeded or threw; a swallowed exception
                    // leaves advertisingId null and leads to the UUID path.
                    context.unbindService(connection);
                }
            }
        }
        // A null stored here lasts only until the UUID below replaces it, so after this point the
        // cache is never left null.
        cachedAdvertisingId = advertisingId;

        if (cachedAdvertisingId != null) {
            Logger.log(LogLevel.INFORMATIONAL, "ListenerId", String.format("got advertising id: %s", cachedAdvertisingId));
            return cachedAdvertisingId;
        }
        // return UUID if no advertisingId
        cachedAdvertisingId = UUID.randomUUID().toString();
        Logger.log(LogLevel.INFORMATIONAL, "ListenerId", String.format("got UUID from randomUUID: %s", cachedAdvertisingId));
        return cachedAdvertisingId;
    }

    /**
     * Reports the service's limit flag and defaults to false when the package lookup, the binding
     * or the query fails; a null context also ends in the first catch with false. Nothing is
     * cached, so each call binds again.
     */
    public static synchronized boolean isLimitAdTrackingEnabled(final Context context) {
        boolean limitAdTracking = false;
        if (Looper.myLooper() == Looper.getMainLooper()) {

            throw new IllegalStateException("Cannot be called from the main thread");

        }

        try {
            context
                    .getPackageManager()
                    .getPackageInfo("com.android.vending", 0);
        } catch (Exception e) {
            // package not found, return
            return limitAdTracking;
        }

        AdvertisingConnection connection = new AdvertisingConnection();

        Intent intent =
                new Intent("com.google.android.gms.ads.identifier.service.START");

        intent.setPackage("com.google.android.gms");

        try {
            // The try encloses bindService itself, so exceptions from binding and from the query
            // alike are swallowed and the default false is returned.
            if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                ServiceProxy service = new ServiceProxy(connection.takeBinder());
                limitAdTracking = service.isAdTrackingLimited(true);
            }
        } catch (Exception e) {
        } finally {
            context.unbindService(connection);
        }
        return limitAdTracking;
    }

    /**
     * Passes the service binder from the callback to the waiting caller through a one-slot queue;
     * each instance serves a single takeBinder call.
     */
    public static final class AdvertisingConnection implements ServiceConnection {
        public boolean bound = false;
        public final LinkedBlockingQueue<IBinder> binderQueue;

        public AdvertisingConnection() {
            this.binderQueue = new LinkedBlockingQueue<>(1);
        }

        /**
         * The bound flag allows only one take per connection; a second call throws
         * IllegalStateException instead of waiting on an empty queue.
         */
        public IBinder takeBinder() throws InterruptedException {
            if (bound) throw new IllegalStateException();
            bound = true;
            return binderQueue.take();
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // Fills the single slot that takeBinder is waiting on.
                this.binderQueue.put(service);
            } catch (InterruptedException localInterruptedException) {

            }
        }
        @Override public void onServiceDisconnected(ComponentName name) {

        }
    }

    /**
     * Calls the identifier service directly over its binder. Each call writes the interface token
     * and arguments into one Parcel, transacts, checks the reply for a remote exception and reads
     * the result, then recycles both Parcels in finally.
     */
    public static final class ServiceProxy implements IInterface {
        public IBinder remote;
        public ServiceProxy(IBinder pBinder) {
            remote = pBinder;
        }
        @Override public IBinder asBinder() {
            return remote;
        }
        /**
         * Sends transaction code 2 with the flag encoded as 1 or 0 and reads back an int, where
         * any nonzero value means true; readException rethrows a remote failure before the int is
         * read.
         */
        public boolean isAdTrackingLimited(boolean paramBoolean) throws RemoteException {
            Parcel localParcel1 = Parcel.obtain();
            Parcel localParcel2 = Parcel.obtain();
            boolean mLimitAdTrackingEnabled = false;
            try {
                localParcel1.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                localParcel1.writeInt(paramBoolean ? 1 : 0);
                remote.transact(2, localParcel1, localParcel2, 0);
                localParcel2.readException();
                mLimitAdTrackingEnabled = 0 != localParcel2.readInt();
            } finally {
                localParcel2.recycle();
                localParcel1.recycle();
            }
            return mLimitAdTrackingEnabled;
        }

        /**
         * Sends transaction code 1 with only the interface token and returns the string read from
         * the reply.
         */
        public String getId() throws RemoteException {
            Parcel localParcel1 = Parcel.obtain();
            Parcel localParcel2 = Parcel.obtain();
            String id;
            try {
                localParcel1.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                remote.transact(1, localParcel1, localParcel2, 0);
                localParcel2.readException();
                id = localParcel2.readString();
            } finally {
                localParcel2.recycle();
                localParcel1.recycle();
            }
            return id;
        }
    }

}
