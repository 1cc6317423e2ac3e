/*
 * Tells video capture use cases apart by class; subclasses count too, and null gives false.
 */
package com.google.android.gms.internal.play_billing;

import camera.VideoCaptureUseCase;

public final class UseCaseChecks {
    // Whether the use case captures video.
    public static boolean isVideoCapture(Object useCase) {
        return useCase instanceof VideoCaptureUseCase;
    }
}
