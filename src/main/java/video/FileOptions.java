/*
 * Holds the output file of a FileOutputTarget.
 */
package video;

import java.io.File;

public class FileOptions {
    public final File file;

    public FileOptions(File file) {
        this.file = file;
    }
}
