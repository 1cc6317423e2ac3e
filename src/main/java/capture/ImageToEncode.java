/*
 * Pairs a processed image with the JPEG quality to encode it at.
 */
package capture;

import image.ProcessedImage;

public class ImageToEncode {
    public final ProcessedImage packet;
    public final int jpegQuality;

    public ImageToEncode(ProcessedImage packet, int jpegQuality) {
        this.packet = packet;
        this.jpegQuality = jpegQuality;
    }
}
