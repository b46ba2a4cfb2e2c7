// Stand-in for the properties plug-in's property: one key with its value, in a properties file.
package com.intellij.lang.properties;

import com.intellij.psi.PsiElement;

public interface IProperty extends PsiElement {
  /** The key as written, before the separator. */
  String getKey();

  /** The value, unescaped, or null when the line gives none. */
  String getValue();
}
