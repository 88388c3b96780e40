// Stand-in for the transport factory of the Firebase Performance Dagger graph (Firebase is not
// served): only its type is used.
package listener;

public interface RemoteConfigListener {
}
