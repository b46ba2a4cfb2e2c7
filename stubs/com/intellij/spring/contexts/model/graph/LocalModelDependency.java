// Stand-in for the Spring plug-in's dependency between local models (an import, a scan, ...).
package com.intellij.spring.contexts.model.graph;

public final class LocalModelDependency {
  private final String myKind;

  public LocalModelDependency(String kind) {
    myKind = kind;
  }

  @Override
  public String toString() {
    return myKind;
  }
}
