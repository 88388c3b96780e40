/*
 * Defines a binder interface for controlling playback across processes: start from serialized
 * showtime and station bytes or from two URL strings, pause, resume, stop, seek, and register or
 * unregister callbacks. Callers get an instance through Stub.asInterface; across processes this is
 * a Proxy, which writes the interface token and arguments into a Parcel and calls transact with a
 * per-method code. The service extends Stub, whose onTransact checks the token, reads the
 * arguments in the same order and calls the matching method. When transact returns false, Proxy
 * calls a process-wide default implementation if one is set.
 */
package sg.vallavio.service;

public interface IRadioactiveService extends android.os.IInterface {

    /**
     * Base class for the service side; subclasses supply the eight interface methods and inherit
     * the unmarshalling in onTransact.
     */
    public abstract class Stub extends android.os.Binder implements sg.vallavio.service.IRadioactiveService {
        /**
         * Written as the interface token by Proxy and checked by enforceInterface; both sides must
         * use the same string or calls are rejected.
         */
        private static final java.lang.String DESCRIPTOR = "sg.vallavio.service.IRadioactiveService";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface hand it back to
            // callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an sg.vallavio.service.IRadioactiveService interface,
         * generating a proxy if needed.
         */
        public static sg.vallavio.service.IRadioactiveService asInterface(android.os.IBinder obj) {
            // A null binder yields a null interface rather than a proxy.
            if ((obj == null)) {
                return null;
            }
            // In the same process the binder returns the Stub itself, so calls run directly
            // without parceling; otherwise a Proxy wraps the remote binder.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof sg.vallavio.service.IRadioactiveService))) {
                return ((sg.vallavio.service.IRadioactiveService) iin);
            }
            return new sg.vallavio.service.IRadioactiveService.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                // The framework's descriptor query is answered without checking a token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_doStartPlaybackWithStation: {
                    // enforceInterface throws SecurityException when the caller's token does not
                    // match DESCRIPTOR, before any argument is read.
                    data.enforceInterface(descriptor);
                    byte[] showtime;
                    // The arrays are read in the order Proxy wrote them; swapping the order on
                    // either side would swap showtime and station.
                    showtime = data.createByteArray();
                    byte[] station;
                    station = data.createByteArray();
                    this.doStartPlaybackWithStation(showtime, station);
                    // Proxy's readException consumes this success marker from the reply.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_doStartPlayQueue: {
                    data.enforceInterface(descriptor);
                    java.lang.String url1;
                    // url1 is read before url2, matching Proxy's write order.
                    url1 = data.readString();
                    java.lang.String url2;
                    url2 = data.readString();
                    this.doStartPlayQueue(url1, url2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_doPausePlayback: {
                    data.enforceInterface(descriptor);
                    this.doPausePlayback();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_doResumePlayback: {
                    data.enforceInterface(descriptor);
                    this.doResumePlayback();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_doStopPlayback: {
                    data.enforceInterface(descriptor);
                    this.doStopPlayback();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_doSeekToAudioFilePosition: {
                    data.enforceInterface(descriptor);
                    int position;
                    // Example: seek uses code FIRST_CALL_TRANSACTION + 5, which is 6 since
                    // FIRST_CALL_TRANSACTION is 1, and reads the single int Proxy wrote.
                    position = data.readInt();
                    this.doSeekToAudioFilePosition(position);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(descriptor);
                    sg.vallavio.service.IRadioactiveServiceCallback callback;
                    // The callback arrives as a binder and is turned back into a callback
                    // interface; a null callback sent by Proxy arrives as a null binder here.
                    callback = sg.vallavio.service.IRadioactiveServiceCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerCallback(callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(descriptor);
                    sg.vallavio.service.IRadioactiveServiceCallback callback;
                    callback = sg.vallavio.service.IRadioactiveServiceCallback.Stub.asInterface(data.readStrongBinder());
                    this.unregisterCallback(callback);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unrecognised codes go to Binder's own handler, which returns false for codes
                    // it does not know; Proxy then falls back to the default implementation.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Codes are fixed offsets from FIRST_CALL_TRANSACTION shared by Stub and Proxy; two
         * processes built with different numbering would invoke the wrong methods.
         */
        static final int TRANSACTION_doStartPlaybackWithStation = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_doStartPlayQueue = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_doPausePlayback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_doResumePlayback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_doStopPlayback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_doSeekToAudioFilePosition = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_registerCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_unregisterCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);

        /**
         * Returns the implementation used when a transaction is not handled by the remote side.
         */
        public static sg.vallavio.service.IRadioactiveService getDefaultImpl() {
            // The field lives in Proxy but is read through Stub so every proxy shares one
            // fallback.
            return sg.vallavio.service.IRadioactiveService.Stub.Proxy.sDefaultImpl;
        }

        /**
         * Set the default implementation for IRadioactiveService. May only be set once.
         */
        public static boolean setDefaultImpl(sg.vallavio.service.IRadioactiveService impl) {
            // Only one default may be installed per process; a second call throws even when it
            // passes the same object.
            if (sg.vallavio.service.IRadioactiveService.Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            // Null is refused by returning false, leaving no default installed.
            if (impl != null) {
                sg.vallavio.service.IRadioactiveService.Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * Client-side marshaller; each method follows the same steps, so a new method needs a
         * code, a write order and a matching read order in onTransact.
         */
        private static class Proxy implements sg.vallavio.service.IRadioactiveService {
            /**
             * The remote binder every transaction goes through; asBinder returns it so the
             * interface can be sent on or compared.
             */
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            /**
             * Not part of the interface; it reports the token written on each call.
             */
            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void doStartPlaybackWithStation(byte[] showtime, byte[] station) throws android.os.RemoteException {
                // Parcels come from a pool and are recycled in finally, so they are returned even
                // when transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    // The token must come first because onTransact's enforceInterface reads it
                    // before any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(showtime);
                    _data.writeByteArray(station);
                    // Flags 0 makes this a blocking two-way call that waits for the reply.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_doStartPlaybackWithStation, _data, _reply, 0);
                    // False means the receiver did not handle the code; the default implementation
                    // is used when set, otherwise the method goes on to read the reply.
                    if ((!_status && sg.vallavio.service.IRadioactiveService.Stub.getDefaultImpl() != null)) {
                        sg.vallavio.service.IRadioactiveService.Stub.getDefaultImpl().doStartPlaybackWithStation(showtime, station);
                        return;
                    }
                    // Rethrows an exception the service side recorded in the reply, or returns
                    // after reading the success marker.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void doStartPlayQueue(java.lang.String url1, java.lang.String url2) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(url1);
                    _data.writeString(url2);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_doStartPlayQueue, _data, _reply, 0);
                    if ((!_status && sg.vallavio.service.IRadioactiveService.Stub.getDefaultImpl() != null)) {
                        sg.vallavio.service.IRadioactiveService.Stub.getDefaultImpl().doStartPlayQueue(url1, url2);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void doPausePlayback() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_doPausePlayback, _data, _reply, 0);
                    if ((!_status && sg.vallavio.service.IRadioactiveService.Stub.getDefaultImpl() != null)) {
                        sg.vallavio.service.IRadioactiveService.Stub.getDefaultImpl().doPausePlayback();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void doResumePlayback() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_doResumePlayback, _data, _reply, 0);
                    if ((!_status && sg.vallavio.service.IRadioactiveService.Stub.getDefaultImpl() != null)) {
                        sg.vallavio.service.IRadioactiveService.Stub.getDefaultImpl().doResumePlayback();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void doStopPlayback() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_doStopPlayback, _data, _reply, 0);
                    if ((!_status && sg.vallavio.service.IRadioactiveService.Stub.getDefaultImpl() != null)) {
                        sg.vallavio.service.IRadioactiveService.Stub.getDefaultImpl().doStopPlayback();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void doSeekToAudioFilePosition(int position) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(position);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_doSeekToAudioFilePosition, _data, _reply, 0);
                    if ((!_status && sg.vallavio.service.IRadioactiveService.Stub.getDefaultImpl() != null)) {
                        sg.vallavio.service.IRadioactiveService.Stub.getDefaultImpl().doSeekToAudioFilePosition(position);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerCallback(sg.vallavio.service.IRadioactiveServiceCallback callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder; otherwise its binder is sent so
                    // the service can call back into this process.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    boolean _status = mRemote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
                    if ((!_status && sg.vallavio.service.IRadioactiveService.Stub.getDefaultImpl() != null)) {
                        sg.vallavio.service.IRadioactiveService.Stub.getDefaultImpl().registerCallback(callback);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterCallback(sg.vallavio.service.IRadioactiveServiceCallback callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    boolean _status = mRemote.transact(Stub.TRANSACTION_unregisterCallback, _data, _reply, 0);
                    if ((!_status && sg.vallavio.service.IRadioactiveService.Stub.getDefaultImpl() != null)) {
                        sg.vallavio.service.IRadioactiveService.Stub.getDefaultImpl().unregisterCallback(callback);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Shared fallback installed through Stub.setDefaultImpl; null until then, in which
             * case failed transactions fall through to readException.
             */
            public static sg.vallavio.service.IRadioactiveService sDefaultImpl;
        }
    }

    /** No-op implementation of IRadioactiveService. */
    class Default implements sg.vallavio.service.IRadioactiveService {
        @Override
        public void doStartPlaybackWithStation(byte[] showtime, byte[] station) {
        }

        @Override
        public void doStartPlayQueue(java.lang.String url1, java.lang.String url2) {
        }

        @Override
        public void doPausePlayback() {
        }

        @Override
        public void doResumePlayback() {
        }

        @Override
        public void doStopPlayback() {
        }

        @Override
        public void doSeekToAudioFilePosition(int position) {
        }

        @Override
        public void registerCallback(sg.vallavio.service.IRadioactiveServiceCallback callback) {
        }

        @Override
        public void unregisterCallback(sg.vallavio.service.IRadioactiveServiceCallback callback) {
        }

        @Override
        public android.os.IBinder asBinder() {
            // No binder backs this object, so asBinder returns null.
            return null;
        }
    }

    /**
     * Showtime and station travel as opaque byte arrays; this interface imposes no format on them.
     */
    public void doStartPlaybackWithStation(byte[] showtime, byte[] station) throws android.os.RemoteException;

    public void doStartPlayQueue(java.lang.String url1, java.lang.String url2) throws android.os.RemoteException;

    public void doPausePlayback() throws android.os.RemoteException;

    public void doResumePlayback() throws android.os.RemoteException;

    public void doStopPlayback() throws android.os.RemoteException;

    /**
     * The position is passed as a plain int; its unit is left to the implementation.
     */
    public void doSeekToAudioFilePosition(int position) throws android.os.RemoteException;

    /**
     * Register and unregister send the callback's binder, letting the service reach the caller's
     * process.
     */
    public void registerCallback(sg.vallavio.service.IRadioactiveServiceCallback callback) throws android.os.RemoteException;

    public void unregisterCallback(sg.vallavio.service.IRadioactiveServiceCallback callback) throws android.os.RemoteException;

}
