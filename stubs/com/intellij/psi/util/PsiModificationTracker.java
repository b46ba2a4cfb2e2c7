// Stand-in for the IDE host's PSI modification tracker: the dependency "any change of PSI".
package com.intellij.psi.util;

public interface PsiModificationTracker {
  Object MODIFICATION_COUNT = new Object() {
    @Override
    public String toString() {
      return "MODIFICATION_COUNT";
    }
  };

  /** The dependency "any change of PSI in this language". */
  default com.intellij.openapi.util.ModificationTracker forLanguage(com.intellij.lang.Language language) {
    return () -> 0;
  }
}
