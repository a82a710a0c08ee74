// Stand-in for androidx.core's FontFamilyFilesResourceEntry: the font files of a family.
package fontres;

public class FontFamily {
    public final FontEntry[] entries;

    public FontFamily(FontEntry... entries) {
        this.entries = entries;
    }
}
