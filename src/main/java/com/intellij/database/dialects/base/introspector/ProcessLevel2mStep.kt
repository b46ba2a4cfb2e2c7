/*
 * Zero-argument step that calls the retriever's processLevel2Imp whenever it is invoked.
 */
package com.intellij.database.dialects.base.introspector

internal class ProcessLevel2mStep(private val receiver: BaseNativeIntrospector.AbstractMultiLevelSchemaRetriever): Function0<Unit> {
 
  override fun invoke() {
    return receiver.processLevel2Imp()
  }
}
