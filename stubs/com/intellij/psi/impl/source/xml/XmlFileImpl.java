// Stand-in for the IDE host's XML file: its tree is read by XmlParsing.
package com.intellij.psi.impl.source.xml;

import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.XmlElementVisitor;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class XmlFileImpl extends PsiFileImpl implements XmlFile {
  public XmlFileImpl(@NotNull FileViewProvider viewProvider) {
    super(viewProvider);
  }

  protected boolean isJsp() {
    return false;
  }

  @Override
  protected @NotNull FileElement buildTree(@NotNull CharSequence text) {
    // Parsing is wired to XmlParsing in this stub, whereas the IntelliJ Platform builds a file's
    // tree with the parser its language registers.
    return new XmlParsing(text, isJsp()).parse(new IFileElementType("XML_FILE", getViewProvider().getBaseLanguage()));
  }

  @Override
  public @Nullable XmlDocument getDocument() {
    for (PsiElement child : getChildren()) {
      if (child instanceof XmlDocument document) return document;
    }
    return null;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof XmlElementVisitor xmlVisitor) xmlVisitor.visitXmlFile(this);
    else visitor.visitFile(this);
  }
}
