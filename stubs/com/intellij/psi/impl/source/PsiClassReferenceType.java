// Stand-in for the IDE host's class type written in source (the types the stand-in makes of text).
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiClassType;

public abstract class PsiClassReferenceType extends PsiClassType {
}
