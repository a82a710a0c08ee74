// Stand-in for Kotlin's Array.getOrNull.
package arrays;

public final class ArrayUtils {
    public static Object getOrNull(int index, Object[] array) {
        return index >= 0 && index < array.length ? array[index] : null;
    }
}
