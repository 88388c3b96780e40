// Stand-in for Firebase's deferred Provider (com.google.firebase.inject.Provider) (Firebase is not
// served): only its type is used, by the Firebase Performance Dagger graph.
package lazy;

public interface LazyProvider<T> {
}
