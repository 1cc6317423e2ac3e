/*
 * Owns an ImageReader so that it can be closed through this holder.
 */
package camera;

import android.media.ImageReader;

public class ImageReaderHolder {
    public final ImageReader reader;

    public ImageReaderHolder(ImageReader reader) {
        this.reader = reader;
    }

    public void close() {
        reader.close();
    }
}
