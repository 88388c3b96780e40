/*
 * Declares an empty package-private class with no members.
 */
package app.cast.session;

final class EmptyHolder {
}
