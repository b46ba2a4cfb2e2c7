/*
 * Checks that the JSP template group has its title and lists exactly three templates, in order, by
 * file name.
 */
package com.intellij.jsp.web;

import com.intellij.ide.fileTemplates.FileTemplateDescriptor;
import com.intellij.ide.fileTemplates.FileTemplateGroupDescriptor;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class JspFileTemplateGroupDescriptorFactoryTest {
  @Test
  void listsTheJspTemplates() {
    FileTemplateGroupDescriptor group = new JspFileTemplateGroupDescriptorFactory().getFileTemplatesDescriptor();
    assertEquals("JSP files", group.getTitle());
    // The list is compared in order, so reordering the templates in the factory breaks this
    // assertion.
    assertEquals(List.of("Jsp File.jsp", "Jspx File.jspx", "Tag Library Descriptor.tld"),
                 Arrays.stream(group.getTemplates()).map(FileTemplateDescriptor::getFileName).toList());
  }
}
