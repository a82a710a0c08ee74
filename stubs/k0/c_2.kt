// Stands in for kotlinx.collections.immutable's persistent hash map and its root node (copy on write)
package k0

class c_2(@JvmField val a: Node, @JvmField val b: Int) {
    class Node(@JvmField val entries: Map<Any?, Any?>) {
        // This node without the key: itself when the key is absent, null when nothing is left.
        fun v(hash: Int, shift: Int, key: Any?): Node? = when {
            // The hash and shift go unused here; the library's node uses them to find the key's
            // place in the trie.
            key !in entries -> this
            entries.size == 1 -> null
            else -> Node(entries - key)
        }
    }

    fun get(key: Any?): Any? = a.entries[key]

    fun b(key: Any?, value: Any?): c_2 = c_2(Node(a.entries + (key to value)), if (key in a.entries) b else b + 1)

    companion object {
        @JvmField
        val c = c_2(Node(emptyMap()), 0)
    }
}
