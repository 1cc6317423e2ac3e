package parcelcodec;

public final class ParcelCodec {
    // Marks the start of a written object.
    public static final int MARKER = 1;
}
