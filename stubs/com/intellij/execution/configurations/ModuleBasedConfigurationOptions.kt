// Stand-in for the IDE host's run configuration options that name a module.
package com.intellij.execution.configurations

open class ModuleBasedConfigurationOptions : RunConfigurationOptions() {
  var module: String? by string()
}
