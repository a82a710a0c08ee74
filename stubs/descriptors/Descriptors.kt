// Stands in for Kotlin-reflect internals: class and member descriptors (types only)
package descriptors

interface ClassDescriptor

interface MemberDescriptor
