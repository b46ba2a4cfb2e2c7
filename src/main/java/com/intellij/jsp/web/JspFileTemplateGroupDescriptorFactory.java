/*
 * Registers a group of new-file templates under the localized JSP files node, shown with the JSP
 * file type icon: a JSP page, a JSPX page and a tag library descriptor.
 */
package com.intellij.jsp.web;

import com.intellij.ide.fileTemplates.FileTemplateDescriptor;
import com.intellij.ide.fileTemplates.FileTemplateGroupDescriptor;
import com.intellij.ide.fileTemplates.FileTemplateGroupDescriptorFactory;
import com.intellij.jsp.JavaeeJspBaseBundle;
import com.intellij.jsp.highlighter.NewJspFileType;

final class JspFileTemplateGroupDescriptorFactory implements FileTemplateGroupDescriptorFactory {
  @Override
  public FileTemplateGroupDescriptor getFileTemplatesDescriptor() {
    // Each template is identified by its name with its file extension.
    return new FileTemplateGroupDescriptor(JavaeeJspBaseBundle.message("template.node.jsp.files"), NewJspFileType.INSTANCE.getIcon(),
                                           new FileTemplateDescriptor("Jsp File.jsp"),
                                           new FileTemplateDescriptor("Jspx File.jspx"),
                                           new FileTemplateDescriptor("Tag Library Descriptor.tld"));
  }
}
