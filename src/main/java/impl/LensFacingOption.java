/*
 * Holds a lens facing value as an int.
 */
package impl;

public class LensFacingOption {
    public final int lensFacing;

    public LensFacingOption(int lensFacing) {
        this.lensFacing = lensFacing;
    }
}
