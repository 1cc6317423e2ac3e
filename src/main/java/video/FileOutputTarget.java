/*
 * An output target described by a file through its FileOptions.
 */
package video;

public class FileOutputTarget {
    public final FileOptions fileOptions;

    public FileOutputTarget(FileOptions fileOptions) {
        this.fileOptions = fileOptions;
    }
}
