// Stand-in for the IDE host's id of an external build system.
package com.intellij.openapi.externalSystem.model;

public final class ProjectSystemId {
  private final String myId;

  public ProjectSystemId(String id) {
    myId = id;
  }

  public String getId() {
    return myId;
  }

  @Override
  public String toString() {
    return myId;
  }
}
