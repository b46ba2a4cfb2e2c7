// Stand-in for the properties plug-in's PSI of a property (key, separator, value).
package com.intellij.lang.properties.psi.impl;

import com.intellij.psi.PsiElement;

public abstract class PropertyImpl implements PsiElement {
  /** The key as written, escapes undone. */
  public abstract String getKey();
}
