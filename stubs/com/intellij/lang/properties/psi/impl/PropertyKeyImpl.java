// Stand-in for the properties plug-in's PSI of a property's key.
package com.intellij.lang.properties.psi.impl;

import com.intellij.psi.PsiElement;

public abstract class PropertyKeyImpl implements PsiElement {
}
