/*
 * A completion lookup entry for a bean property backed by an accessor method. The method is held
 * through a smart pointer so the entry stays valid across PSI changes. The label defaults to the
 * property name derived from the method and falls back to the method name. The type hint shows the
 * return type, or, for a non-readable entry, the type of the single parameter.
 */
package com.intellij.jsp.web.providers;

import com.intellij.codeInsight.lookup.LookupValueWithPsiElement;
import com.intellij.codeInsight.lookup.LookupValueWithUIHint;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiType;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.util.PropertyUtilBase;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JspPropertyResultLookupValue implements LookupValueWithUIHint, LookupValueWithPsiElement {
  private final String myPresentation;
  private final SmartPsiElementPointer myMethod;
  /**
   * True when the entry stands for reading the property; this decides which type the hint shows.
   */
  private final boolean myReadable;

  public JspPropertyResultLookupValue(@NotNull final PsiMethod method, final boolean readable) {
    this(method, readable, null);
  }

  public JspPropertyResultLookupValue(@NotNull final PsiMethod method, final boolean readable, @Nullable String presentation) {
    myMethod = SmartPointerManager.getInstance(method.getProject()).createSmartPsiElementPointer(method);
    myReadable = readable;
    if (presentation == null) {
      // Example: getUserName yields "userName", while a method not named like an accessor yields
      // null and falls back to its own name.
      presentation = PropertyUtilBase.getPropertyName(method);
      if (presentation == null) {
        presentation = method.getName();
      }
    }
    myPresentation = presentation;
  }

  @Override
  public String getPresentation() {
    return myPresentation;
  }

  @Override
  public String getTypeHint() {
    final PsiMethod method = getElement();
    // The pointer can lose its method after edits, and an empty hint is shown in that case.
    if (method == null) return "";
    PsiType returnType = method.getReturnType();
    String presentableText = returnType != null ? returnType.getPresentableText() : "";
    if (myReadable) return presentableText;
    final PsiParameter[] parameters = method.getParameterList().getParameters();
    // A setter such as setAge(int) shows "int"; with any other parameter count the return-type
    // text is used instead.
    if (parameters.length == 1) return parameters[0].getType().getPresentableText();
    return presentableText;
  }

  @Override
  public PsiMethod getElement() {
    return (PsiMethod)myMethod.getElement();
  }
}
