// Stand-in for the IDE host's run configuration.
package com.intellij.execution.configurations;

import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;

public interface RunConfiguration extends RunProfile, Cloneable {
  Project getProject();

  ConfigurationFactory getFactory();

  default ConfigurationType getType() {
    // A null factory throws here; the IDE's default gives its unknown configuration type instead.
    return getFactory().getType();
  }

  void setName(String name);

  SettingsEditor<? extends RunConfiguration> getConfigurationEditor();

  void checkConfiguration() throws RuntimeConfigurationException;

  RunConfiguration clone();
}
