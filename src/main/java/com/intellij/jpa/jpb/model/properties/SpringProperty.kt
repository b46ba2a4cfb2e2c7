package com.intellij.jpa.jpb.model.properties

/** One property of a property source, as Spring reads it. */
interface SpringProperty {
  val key: String?
}
