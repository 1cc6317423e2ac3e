/*
 * Callbacks for a diagnostic arriving and for a result with its code and data.
 */
package diagnostics;

public interface DiagnosticsListener {
    void onDiagnosticReceived();

    void onResultReceived(int code, Object data);
}
