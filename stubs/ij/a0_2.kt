// Stands in for Kotlin metadata internals: a declaration's modality as read from metadata
package ij

enum class a0_2 { FINAL, SEALED, OPEN, ABSTRACT }
