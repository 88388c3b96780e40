/*
 * Client-side proxy for IReconnectionService. Lifecycle calls (1 start, 4 onDestroy) send empty
 * parcels with no reply. Calls that pass an Intent write it first and then read one result from
 * the reply.
 */
package app.cast.session;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import com.google.android.gms.internal.cast.ParcelCodec;

public final class ReconnectionServiceProxy extends com.google.android.gms.internal.cast.ProxyBase implements ReconnectionService {
    ReconnectionServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.framework.IReconnectionService");
    }

    @Override
    public final void start() throws RemoteException {
        // Code 1 is sent through call, which returns no reply parcel, so nothing is read back.
        call(1, obtainCallData());
    }

    @Override
    public final void onDestroy() throws RemoteException {
        call(4, obtainCallData());
    }

    @Override
    public final IBinder getBinder(Intent intent) {
        Parcel data = obtainCallData();
        // The Intent is written through ParcelCodec, and it must come first because the remote
        // side reads arguments in the order they were written.
        ParcelCodec.writeParcelable(data, intent);
        Parcel reply = callForReply(3, data);
        IBinder readStrongBinder = reply.readStrongBinder();
        reply.recycle();
        return readStrongBinder;
    }

    @Override
    public final int handleIntent(Intent intent, int flags, int startId) {
        Parcel data = obtainCallData();
        ParcelCodec.writeParcelable(data, intent);
        // The order intent, flags, startId is part of the transaction's layout, so reordering
        // these writes would shift every argument the remote side reads.
        data.writeInt(flags);
        data.writeInt(startId);
        Parcel reply = callForReply(2, data);
        // The single int in the reply becomes the method's return value.
        int readInt = reply.readInt();
        reply.recycle();
        return readInt;
    }
}
