// Stand-in for androidx.core's font style extractor: weight and italic of a font candidate.
package typeface;

public interface StyleMatcher {
    int weightOf(Object candidate);

    boolean isItalic(Object candidate);
}
