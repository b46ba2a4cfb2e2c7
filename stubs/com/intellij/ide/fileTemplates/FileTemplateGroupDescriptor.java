// Stand-in for the IDE host's group of file templates: a title, an icon and the templates.
package com.intellij.ide.fileTemplates;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public class FileTemplateGroupDescriptor extends FileTemplateDescriptor {
  private final Icon myIcon;
  private final FileTemplateDescriptor[] myTemplates;

  public FileTemplateGroupDescriptor(@NotNull String title, @Nullable Icon icon, FileTemplateDescriptor @NotNull ... templates) {
    super(title);
    myIcon = icon;
    myTemplates = templates;
  }

  public @NotNull String getTitle() {
    return getFileName();
  }

  public @Nullable Icon getIcon() {
    return myIcon;
  }

  public FileTemplateDescriptor @NotNull [] getTemplates() {
    return myTemplates;
  }
}
