// Stand-in for the properties plug-in's PSI of a property's value.
package com.intellij.lang.properties.psi.impl;

import com.intellij.psi.PsiElement;

public abstract class PropertyValueImpl implements PsiElement {
}
