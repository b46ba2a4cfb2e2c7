// Stand-in for the properties plug-in's extension that keeps the alphabetical-order inspection off a file.
package com.intellij.lang.properties.codeInspection.unsorted;

import com.intellij.lang.properties.psi.PropertiesFile;
import org.jetbrains.annotations.NotNull;

public interface AlphaUnsortedPropertiesFileInspectionSuppressor {
  boolean suppressInspectionFor(@NotNull PropertiesFile propertiesFile);
}
