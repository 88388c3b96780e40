package app.cast.session;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import com.google.android.gms.internal.cast.q0_2;

/**
 * Remote proxy for ReconnectionService; transaction codes 1 to 4 must stay in step with the remote
 * dispatcher.
 */
public final class ReconnectionServiceProxy extends com.google.android.gms.internal.cast.t_2 implements ReconnectionService {
    ReconnectionServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.framework.IReconnectionService");
    }

    @Override
    public final void start() throws RemoteException {
        // Code 1 is sent through g3, which returns no reply parcel, so nothing is read back.
        g3(1, U0());
    }

    @Override
    public final void onDestroy() throws RemoteException {
        g3(4, U0());
    }

    @Override
    public final IBinder getBinder(Intent intent) {
        Parcel data = U0();
        // The intent is written first; the remote side reads arguments in this exact order.
        q0_2.d(data, intent);
        Parcel reply = I2(3, data);
        IBinder readStrongBinder = reply.readStrongBinder();
        reply.recycle();
        return readStrongBinder;
    }

    @Override
    public final int handleIntent(Intent intent, int flags, int startId) {
        Parcel data = U0();
        q0_2.d(data, intent);
        // flags then startId follow the intent; swapping them would swap their values on the
        // remote side.
        data.writeInt(flags);
        data.writeInt(startId);
        Parcel reply = I2(2, data);
        // The reply is read before recycling, since a recycled parcel cannot be read.
        int readInt = reply.readInt();
        reply.recycle();
        return readInt;
    }
}
