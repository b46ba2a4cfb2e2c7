// Stand-in for the Kotlin Analysis API's compile-time constants.
package org.jetbrains.kotlin.analysis.api.base

sealed class KaConstantValue {
  class StringValue(val value: String) : KaConstantValue()
  class IntValue(val value: Int) : KaConstantValue()
  class BooleanValue(val value: Boolean) : KaConstantValue()
}
