package com.intellij.spring.modulith.model

/**
 * An application module: a package below the application's base package, with the packages under
 * it that no nested module claims.
 */
data class ApplicationModule(
  val id: String,
  val basePackage: String,
  val displayName: String,
  val packages: Set<String>,
  val namedInterfaces: List<NamedInterface>,
  val type: ModuleType,
)

/** A closed module hides its internal packages from other modules; an open one does not. */
enum class ModuleType { CLOSED, OPEN }

/**
 * What a module offers to others: its base package (the unnamed interface), or a package or type
 * marked `@NamedInterface`.
 */
data class NamedInterface(val basePackage: String, val name: String, val kind: Kind) {
  enum class Kind { PACKAGE, TYPE }

  companion object {
    const val UNNAMED_NAME: String = "<<UNNAMED>>"
  }
}
