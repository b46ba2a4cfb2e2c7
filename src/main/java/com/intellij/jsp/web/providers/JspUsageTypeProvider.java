/*
 * Labels a usage as a JSP import when the element is the value of an attribute named import inside
 * a JSP directive, such as <%@ page import="java.util.List" %>. Any other element gets null.
 */
package com.intellij.jsp.web.providers;

import com.intellij.jsp.JavaeeJspBaseBundle;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.jsp.jspXml.JspDirective;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.usages.impl.rules.UsageType;
import com.intellij.usages.impl.rules.UsageTypeProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JspUsageTypeProvider implements UsageTypeProvider {
  /**
   * Created once; the supplier computes the label text from the message bundle when it is needed.
   */
  private static final UsageType JSP_IMPORT_TYPE = new UsageType(() -> JavaeeJspBaseBundle.message("jsp.import"));

  @Override
  public @Nullable UsageType getUsageType(@NotNull PsiElement element) {
    if (element instanceof XmlAttributeValue && element.getParent() instanceof XmlAttribute &&
        "import".equals(((XmlAttribute)element.getParent()).getName()) &&
        PsiTreeUtil.getParentOfType(element, JspDirective.class) != null) {
      return JSP_IMPORT_TYPE;
    }
    return null;
  }
}
