// Stand-in for the XML plug-in's XML file PSI: the stand-in has no XML parser, so the file is its text.
package com.intellij.psi.impl.source.xml;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.PsiPlainTextFileImpl;
import com.intellij.psi.xml.XmlFile;
import org.jetbrains.annotations.NotNull;

public class XmlFileImpl extends PsiPlainTextFileImpl implements XmlFile {
  public XmlFileImpl(@NotNull PsiManager manager, @NotNull VirtualFile file, @NotNull CharSequence text) {
    super(manager, file, text);
  }
}
