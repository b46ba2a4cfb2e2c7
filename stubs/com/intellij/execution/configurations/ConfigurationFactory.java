// Stand-in for the IDE host's factory of run configurations of a type.
package com.intellij.execution.configurations;

import com.intellij.openapi.project.Project;

public abstract class ConfigurationFactory {
  private final ConfigurationType myType;

  protected ConfigurationFactory(ConfigurationType type) {
    myType = type;
  }

  public ConfigurationType getType() {
    return myType;
  }

  public String getId() {
    return myType.getId();
  }

  public abstract RunConfiguration createTemplateConfiguration(Project project);

  /** A new configuration of this factory with the given name. */
  public RunConfiguration createConfiguration(String name, RunConfiguration template) {
    RunConfiguration configuration = template.clone();
    configuration.setName(name);
    return configuration;
  }
}
