package host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLinux;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Stands in for the device's dup(2), which Robolectric's ShadowLinux leaves out (null): a second
 * descriptor on the same file, as ExifInterface takes to read a picture's orientation from a
 * descriptor. Opened again through Linux's /proc/self/fd.
 */
@Implements(className = "libcore.io.Linux", isInAndroidSdk = false)
public class HostLinux extends ShadowLinux {

    @Implementation
    protected FileDescriptor dup(FileDescriptor fd) throws IOException {
        int number = ReflectionHelpers.getField(fd, "fd");
        return new FileInputStream("/proc/self/fd/" + number).getFD();
    }
}
