// Stand-in for the IDE host's light element: PSI made in memory, with no source of its own.
package com.intellij.psi.impl.light;

import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiElement;

public abstract class LightElement extends UserDataHolderBase implements PsiElement {
}
