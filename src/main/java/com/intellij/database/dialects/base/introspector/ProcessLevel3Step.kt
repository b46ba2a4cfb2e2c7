/*
 * Zero-argument step that runs the retriever's processLevel3m each time it is invoked.
 */
package com.intellij.database.dialects.base.introspector

internal class ProcessLevel3Step(private val receiver: BaseNativeIntrospector.AbstractMultiLevelSchemaRetriever): Function0<Unit> {
 
  override fun invoke() {
    return receiver.processLevel3m()
  }
}
