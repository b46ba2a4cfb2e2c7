/*
 * Adjusts XML smart-enter completion for JSP directives.
 */
package com.intellij.jsp.web.codeInsight.completion;

import com.intellij.codeInsight.completion.XmlSmartEnterProcessor;
import com.intellij.psi.impl.source.jsp.jspXml.JspDirective;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTag;

import org.jetbrains.annotations.Nullable;

public final class JspSmartEnterProcessor extends XmlSmartEnterProcessor {
  @Override
  protected String getClosingPart(@Nullable XmlAttribute attributeList, XmlTag tagAtCaret, boolean insertClosingTag) {
    if (attributeList != null && attributeList.getParent() instanceof JspDirective) {
      // Inside a directive's attribute, the attribute's quote is closed before "%>".
      return getClosingQuote(attributeList) + "%>";
    }
    // On a directive tag outside its attributes, "%>" ends the directive.
    if (tagAtCaret instanceof JspDirective) {
      return "%>";
    }
    return super.getClosingPart(attributeList, tagAtCaret, insertClosingTag);
  }

  @Override
  protected boolean shouldInsertClosingTag(@Nullable XmlAttribute attributeList, XmlTag tagAtCaret) {
    // Directives are closed with "%>", so no XML closing tag is ever added for them.
    if (attributeList != null && attributeList.getParent() instanceof JspDirective) {
      return false;
    }
    if (tagAtCaret instanceof JspDirective) {
      return false;
    }
    return super.shouldInsertClosingTag(attributeList, tagAtCaret);
  }

  @Override
  protected boolean shouldAfterWrapTextWithTag(int offset, int commaAtEolIdx) {
    // Wrapping text with a tag after smart enter is always turned off for JSP.
    return false;
  }

}
