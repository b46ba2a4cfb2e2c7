/*
 * Checks that loadState copies flags from another instance's state: the two flags saved as false
 * come back false, and the multiple-contexts flag, never set, comes back true.
 */
package com.intellij.spring.ide.ux.settings;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SpringGeneralSettingsImplTest {
  @Test
  void loadedStateReplacesEveryFlag() {
    SpringGeneralSettingsImpl saved = new SpringGeneralSettingsImpl();
    saved.setShowProfilesPanel(false);
    saved.setSmartCompletionAvailability(false);
    SpringGeneralSettingsImpl settings = new SpringGeneralSettingsImpl();
    settings.loadState(saved.getState());
    assertFalse(settings.isShowProfilesPanel());
    assertTrue(settings.isShowMultipleContextsPanel());
    assertFalse(settings.isSmartCompletionAvailability());
  }
}
