// Stand-in for Kotlin's three-part string concatenation helper.
package strings;

public final class HomeGenerateBackgroundModel {
    public static String join(String first, String second, String third) {
        return first + second + third;
    }
}
