// Stand-in for the IDE host's modification tracker: a count that grows on each change.
package com.intellij.openapi.util;

public interface ModificationTracker {
  long getModificationCount();
}
