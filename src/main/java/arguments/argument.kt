package arguments

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty

/** A fragment argument read from its arguments bundle under [key]; null when absent. */
@Suppress("DEPRECATION", "UNCHECKED_CAST")
fun <T> argument(key: String): ReadOnlyProperty<Fragment, T?> =
    ReadOnlyProperty { fragment, _ -> fragment.arguments?.get(key) as T? }
