// Stand-in for the Firebase installations API of the Firebase Performance Dagger graph (Firebase
// is not served): only its type is used.
package parser;

public interface NumberParser {
}
