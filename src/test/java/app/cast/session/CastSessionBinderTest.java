/*
 * Robolectric tests of the cast session classes' Binder plumbing. CastOptions must survive a
 * Parcel round trip with its defaults intact, SessionProvider's binder must answer each
 * transaction code, and SessionListenerAdapter must forward only callbacks whose session is of its
 * own class. The call helper writes the ISessionProvider token and an optional string, runs the
 * transaction, rewinds the reply and rethrows any exception the binder wrote into it.
 */
package app.cast.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

@RunWith(RobolectricTestRunner.class)
public class CastSessionBinderTest {

    /**
     * Two distinct empty Session subclasses are needed to test the adapter's class filter.
     */
    private static class TestSession extends Session {
    }

    private static class OtherSession extends Session {
    }

    @Test
    public void castOptionsComeBackFromTheirParcel() {
        CastOptions options = new CastOptions.Builder().setApplicationId("A1B2").build();
        Parcel parcel = Parcel.obtain();
        options.writeToParcel(parcel, 0);
        // Rewinds to the start so createFromParcel reads what was just written.
        parcel.setDataPosition(0);

        CastOptions read = CastOptions.CREATOR.createFromParcel(parcel);

        assertEquals("A1B2", read.getApplicationId());
        // Only the application id was set; the remaining values are the builder defaults, which
        // must come back unchanged.
        assertTrue(read.getSupportedNamespaces().isEmpty());
        assertTrue(read.getEnableReconnect());
        assertTrue(read.getStopReceiverOnEnd());
        assertFalse(read.getResumeSavedSession());
        assertEquals(0.05f, read.getVolumeDelta(), 0);
        assertNotNull(read.getLaunchOptions());
        assertNotNull(read.getCastMediaOptions());
        // Reading must consume exactly what was written, so an extra or missing field on either
        // side fails here.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
    }

    @Test
    public void sessionProviderBinderAnswersByTransactionCode() throws RemoteException {
        final TestSession session = new TestSession();
        SessionProvider provider = new SessionProvider(RuntimeEnvironment.getApplication(), "cast-app") {
            @Override
            public Session getSession(String sessionId) {
                // Returns the session only for id s1, so code 1 can be checked for both a hit and
                // a miss.
                return "s1".equals(sessionId) ? session : null;
            }

            @Override
            public boolean isSessionAvailable() {
                return true;
            }
        };
        IBinder binder = provider.getBinder();

        // Code 3 returns the string given to the constructor.
        Parcel reply = call(binder, 3, null);
        assertEquals("cast-app", reply.readString());
        // Code 2 returns isSessionAvailable as an int, nonzero for true.
        assertTrue(call(binder, 2, null).readInt() != 0);
        // Code 1 returns the session wrapped as an IObjectWrapper binder, and unwrapping it must
        // give the same instance.
        assertSame(session, ObjectWrapper.unwrap(IObjectWrapper.Stub.asInterface(call(binder, 1, "s1").readStrongBinder())));
        // An unknown id gives a null binder.
        assertNull(call(binder, 1, "s9").readStrongBinder());
        // Code 4 returns a fixed int.
        assertEquals(12451009, call(binder, 4, null).readInt());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void sessionListenerAdapterPassesOnlyItsSessionClass() throws RemoteException {
        final List<String> events = new ArrayList<>();
        // A dynamic proxy stands in for the listener and records each call as the method name plus
        // its second argument.
        SessionListener<TestSession> listener = (SessionListener<TestSession>) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{SessionListener.class},
                (proxy, method, args) -> {
                    events.add(method.getName() + ":" + args[1]);
                    return null;
                });
        SessionListenerAdapter<TestSession> adapter = new SessionListenerAdapter<>(listener, TestSession.class);

        Parcel data = Parcel.obtain();
        // Each transaction starts with the ISessionManagerListener token, followed by the
        // session's wrapper binder and an int.
        data.writeInterfaceToken("com.google.android.gms.cast.framework.ISessionManagerListener");
        data.writeStrongBinder(new TestSession().getWrapper().asBinder());
        data.writeInt(1);
        data.setDataPosition(0);
        // Code 8 with a TestSession reaches the listener as onSessionResumed, with the int 1
        // arriving as true.
        adapter.transact(8, data, Parcel.obtain(), 0);

        data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.cast.framework.ISessionManagerListener");
        data.writeStrongBinder(new OtherSession().getWrapper().asBinder());
        data.writeInt(7);
        data.setDataPosition(0);
        // Code 9 carries an OtherSession, so the adapter must not pass it on.
        adapter.transact(9, data, Parcel.obtain(), 0);

        // A single recorded call proves the OtherSession was dropped.
        assertEquals(1, events.size());
        assertEquals("onSessionResumed:true", events.get(0));
    }

    private static Parcel call(IBinder binder, int code, String argument) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.cast.framework.ISessionProvider");
        if (argument != null) {
            data.writeString(argument);
        }
        data.setDataPosition(0);
        Parcel reply = Parcel.obtain();
        binder.transact(code, data, reply, 0);
        reply.setDataPosition(0);
        // readException rethrows an exception the binder wrote into the reply; otherwise it moves
        // past the reply header so the caller can read the result.
        reply.readException();
        return reply;
    }
}
