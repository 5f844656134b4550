/*
 * Names two decode choices, hardware and software, each with an integer.
 */
package app.video.decode;

public enum DecodeMode {
    HARDWARE_DECODE(1),
    SOFTWARE_DECODE(2);

    DecodeMode(int value) {
    }
}
