// Stand-in for the IDE host's settings editor: shows settings of an object and applies them back.
package com.intellij.openapi.options;

public abstract class SettingsEditor<T> {
  protected abstract void resetEditorFrom(T settings);

  protected abstract void applyEditorTo(T settings) throws ConfigurationException;

  public void resetFrom(T settings) {
    resetEditorFrom(settings);
  }

  public void applyTo(T settings) throws ConfigurationException {
    applyEditorTo(settings);
  }
}
