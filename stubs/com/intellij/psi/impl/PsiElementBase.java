// Stand-in for the IDE host's PSI element base: user data storage for the elements that are no tree leaf.
package com.intellij.psi.impl;

import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiElement;

public abstract class PsiElementBase extends UserDataHolderBase implements PsiElement {
}
