// Stands in for Kotlin-reflect internals: the platform filter of which functions a class offers
package reflection

import descriptors.ClassDescriptor
import descriptors.MemberDescriptor

interface DeclarationFilter {
    fun isFunctionAvailable(classDescriptor: ClassDescriptor, member: MemberDescriptor): Boolean
}
