// Stand-in for the IDE host's group of file templates in the settings: a title, an icon and the templates in order.
package com.intellij.ide.fileTemplates;

import javax.swing.Icon;
import java.util.List;

public class FileTemplateGroupDescriptor {
  private final String myTitle;
  private final Icon myIcon;
  private final List<FileTemplateDescriptor> myTemplates;

  public FileTemplateGroupDescriptor(String title, Icon icon, FileTemplateDescriptor... templates) {
    myTitle = title;
    myIcon = icon;
    myTemplates = List.of(templates);
  }

  public String getTitle() {
    return myTitle;
  }

  public Icon getIcon() {
    return myIcon;
  }

  public FileTemplateDescriptor[] getTemplates() {
    return myTemplates.toArray(new FileTemplateDescriptor[0]);
  }
}
