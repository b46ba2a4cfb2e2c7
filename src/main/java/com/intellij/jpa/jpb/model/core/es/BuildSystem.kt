/*
 * The build systems that ExternalSystemInfo reports runs for and that CommandInfo records.
 */
package com.intellij.jpa.jpb.model.core.es

enum class BuildSystem {
  MAVEN,
  GRADLE
}
