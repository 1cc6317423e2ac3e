/*
 * Parses the Exif tags from a stream as soon as it is built; read errors surface as IOException.
 */
package exif;

import android.media.ExifInterface;

import metadata.ExifStream;

import java.io.IOException;

public class ExifData {
    public final ExifInterface exif;

    public ExifData(ExifStream stream) throws IOException {
        exif = new ExifInterface(stream.in);
    }
}
