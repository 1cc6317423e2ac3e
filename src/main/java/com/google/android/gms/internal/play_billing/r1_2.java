package com.google.android.gms.internal.play_billing;

import camera.VideoCaptureUseCase;

public final class r1_2 {
    // Whether the use case captures video.
    public static boolean h(Object useCase) {
        return useCase instanceof VideoCaptureUseCase;
    }
}
