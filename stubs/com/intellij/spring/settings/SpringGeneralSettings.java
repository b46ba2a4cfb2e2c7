// Stand-in for the Spring plug-in's general settings: the flags a settings implementation keeps.
package com.intellij.spring.settings;

public abstract class SpringGeneralSettings {
  public abstract boolean isShowProfilesPanel();

  public abstract void setShowProfilesPanel(boolean showProfilesPanel);

  public abstract boolean isShowMultipleContextsPanel();

  public abstract void setShowMultipleContextsPanel(boolean showMultipleContextsPanel);

  public abstract boolean isSmartCompletionAvailability();

  public abstract void setSmartCompletionAvailability(boolean smartCompletionAvailability);
}
