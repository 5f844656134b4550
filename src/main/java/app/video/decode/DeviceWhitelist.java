/*
 * Device models whose decoder is configured at the track's native size.
 */
package app.video.decode;

import java.util.ArrayList;
import java.util.List;

public class DeviceWhitelist {
    public static List<String> models = new ArrayList<>();

    static {
        models.add("Redmi K30 Pro");
    }
}
