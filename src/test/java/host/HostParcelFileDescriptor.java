package host;

import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowParcelFileDescriptor;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;

/**
 * Stands in for the device's descriptor dup behind ParcelFileDescriptor.dup(FileDescriptor), which
 * ExifInterface takes on every picture it reads. Robolectric's copies the file and opens the copy
 * outside the descriptor it hands back, so closing that descriptor leaves the copy open until a
 * garbage collection: a list that reads many pictures runs out of descriptors. Here the same file
 * is opened again through Linux's /proc/self/fd, as a descriptor that its close() closes.
 */
@Implements(ParcelFileDescriptor.class)
public class HostParcelFileDescriptor extends ShadowParcelFileDescriptor {

    @Implementation
    protected static ParcelFileDescriptor dup(FileDescriptor fd) throws IOException {
        int number = ReflectionHelpers.getField(fd, "fd");
        return ParcelFileDescriptor.open(new File("/proc/self/fd/" + number), ParcelFileDescriptor.MODE_READ_ONLY);
    }
}
