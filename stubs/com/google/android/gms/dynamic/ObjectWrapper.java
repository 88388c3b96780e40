package com.google.android.gms.dynamic;

/**
 * Stand-in for Play services' ObjectWrapper, the static wrap/unwrap of an IObjectWrapper. Only a
 * wrapper made in this process can be unwrapped; any other gives null.
 */
public final class ObjectWrapper {

    private ObjectWrapper() {
    }

    public static IObjectWrapper wrap(Object object) {
        return new Holder(object);
    }

    public static Object unwrap(IObjectWrapper wrapper) {
        return wrapper instanceof Holder ? ((Holder) wrapper).object : null;
    }

    private static final class Holder extends IObjectWrapper.Stub {
        private final Object object;

        Holder(Object object) {
            this.object = object;
        }
    }
}
