package tuples

/** Two ints, e.g. a width and a height in pixels. */
data class ValuePair(val first: Int, val second: Int)
