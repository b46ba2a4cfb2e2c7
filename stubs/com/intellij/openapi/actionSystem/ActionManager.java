// Stand-in for the IDE host's action registry: the actions registered by id (plugin.xml's
// actions are not loaded by the stand-in, so an id not registered here gives null).
package com.intellij.openapi.actionSystem;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ActionManager {
  private static final ActionManager INSTANCE = new ActionManager();
  private final Map<String, AnAction> myActions = new ConcurrentHashMap<>();
  private final Map<String, String> myActionClasses = new ConcurrentHashMap<>();

  public static ActionManager getInstance() {
    return INSTANCE;
  }

  public AnAction getAction(String id) {
    String className = myActionClasses.remove(id);
    if (className != null) {
      myActions.put(id, (AnAction)com.intellij.openapi.extensions.ExtensionsArea.instantiate(className, ActionManager.class.getClassLoader()));
    }
    return myActions.get(id);
  }

  /** An action of plugin.xml: made on its first use. */
  public void registerAction(String id, String className) {
    myActionClasses.put(id, className);
  }

  public void registerAction(String id, AnAction action) {
    myActions.put(id, action);
  }
}
