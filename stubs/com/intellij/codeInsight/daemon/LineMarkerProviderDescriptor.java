// Stand-in for the IDE host's line marker provider that has a name (in the settings of gutter icons).
package com.intellij.codeInsight.daemon;

public abstract class LineMarkerProviderDescriptor implements LineMarkerProvider {
  public abstract String getName();
}
