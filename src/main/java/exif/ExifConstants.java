package exif;

import android.graphics.RectF;

public final class ExifConstants {
    public static final RectF UNIT_RECT = new RectF(0, 0, 1, 1);
}
