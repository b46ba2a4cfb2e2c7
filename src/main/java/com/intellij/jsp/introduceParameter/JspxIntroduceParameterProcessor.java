package com.intellij.jsp.introduceParameter;

import com.intellij.codeInsight.template.impl.TemplateImpl;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.jsp.JspFile;

/** The parameter of a JSP document tag file (.tagx): its attribute directive is written in the XML form. */
public class JspxIntroduceParameterProcessor extends JspIntroduceParameterProcessor {
  public JspxIntroduceParameterProcessor(JspFile tagFile, Editor editor, String parameterName, String parameterValue) {
    super(tagFile, editor, parameterName, parameterValue);
  }

  /** {@code <jsp:directive.attribute name="NAME"/>}, NAME a variable. */
  @Override
  protected TemplateImpl getTemplate() {
    TemplateImpl template = new TemplateImpl("jspxa", "JSP");
    template.addTextSegment("<jsp:directive.attribute name=\"");
    template.addVariable("NAME", null, null, false);
    template.addTextSegment("\"/>");
    return template;
  }
}
