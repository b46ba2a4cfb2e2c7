// Stand-in for the properties plug-in's file type (*.properties).
package com.intellij.lang.properties;

import com.intellij.openapi.fileTypes.LanguageFileType;
import org.jetbrains.annotations.NotNull;

/**
 * A single shared file type named "Properties" whose default extension is "properties".
 */
public final class PropertiesFileType extends LanguageFileType {
  public static final PropertiesFileType INSTANCE = new PropertiesFileType();

  private PropertiesFileType() {
    super(PropertiesLanguage.INSTANCE);
  }

  @Override
  public @NotNull String getName() {
    return "Properties";
  }

  @Override
  public @NotNull String getDefaultExtension() {
    return "properties";
  }
}
