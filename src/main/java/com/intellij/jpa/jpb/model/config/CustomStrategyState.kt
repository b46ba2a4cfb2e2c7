package com.intellij.jpa.jpb.model.config

/**
 * The naming strategy settings of a project; null means "not configured", so the default of the
 * project's frameworks applies.
 */
class CustomStrategyState {
  var physicalNamingStrategy: PhysicalNamingStrategyEnum? = null

  enum class PhysicalNamingStrategyEnum {
    PhysicalNamingStrategyStandardImpl,
    SpringPhysicalNamingStrategy,
    CamelCaseToUnderscoresNamingStrategy,
    Custom
  }
}
