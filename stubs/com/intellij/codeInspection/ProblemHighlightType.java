// Stand-in for the IDE host's ways of highlighting a problem.
package com.intellij.codeInspection;

public enum ProblemHighlightType {
  GENERIC_ERROR_OR_WARNING, LIKE_UNKNOWN_SYMBOL, GENERIC_ERROR, WARNING, WEAK_WARNING, LIKE_UNUSED_SYMBOL
}
