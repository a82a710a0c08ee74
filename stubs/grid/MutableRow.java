// Stand-in for a library row of float values, all 0 at first.
package grid;

import java.util.Arrays;

public class MutableRow {
    public final Float[] values;

    public MutableRow(int size) {
        values = new Float[size];
        Arrays.fill(values, 0f);
    }
}
