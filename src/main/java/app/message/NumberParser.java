/*
 * An empty ProtoMessage whose cachedSize starts at -1 once constructed.
 */
package app.message;

import proto.ProtoMessage;

/**
 * Field 14 of Record; no fields of its own are known.
 */
public final class NumberParser extends ProtoMessage {

    public NumberParser() {
        cachedSize = -1;
    }
}
