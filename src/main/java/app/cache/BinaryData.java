/*
 * Holds a byte array reference; the no-argument constructor leaves it null.
 */
package app.cache;

public class BinaryData {
    public final byte[] data;

    public BinaryData(byte[] data, int offset, int length) {
        this.data = data;
    }

    public BinaryData() {
        this.data = null;
    }
}
