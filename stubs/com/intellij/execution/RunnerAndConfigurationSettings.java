// Stand-in for the IDE host's stored run configuration.
package com.intellij.execution;

import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.RunConfiguration;

/**
 * A final class here; in the IDE this is an interface.
 */
public final class RunnerAndConfigurationSettings {
  private final RunConfiguration myConfiguration;

  public RunnerAndConfigurationSettings(RunConfiguration configuration) {
    myConfiguration = configuration;
  }

  public RunConfiguration getConfiguration() {
    return myConfiguration;
  }

  public ConfigurationType getType() {
    return myConfiguration.getType();
  }

  public String getName() {
    return myConfiguration.getName();
  }

  @Override
  public String toString() {
    return getName();
  }
}
