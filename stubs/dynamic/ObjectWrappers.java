package dynamic;

import wrapper.ObjectWrapper;

/**
 * Stand-in for the static wrap/unwrap of Play services' ObjectWrapper
 * (com.google.android.gms.dynamic), under the name the cast session code uses. Only a wrapper made
 * in this process can be unwrapped; any other gives null.
 */
public final class ObjectWrappers {

    private ObjectWrappers() {
    }

    public static ObjectWrapper wrap(Object object) {
        return new Holder(object);
    }

    public static Object unwrap(ObjectWrapper wrapper) {
        return wrapper instanceof Holder ? ((Holder) wrapper).object : null;
    }

    private static final class Holder extends ObjectWrapper.Stub {
        private final Object object;

        Holder(Object object) {
            this.object = object;
        }
    }
}
