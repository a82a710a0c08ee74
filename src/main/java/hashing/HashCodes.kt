package hashing

/** Hash folding of the Epoxy models: parts are a start value, then (multiplier, addend) pairs, a last multiplier alone. */
object HashCodes {
    @JvmStatic
    fun combine(vararg parts: Int): Int {
        // combine(1, 31, 5, 17) = (1*31+5)*17 = 612. No parts at all throws.
        var hash = parts[0]
        for (i in 1 until parts.size step 2) {
            hash = hash * parts[i] + (if (i + 1 < parts.size) parts[i + 1] else 0)
        }
        return hash
    }
}
