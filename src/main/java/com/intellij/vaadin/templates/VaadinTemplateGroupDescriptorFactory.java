/*
 * Supplies the IDE's file-template framework with a group titled "Vaadin", shown with the Vaadin
 * icon, that holds five templates named by the string constants below.
 */
package com.intellij.vaadin.templates;

import com.intellij.ide.fileTemplates.FileTemplateDescriptor;
import com.intellij.ide.fileTemplates.FileTemplateGroupDescriptor;
import com.intellij.ide.fileTemplates.FileTemplateGroupDescriptorFactory;

import icons.VaadinIcons;

public class VaadinTemplateGroupDescriptorFactory implements FileTemplateGroupDescriptorFactory {
    /**
     * Each constant is the template name its descriptor is built from, so editing a value renames
     * that template.
     */
    public static final String APPLICATION = "VaadinApplication.java";
    public static final String CUSTOM_COMPONENT = "VaadinCustomComponent.java";
    public static final String WIDGET = "VaadinWidget.java";
    public static final String CLIENT_WIDGET = "VaadinClientWidget.java";
    public static final String WIDGET_SET_GWT_MODULE = "VaadinWidgetSet.gwt.xml" ;


    @Override
    public FileTemplateGroupDescriptor getFileTemplatesDescriptor() {
        // A new group is built on every call, with exactly one descriptor per constant above.
        return new FileTemplateGroupDescriptor("Vaadin", VaadinIcons.Vaadin_icon,
                new FileTemplateDescriptor(APPLICATION),
                new FileTemplateDescriptor(CUSTOM_COMPONENT),
                new FileTemplateDescriptor(WIDGET),
                new FileTemplateDescriptor(CLIENT_WIDGET),
                new FileTemplateDescriptor(WIDGET_SET_GWT_MODULE));
    }
}
