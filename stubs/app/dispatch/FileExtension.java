// Stand-in for Lottie's FileExtension: the kinds of downloaded animation files and their suffixes.
package app.dispatch;

public enum FileExtension {
    JSON(".json"),
    ZIP(".zip"),
    GZIP(".gz");

    public final String extension;

    FileExtension(String extension) {
        this.extension = extension;
    }
}
