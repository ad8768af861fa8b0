package ted.android.exchangerate;

import android.content.Context;
import android.graphics.ImageDecoder;
import android.media.MediaScannerConnection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/** What a device does and Robolectric's legacy graphics don't (registered in robolectric.properties). */
public final class DeviceShadows {
    /** The media scanner calls back once each file is scanned (Robolectric's never does). */
    @Implements(MediaScannerConnection.class)
    public static class MediaScanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] types, MediaScannerConnection.OnScanCompletedListener done) {
            for (String path : paths) done.onScanCompleted(path, null);
        }
    }

    /** ImageView.setImageURI of a file: SDK 35 decodes it from a file descriptor, read here as a stream. */
    @Implements(ImageDecoder.class)
    public static class Decoder extends ShadowImageDecoder {
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source source) throws IOException {
            return ShadowImageDecoder.nCreate(new FileInputStream(fd), new byte[16384], preferAnimation, source);
        }
    }

    private DeviceShadows() {
    }
}
