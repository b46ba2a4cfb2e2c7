// Stand-in for the microservices plug-in's example values of an OpenAPI document.
package com.intellij.microservices.oas

sealed interface OasExampleValue
object OasNullValue : OasExampleValue
data class OasBooleanValue(val value: Boolean) : OasExampleValue
data class OasNumberValue(val value: Number) : OasExampleValue
data class OasStringValue(val value: String) : OasExampleValue
data class OasArrayValue(val items: List<OasExampleValue>) : OasExampleValue
data class OasObjectValue(val properties: Map<String, OasExampleValue?>) : OasExampleValue
