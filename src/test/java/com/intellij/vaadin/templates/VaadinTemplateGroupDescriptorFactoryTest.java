/*
 * Checks that the Vaadin template group has the title Vaadin and lists its five file templates in
 * a fixed order, from the application class to the widget set's GWT module file.
 */
package com.intellij.vaadin.templates;

import com.intellij.ide.fileTemplates.FileTemplateDescriptor;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class VaadinTemplateGroupDescriptorFactoryTest {
  @Test
  void templatesInOrder() {
    var group = new VaadinTemplateGroupDescriptorFactory().getFileTemplatesDescriptor();
    assertEquals("Vaadin", group.getTitle());
    assertEquals(List.of("VaadinApplication.java", "VaadinCustomComponent.java", "VaadinWidget.java", "VaadinClientWidget.java",
                         "VaadinWidgetSet.gwt.xml"),
                 Arrays.stream(group.getTemplates()).map(FileTemplateDescriptor::getFileName).toList());
  }
}
