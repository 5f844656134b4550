/*
 * Exposes one Random instance shared by every caller in the process.
 */
package app.gfx.core;

import java.util.Random;

public final class RandomHolder {
    public static final Random random = new Random();

}
