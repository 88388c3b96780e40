/*
 * A read-only wrapper around a copy of an iterable's elements, taken at construction, compared by
 * content and serializable.
 */
package sg.vallavio.utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class UnmodifiableList<T> implements Iterable<T>, Serializable {

    /**
     * A fixed value keeps previously serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 4184030259993953576L;
    /**
     * Later changes to the source iterable are not reflected here, since the constructor copies
     * each element.
     */
    public ArrayList<T> inner;

    public UnmodifiableList(Iterable<T> list) {

        inner = new ArrayList<T>();

        for (T item : list) {
            inner.add(item);
        }

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check means a subclass instance never equals a base-class instance, even
        // with the same elements.
        if (o == null || getClass() != o.getClass()) return false;

        UnmodifiableList<?> that = (UnmodifiableList<?>) o;

        return inner != null ? inner.equals(that.inner) : that.inner == null;

    }

    public T get(int index) {
        return inner.get(index);
    }

    @Override
    public int hashCode() {
        // Matches equals by delegating to the list, so equal lists give equal hashes.
        return inner != null ? inner.hashCode() : 0;
    }

    public int indexOf(T i) {
        return inner.indexOf(i);
    }

    public boolean isEmpty() {
        return inner.isEmpty();
    }

    @Override
    public Iterator<T> iterator() {
        return inner.iterator();
    }

    public int size() {
        return inner.size();
    }

    /**
     * The returned list is a separate copy; changing it leaves inner untouched.
     */
    public ArrayList<T> toMutable() {
        ArrayList<T> result = new ArrayList<T>();
        result.addAll(inner);
        return result;
    }
}
