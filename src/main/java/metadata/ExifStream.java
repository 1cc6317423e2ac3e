/*
 * Wraps the input stream that ExifData parses.
 */
package metadata;

import java.io.InputStream;

// A stream that holds Exif, such as a JPEG's.
public class ExifStream {
    public final InputStream in;

    public ExifStream(InputStream in) {
        this.in = in;
    }
}
