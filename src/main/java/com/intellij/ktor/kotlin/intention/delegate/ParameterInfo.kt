package com.intellij.ktor.kotlin.intention.delegate

import org.jetbrains.kotlin.psi.KtExpression

/**
 * A property initialized from a call parameter: the parameter's name, the property's type and the
 * `Parameters` expression it is read from. Each part is null when it was not found.
 */
data class ParameterInfo(val name: String?, val type: String?, val parametersExpression: KtExpression?)

/** Collects a [ParameterInfo]; the first parameter access found is the one kept. */
class Builder {
  private var type: String? = null
  private var name: String? = null
  private var parent: KtExpression? = null
  private var found = false

  fun setType(type: String?) {
    this.type = type
  }

  fun setNameAndParent(name: String?, parent: KtExpression?) {
    if (found) return
    found = true
    this.name = name
    this.parent = parent
  }

  fun build(): ParameterInfo = ParameterInfo(name, type, parent)
}
