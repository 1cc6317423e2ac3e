/*
 * Tracks the active recording, its output target and a held error; finishing writes the result
 * into the recording and then clears it.
 */
package health.client;

import video.FileOutputTarget;

public class VideoRecorder {
    public ActiveRecording activeRecording;
    public FileOutputTarget outputTarget;
    public int errorCode;
    public Throwable errorCause;

    // Ends the active recording with the code and cause.
    public void finishRecording(int code, Throwable cause) {
        // Needs an active recording; with none, this line throws NullPointerException.
        activeRecording.finishCode = code;
        activeRecording.finishCause = cause;
        activeRecording = null;
    }
}
