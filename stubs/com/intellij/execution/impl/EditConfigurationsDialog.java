// Stand-in for the IDE host's "Edit Configurations" dialog: this host has no windows, so showing
// it reports the configuration it would open with.
package com.intellij.execution.impl;

import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;

public class EditConfigurationsDialog {
  private final ProjectRunConfigurationConfigurable myConfigurable;

  public EditConfigurationsDialog(Project project, ProjectRunConfigurationConfigurable configurable, Object initialSelection) {
    myConfigurable = configurable;
  }

  public void show() {
    RunnerAndConfigurationSettings selected = myConfigurable.getInitialSelectedConfiguration();
    Logger.getInstance(EditConfigurationsDialog.class).warn("Edit Configurations: choose a run configuration (selected: " + selected + ")");
  }
}
