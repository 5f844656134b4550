package host;

import android.media.MediaExtractor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the device's media parser, on top of Robolectric's ShadowMediaExtractor (which
 * gives the tracks a test adds for a source): a copy of a known file, byte for byte, has the
 * same tracks, as parsing it would show.
 */
@Implements(MediaExtractor.class)
public class HostMediaExtractor extends ShadowMediaExtractor {

    @Implementation
    @Override
    protected void setDataSource(String path) {
        Map<DataSource, List<?>> known = ReflectionHelpers.getStaticField(ShadowMediaExtractor.class, "tracksMap");
        DataSource source = DataSource.toDataSource(path);
        File file = new File(path);
        if (!known.containsKey(source) && file.isFile()) {
            for (Map.Entry<DataSource, List<?>> entry : new ArrayList<>(known.entrySet())) {
                File original = new File(ReflectionHelpers.<String>getField(entry.getKey(), "dataSource"));
                if (original.isFile() && sameBytes(original, file)) {
                    known.put(source, entry.getValue());
                    break;
                }
            }
        }
        super.setDataSource(path);
    }

    private static boolean sameBytes(File a, File b) {
        try {
            return Files.mismatch(a.toPath(), b.toPath()) == -1;
        } catch (IOException e) {
            return false;
        }
    }
}
