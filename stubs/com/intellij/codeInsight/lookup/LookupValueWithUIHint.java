// Stand-in for the IDE host's completion value shown with its text and a type hint.
package com.intellij.codeInsight.lookup;

public interface LookupValueWithUIHint {
  String getPresentation();

  String getTypeHint();
}
