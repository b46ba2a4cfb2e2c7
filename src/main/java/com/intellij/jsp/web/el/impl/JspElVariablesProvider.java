package com.intellij.jsp.web.el.impl;

import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.JavaClassReferenceProvider;
import com.intellij.psi.xml.XmlComment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

/**
 * EL variables declared in comments of a page, for the EL code that the page can't type by itself:
 * {@code <%-- @elvariable id="user" type="com.acme.User" --%>} (or {@code <!--@elvariable ...-->} in
 * JSPX) declares the variable {@code user} of class {@code com.acme.User}.
 */
public final class JspElVariablesProvider {
  @NonNls static final String EL_VARIABLE = "@elvariable";
  private static final Pattern ATTRIBUTE = Pattern.compile("(id|type)\\s*=\\s*\"([^\"]*)\"");

  private JspElVariablesProvider() {
  }

  /** The references to the classes in the type of an @elvariable comment (none for other comments). */
  public static PsiReference[] getReferencesFromComment(@Nullable PsiElement comment) {
    if (comment == null || !isElVariableComment(comment)) return PsiReference.EMPTY_ARRAY;
    Matcher matcher = ATTRIBUTE.matcher(comment.getText());
    while (matcher.find()) {
      if (matcher.group(1).equals("type")) {
        return new JavaClassReferenceProvider().getReferencesByString(matcher.group(2), comment, matcher.start(2));
      }
    }
    return PsiReference.EMPTY_ARRAY;
  }

  /** The comments that declare an EL variable: their metadata is a {@link JspImplicitVarDescriptor}. */
  public static ElementFilter getImplicitVarDescriptor() {
    return new ElementFilter() {
      @Override
      public boolean isAcceptable(Object element, @Nullable PsiElement context) {
        return element instanceof PsiElement psiElement && isElVariableComment(psiElement);
      }

      @Override
      public boolean isClassAcceptable(Class hintClass) {
        return XmlComment.class.isAssignableFrom(hintClass) || PsiComment.class.isAssignableFrom(hintClass);
      }
    };
  }

  static boolean isElVariableComment(PsiElement element) {
    return (element instanceof XmlComment || element instanceof PsiComment) && element.getText().contains(EL_VARIABLE);
  }

  /** The value of the id or type attribute of an @elvariable comment. */
  static @Nullable String getAttribute(PsiElement comment, @NonNls String name) {
    Matcher matcher = ATTRIBUTE.matcher(comment.getText());
    while (matcher.find()) {
      if (matcher.group(1).equals(name)) return matcher.group(2);
    }
    return null;
  }
}
