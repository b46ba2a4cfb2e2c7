// Stand-in for the AI plug-in's auth context: the headers an activation adds to requests.
package com.intellij.ml.llm.activation.state.model

class GrazieAuthContext(val authData: GrazieAuthData?)

class GrazieAuthData(val requestHeaders: GrazieRequestHeaders)

class GrazieRequestHeaders(private val headers: Map<String, String>) {
  fun asMap(): Map<String, String> = headers
}
