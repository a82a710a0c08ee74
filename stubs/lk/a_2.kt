// Stands in for Kotlin type-system internals: the marker of a type-system inference context
package lk

interface a_2
