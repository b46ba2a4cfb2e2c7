package com.intellij.jsp.web.el.impl;

import com.intellij.javaee.el.ELExpressionHolder;
import com.intellij.javaee.el.ElMethodSignatureFilter;
import com.intellij.jsp.impl.TldAttributeDescriptor;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlAttributeDescriptor;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The methods of a signature written as text ("java.lang.String action(int)"): a method is accepted when its
 * return type and parameter types are those of the signature (type arguments aside).
 */
public final class StringMethodSignatureFilter implements ElMethodSignatureFilter {
  private final String mySignature;

  public StringMethodSignatureFilter(@NotNull String signature) {
    mySignature = signature.trim();
  }

  /**
   * The filter of the {@code <method-signature>} of the {@code <deferred-method>} that the TLD declares for the
   * attribute the holder is in; null when the holder is in no such attribute.
   */
  public static @Nullable ElMethodSignatureFilter getDeferredMethodSignatureFilter(@NotNull ELExpressionHolder holder) {
    XmlAttribute attribute = PsiTreeUtil.getParentOfType(holder, XmlAttribute.class);
    XmlAttributeDescriptor descriptor = attribute == null ? null : attribute.getDescriptor();
    if (!(descriptor instanceof TldAttributeDescriptor) || !(descriptor.getDeclaration() instanceof XmlTag declaration)) return null;
    XmlTag deferredMethod = declaration.findFirstSubTag("deferred-method");
    XmlTag signature = deferredMethod == null ? null : deferredMethod.findFirstSubTag("method-signature");
    return signature == null ? null : new StringMethodSignatureFilter(signature.getValue().getTrimmedText());
  }

  @Override
  public boolean isAcceptable(@NotNull PsiMethod method) {
    int open = mySignature.indexOf('(');
    int close = mySignature.lastIndexOf(')');
    if (open < 0 || close < open) return false;
    String head = mySignature.substring(0, open).trim();
    int space = head.lastIndexOf(' ');
    String returnType = space < 0 ? "void" : head.substring(0, space).trim();
    if (method.getReturnType() == null || !raw(returnType).equals(raw(method.getReturnType().getCanonicalText()))) return false;
    List<String> expected = new ArrayList<>();
    String list = mySignature.substring(open + 1, close).trim();
    // Commas inside type arguments ("java.util.Map<K,V>") do not separate parameters.
    int depth = 0;
    int start = 0;
    for (int i = 0; i <= list.length() && !list.isEmpty(); i++) {
      char c = i < list.length() ? list.charAt(i) : ',';
      if (c == '<') depth++;
      else if (c == '>') depth--;
      else if (c == ',' && depth == 0) {
        expected.add(raw(list.substring(start, i).trim()));
        start = i + 1;
      }
    }
    PsiParameter[] parameters = method.getParameterList().getParameters();
    if (parameters.length != expected.size()) return false;
    for (int i = 0; i < parameters.length; i++) {
      if (!expected.get(i).equals(raw(parameters[i].getType().getCanonicalText()))) return false;
    }
    return true;
  }

  @Override
  public @NotNull String getSignature() {
    return mySignature;
  }

  /** The type without its type arguments. */
  private static String raw(String type) {
    int lt = type.indexOf('<');
    return lt < 0 ? type : type.substring(0, lt);
  }
}
