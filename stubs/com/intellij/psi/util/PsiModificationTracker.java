// Stand-in for the IDE host's PSI modification tracker: the dependency "any change of PSI".
package com.intellij.psi.util;

public interface PsiModificationTracker {
  Object MODIFICATION_COUNT = new Object() {
    @Override
    public String toString() {
      return "MODIFICATION_COUNT";
    }
  };
}
