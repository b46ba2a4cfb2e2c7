// Stand-in for the IDE host's run manager: the project's run configurations and the selected one.
package com.intellij.execution;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;

@Service(Service.Level.PROJECT)
public final class RunManager {
  private final Project myProject;
  /**
   * Configurations are kept only in this in-memory list; the IDE's run manager also saves them
   * with the project and tells its listeners when they change.
   */
  private final List<RunnerAndConfigurationSettings> mySettings = new ArrayList<>();
  private RunnerAndConfigurationSettings mySelected;

  public RunManager(Project project) {
    myProject = project;
  }

  public static RunManager getInstance(Project project) {
    return project.getService(RunManager.class);
  }

  public synchronized List<RunnerAndConfigurationSettings> getAllSettings() {
    return List.copyOf(mySettings);
  }

  public synchronized RunnerAndConfigurationSettings findConfigurationByTypeAndName(ConfigurationType type, String name) {
    for (RunnerAndConfigurationSettings settings : mySettings) {
      if (settings.getType() == type && settings.getName().equals(name)) return settings;
    }
    return null;
  }

  /** A new configuration from the factory's template; it is not added until addConfiguration. */
  public RunnerAndConfigurationSettings createConfiguration(String name, ConfigurationFactory factory) {
    RunConfiguration configuration = factory.createConfiguration(name, factory.createTemplateConfiguration(myProject));
    return new RunnerAndConfigurationSettings(configuration);
  }

  public synchronized void addConfiguration(RunnerAndConfigurationSettings settings) {
    if (!mySettings.contains(settings)) mySettings.add(settings);
  }

  public synchronized RunnerAndConfigurationSettings getSelectedConfiguration() {
    return mySelected;
  }

  public synchronized void setSelectedConfiguration(RunnerAndConfigurationSettings settings) {
    mySelected = settings;
  }
}
