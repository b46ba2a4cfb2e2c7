// Stand-in for the IDE host's run configuration editor made of fragments: reset and apply go
// through every fragment.
package com.intellij.execution.ui;

import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;

import java.util.List;

/**
 * Reset and apply only pass the settings through each fragment, made on first use; apply then
 * throws the first failing fragment's first validation message.
 */
public abstract class RunConfigurationFragmentedEditor<Settings extends RunConfigurationBase<?>> extends SettingsEditor<Settings> {
  private final Settings myConfiguration;
  private List<SettingsEditorFragment<Settings, ?>> myFragments;

  protected RunConfigurationFragmentedEditor(Settings configuration) {
    myConfiguration = configuration;
  }

  protected abstract List<SettingsEditorFragment<Settings, ?>> createRunFragments();

  public List<SettingsEditorFragment<Settings, ?>> getFragments() {
    if (myFragments == null) myFragments = createRunFragments();
    return myFragments;
  }

  @Override
  protected void resetEditorFrom(Settings settings) {
    for (SettingsEditorFragment<Settings, ?> fragment : getFragments()) fragment.resetFrom(settings);
  }

  @Override
  protected void applyEditorTo(Settings settings) throws ConfigurationException {
    for (SettingsEditorFragment<Settings, ?> fragment : getFragments()) fragment.applyTo(settings);
    for (SettingsEditorFragment<Settings, ?> fragment : getFragments()) {
      List<String> problems = fragment.validate(settings);
      if (!problems.isEmpty()) throw new ConfigurationException(problems.get(0));
    }
  }
}
