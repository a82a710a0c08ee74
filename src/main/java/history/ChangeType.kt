package history

/** What a recorded editor change did to a layer. */
enum class ChangeType { ADD, REMOVE, UPDATE, VISIBILITY, LOCK_UNLOCK }
