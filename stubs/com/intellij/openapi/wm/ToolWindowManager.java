// Stand-in for the IDE host's tool window manager of a project: the tool windows registered by
// id; showing or hiding one tells ToolWindowManagerListener.TOPIC on the project's bus.
package com.intellij.openapi.wm;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.wm.ex.ToolWindowEx;
import com.intellij.openapi.wm.ex.ToolWindowManagerListener;
import com.intellij.ui.content.ContentManager;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ToolWindowManager {
  private static final Key<ToolWindowManager> KEY = Key.create("ToolWindowManager");
  private final Project myProject;
  private final Map<String, ToolWindow> myWindows = new LinkedHashMap<>();

  private ToolWindowManager(Project project) {
    myProject = project;
  }

  /**
   * Kept in the project's user data; the host gets this manager as a project service.
   */
  public static synchronized ToolWindowManager getInstance(Project project) {
    ToolWindowManager manager = project.getUserData(KEY);
    if (manager == null) {
      manager = new ToolWindowManager(project);
      project.putUserData(KEY, manager);
    }
    return manager;
  }

  public synchronized ToolWindow getToolWindow(String id) {
    return myWindows.get(id);
  }

  /** Registers a tool window, hidden, with an empty content manager. */
  public synchronized ToolWindow registerToolWindow(String id) {
    return myWindows.computeIfAbsent(id, Window::new);
  }

  private final class Window implements ToolWindowEx {
    private final String myId;
    private final ContentManager myContentManager = new ContentManager();
    private boolean myVisible;
    private ActionGroup myGearActions;

    private Window(String id) {
      myId = id;
    }

    @Override
    public String getId() { return myId; }

    @Override
    public ContentManager getContentManager() { return myContentManager; }

    @Override
    public boolean isVisible() { return myVisible; }

    @Override
    public boolean isDisposed() { return myProject.isDisposed(); }

    @Override
    public void show() { setVisible(true); }

    @Override
    public void hide() { setVisible(false); }

    private void setVisible(boolean visible) {
      myVisible = visible;
      myContentManager.getComponent().setVisible(visible);
      myProject.getMessageBus().syncPublisher(ToolWindowManagerListener.TOPIC).stateChanged(ToolWindowManager.this);
    }

    /**
     * The gear actions are only stored; this stub shows them in no menu.
     */
    @Override
    public void setAdditionalGearActions(ActionGroup actions) { myGearActions = actions; }
  }
}
