/*
 * Function adapter that passes a millisecond count to the companion's millisInSeconds and returns
 * its string.
 */
package com.intellij.database.dialects.base.introspector

internal class MillisInSecondsFunction(private val receiver: BaseIntrospector.Companion): Function1<Long, String> {
  override fun invoke(p1: Long): String {
    return receiver.millisInSeconds(p1)
  }
}
