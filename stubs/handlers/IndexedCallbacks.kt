// Stands in for an outside library's R8-merged group of callbacks, one per kind (only the kind is held)
package handlers

class IndexedCallbacks(@JvmField val kind: Int)
