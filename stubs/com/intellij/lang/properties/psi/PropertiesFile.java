// Stand-in for the properties plug-in's file: its keys and values.
package com.intellij.lang.properties.psi;

import com.intellij.psi.PsiFile;

import java.util.Map;

public interface PropertiesFile extends PsiFile {
  /** The value of each key (the last, for a key given twice). */
  Map<String, String> getNamesMap();
}
