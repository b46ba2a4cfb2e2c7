package com.intellij.jsp.impl;

import com.intellij.psi.meta.PsiMetaData;

/** An EL function of a tag library: its Java signature ("int max(int, int)"). */
public interface FunctionDescriptor extends PsiMetaData {
  /** The name of the Java method in the signature. */
  String getFunctionName();

  String getFunctionSignature();

  String getFunctionReturnType();

  /** The parameter types of the signature, trimmed, in order. */
  String[] getFunctionParameters();

  int getParameterCount();
}
