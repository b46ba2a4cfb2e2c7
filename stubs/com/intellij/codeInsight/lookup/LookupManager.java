// Stand-in for the IDE host's lookup manager: shows a lookup in an editor and tells the project's
// LookupManagerListeners which lookup is active.
package com.intellij.codeInsight.lookup;

import com.intellij.codeInsight.lookup.impl.LookupImpl;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;

import java.util.List;

public final class LookupManager {
  private final Project myProject;
  private Lookup myActiveLookup;

  private LookupManager(Project project) {
    myProject = project;
  }

  public static LookupManager getInstance(Project project) {
    return project.getService(Holder.class).get(project);
  }

  public LookupImpl showLookup(Editor editor, List<String> items) {
    LookupImpl lookup = new LookupImpl(editor, items, this::lookupClosed);
    setActiveLookup(lookup);
    return lookup;
  }

  public Lookup getActiveLookup() {
    return myActiveLookup;
  }

  private void lookupClosed(Lookup lookup) {
    if (myActiveLookup == lookup) setActiveLookup(null);
  }

  private void setActiveLookup(Lookup lookup) {
    Lookup old = myActiveLookup;
    myActiveLookup = lookup;
    for (LookupManagerListener listener : myProject.getListeners(LookupManagerListener.class)) {
      listener.activeLookupChanged(old, lookup);
    }
  }

  /** One lookup manager per project, kept as a light project service. */
  @com.intellij.openapi.components.Service(com.intellij.openapi.components.Service.Level.PROJECT)
  public static final class Holder {
    private LookupManager myManager;

    synchronized LookupManager get(Project project) {
      if (myManager == null) myManager = new LookupManager(project);
      return myManager;
    }
  }
}
