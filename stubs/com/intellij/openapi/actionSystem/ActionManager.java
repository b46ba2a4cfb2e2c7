// Stand-in for the IDE host's action registry: the actions registered by id (plugin.xml's
// actions are not loaded by the stand-in, so an id not registered here gives null).
package com.intellij.openapi.actionSystem;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ActionManager {
  private static final ActionManager INSTANCE = new ActionManager();
  private final Map<String, AnAction> myActions = new ConcurrentHashMap<>();

  public static ActionManager getInstance() {
    return INSTANCE;
  }

  public AnAction getAction(String id) {
    return myActions.get(id);
  }

  public void registerAction(String id, AnAction action) {
    myActions.put(id, action);
  }
}
