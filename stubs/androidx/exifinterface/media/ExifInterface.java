// Stand-in for androidx.exifinterface ExifInterface (AAR not on Maven Central): hands on to android.media.ExifInterface.
package androidx.exifinterface.media;

import java.io.FileDescriptor;
import java.io.IOException;

public class ExifInterface extends android.media.ExifInterface {
    public ExifInterface(String filename) throws IOException {
        super(filename);
    }

    public ExifInterface(FileDescriptor fileDescriptor) throws IOException {
        super(fileDescriptor);
    }
}
