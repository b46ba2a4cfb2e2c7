/*
 * Stores three Spring UI toggles in the project workspace file through IntelliJ's persistent state
 * mechanism. The getters and setters act on the same fields that getState hands to the serializer
 * and that loadState overwrites.
 */
package com.intellij.spring.ide.ux.settings;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.spring.settings.SpringGeneralSettings;
import com.intellij.util.xmlb.XmlSerializerUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(
    name = "SpringGeneralSettings",
    storages = @Storage("$WORKSPACE_FILE$")
)
public class SpringGeneralSettingsImpl extends SpringGeneralSettings implements PersistentStateComponent<SpringGeneralSettingsImpl> {

  /**
   * Each flag starts as true, and keeps that value when no saved state is loaded.
   */
  private boolean showProfilesPanel = true;
  private boolean showMultipleContextsPanel = true;
  private boolean smartCompletionAvailability = true;

  @Override
  @Nullable
  public SpringGeneralSettingsImpl getState() {
    // Returning this object lets the serializer write the current field values directly, without a
    // separate state copy.
    return this;
  }

  @Override
  public void loadState(@NotNull SpringGeneralSettingsImpl state) {
    // Copies the loaded values onto this instance rather than replacing it, so code already
    // holding this component sees the restored flags.
    XmlSerializerUtil.copyBean(state, this);
  }

  @Override
  public boolean isShowProfilesPanel() {
    return showProfilesPanel;
  }

  @Override
  public void setShowProfilesPanel(boolean showProfilesPanel) {
    this.showProfilesPanel = showProfilesPanel;
  }

  @Override
  public boolean isShowMultipleContextsPanel() {
    return showMultipleContextsPanel;
  }

  @Override
  public void setShowMultipleContextsPanel(boolean showMultipleContextsPanel) {
    this.showMultipleContextsPanel = showMultipleContextsPanel;
  }

  @Override
  public boolean isSmartCompletionAvailability() {
    return smartCompletionAvailability;
  }

  @Override
  public void setSmartCompletionAvailability(boolean smartCompletionAvailability) {
    this.smartCompletionAvailability = smartCompletionAvailability;
  }

  public void dispose() {
  }
}
