// Stand-in for the Kotlin Analysis API's types: a type, and a class type with its class.
package org.jetbrains.kotlin.analysis.api.types

import org.jetbrains.kotlin.name.ClassId

interface KaType

interface KaClassType : KaType {
  val classId: ClassId
}
