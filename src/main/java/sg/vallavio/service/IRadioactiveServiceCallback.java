package sg.vallavio.service;

/**
 * The service's callbacks to a bound client, in the form of the AIDL compiler's output beside
 * IRadioactiveService: music state, song, Obleno metadata and the file player's position, length,
 * buffer and end.
 */
public interface IRadioactiveServiceCallback extends android.os.IInterface {

    public abstract class Stub extends android.os.Binder implements sg.vallavio.service.IRadioactiveServiceCallback {
        private static final java.lang.String DESCRIPTOR = "sg.vallavio.service.IRadioactiveServiceCallback";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static sg.vallavio.service.IRadioactiveServiceCallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof sg.vallavio.service.IRadioactiveServiceCallback))) {
                return ((sg.vallavio.service.IRadioactiveServiceCallback) iin);
            }
            return new sg.vallavio.service.IRadioactiveServiceCallback.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onMusicStatusUpdated: {
                    data.enforceInterface(descriptor);
                    int musicStatus;
                    musicStatus = data.readInt();
                    this.onMusicStatusUpdated(musicStatus);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSongUpdated: {
                    data.enforceInterface(descriptor);
                    byte[] song;
                    song = data.createByteArray();
                    this.onSongUpdated(song);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onOblenoInfoAvailable: {
                    data.enforceInterface(descriptor);
                    byte[] oblenoMetadata;
                    oblenoMetadata = data.createByteArray();
                    this.onOblenoInfoAvailable(oblenoMetadata);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onFileCurrentPositionUpdated: {
                    data.enforceInterface(descriptor);
                    long position;
                    position = data.readLong();
                    this.onFileCurrentPositionUpdated(position);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onFileTotalLengthUpdated: {
                    data.enforceInterface(descriptor);
                    long totalLength;
                    totalLength = data.readLong();
                    this.onFileTotalLengthUpdated(totalLength);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onFileEndUpdated: {
                    data.enforceInterface(descriptor);
                    this.onFileEndUpdated();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onFileBufferLengthUpdated: {
                    data.enforceInterface(descriptor);
                    long bufferLength;
                    bufferLength = data.readLong();
                    this.onFileBufferLengthUpdated(bufferLength);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onNetworkFileStateUpdated: {
                    data.enforceInterface(descriptor);
                    int fileState;
                    fileState = data.readInt();
                    this.onNetworkFileStateUpdated(fileState);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        static final int TRANSACTION_onMusicStatusUpdated = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onSongUpdated = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onOblenoInfoAvailable = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onFileCurrentPositionUpdated = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_onFileTotalLengthUpdated = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_onFileEndUpdated = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_onFileBufferLengthUpdated = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_onNetworkFileStateUpdated = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);

        public static sg.vallavio.service.IRadioactiveServiceCallback getDefaultImpl() {
            return sg.vallavio.service.IRadioactiveServiceCallback.Stub.Proxy.sDefaultImpl;
        }

        public static boolean setDefaultImpl(sg.vallavio.service.IRadioactiveServiceCallback impl) {
            if (sg.vallavio.service.IRadioactiveServiceCallback.Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                sg.vallavio.service.IRadioactiveServiceCallback.Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        private static class Proxy implements sg.vallavio.service.IRadioactiveServiceCallback {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onMusicStatusUpdated(int musicStatus) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(musicStatus);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onMusicStatusUpdated, _data, _reply, 0);
                    if ((!_status && sg.vallavio.service.IRadioactiveServiceCallback.Stub.getDefaultImpl() != null)) {
                        sg.vallavio.service.IRadioactiveServiceCallback.Stub.getDefaultImpl().onMusicStatusUpdated(musicStatus);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onSongUpdated(byte[] song) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(song);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onSongUpdated, _data, _reply, 0);
                    if ((!_status && sg.vallavio.service.IRadioactiveServiceCallback.Stub.getDefaultImpl() != null)) {
                        sg.vallavio.service.IRadioactiveServiceCallback.Stub.getDefaultImpl().onSongUpdated(song);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onOblenoInfoAvailable(byte[] oblenoMetadata) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(oblenoMetadata);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onOblenoInfoAvailable, _data, _reply, 0);
                    if ((!_status && sg.vallavio.service.IRadioactiveServiceCallback.Stub.getDefaultImpl() != null)) {
                        sg.vallavio.service.IRadioactiveServiceCallback.Stub.getDefaultImpl().onOblenoInfoAvailable(oblenoMetadata);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onFileCurrentPositionUpdated(long position) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(position);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onFileCurrentPositionUpdated, _data, _reply, 0);
                    if ((!_status && sg.vallavio.service.IRadioactiveServiceCallback.Stub.getDefaultImpl() != null)) {
                        sg.vallavio.service.IRadioactiveServiceCallback.Stub.getDefaultImpl().onFileCurrentPositionUpdated(position);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onFileTotalLengthUpdated(long totalLength) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(totalLength);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onFileTotalLengthUpdated, _data, _reply, 0);
                    if ((!_status && sg.vallavio.service.IRadioactiveServiceCallback.Stub.getDefaultImpl() != null)) {
                        sg.vallavio.service.IRadioactiveServiceCallback.Stub.getDefaultImpl().onFileTotalLengthUpdated(totalLength);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onFileEndUpdated() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onFileEndUpdated, _data, _reply, 0);
                    if ((!_status && sg.vallavio.service.IRadioactiveServiceCallback.Stub.getDefaultImpl() != null)) {
                        sg.vallavio.service.IRadioactiveServiceCallback.Stub.getDefaultImpl().onFileEndUpdated();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onFileBufferLengthUpdated(long bufferLength) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(bufferLength);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onFileBufferLengthUpdated, _data, _reply, 0);
                    if ((!_status && sg.vallavio.service.IRadioactiveServiceCallback.Stub.getDefaultImpl() != null)) {
                        sg.vallavio.service.IRadioactiveServiceCallback.Stub.getDefaultImpl().onFileBufferLengthUpdated(bufferLength);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onNetworkFileStateUpdated(int fileState) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(fileState);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onNetworkFileStateUpdated, _data, _reply, 0);
                    if ((!_status && sg.vallavio.service.IRadioactiveServiceCallback.Stub.getDefaultImpl() != null)) {
                        sg.vallavio.service.IRadioactiveServiceCallback.Stub.getDefaultImpl().onNetworkFileStateUpdated(fileState);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public static sg.vallavio.service.IRadioactiveServiceCallback sDefaultImpl;
        }
    }

    /** No-op implementation of IRadioactiveServiceCallback. */
    class Default implements sg.vallavio.service.IRadioactiveServiceCallback {
        @Override
        public void onMusicStatusUpdated(int musicStatus) {
        }

        @Override
        public void onSongUpdated(byte[] song) {
        }

        @Override
        public void onOblenoInfoAvailable(byte[] oblenoMetadata) {
        }

        @Override
        public void onFileCurrentPositionUpdated(long position) {
        }

        @Override
        public void onFileTotalLengthUpdated(long totalLength) {
        }

        @Override
        public void onFileEndUpdated() {
        }

        @Override
        public void onFileBufferLengthUpdated(long bufferLength) {
        }

        @Override
        public void onNetworkFileStateUpdated(int fileState) {
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }

    public void onMusicStatusUpdated(int musicStatus) throws android.os.RemoteException;

    public void onSongUpdated(byte[] song) throws android.os.RemoteException;

    public void onOblenoInfoAvailable(byte[] oblenoMetadata) throws android.os.RemoteException;

    public void onFileCurrentPositionUpdated(long position) throws android.os.RemoteException;

    public void onFileTotalLengthUpdated(long totalLength) throws android.os.RemoteException;

    public void onFileEndUpdated() throws android.os.RemoteException;

    public void onFileBufferLengthUpdated(long bufferLength) throws android.os.RemoteException;

    public void onNetworkFileStateUpdated(int fileState) throws android.os.RemoteException;

}
