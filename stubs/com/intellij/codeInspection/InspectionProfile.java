// Stand-in for the IDE host's inspection profile: which inspections are on (all registered ones,
// unless turned off).
package com.intellij.codeInspection;

import com.intellij.codeInsight.daemon.HighlightDisplayKey;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class InspectionProfile {
  private final Set<HighlightDisplayKey> myDisabled = ConcurrentHashMap.newKeySet();

  public boolean isToolEnabled(HighlightDisplayKey key) {
    return key != null && !myDisabled.contains(key);
  }

  public void setToolEnabled(HighlightDisplayKey key, boolean enabled) {
    if (enabled) myDisabled.remove(key);
    else myDisabled.add(key);
  }
}
