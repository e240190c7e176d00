/*
 * Holds one static ByteBuffer shared by the whole process; nothing here assigns it.
 */
package app.crypto;

import java.nio.ByteBuffer;

public class ByteBufferHolder {

    public static ByteBuffer buffer;
}
