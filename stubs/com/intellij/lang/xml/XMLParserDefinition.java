// Stand-in for the IDE host's XML parser definition: makes the file of an XML-family language. Its
// tree is built by the plain XML/JSP reader XmlParsing, not through a lexer and PsiBuilder, so the
// lexer and parser are not given out.
package com.intellij.lang.xml;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.jsp.JspFileImpl;
import com.intellij.psi.impl.source.xml.XmlFileImpl;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;

public class XMLParserDefinition implements ParserDefinition {
  private static final IFileElementType XML_FILE = new IFileElementType("XML_FILE", XMLLanguage.INSTANCE);

  @Override
  public @NotNull Lexer createLexer(Project project) {
    throw new UnsupportedOperationException("The XML stand-in reads its files without a lexer");
  }

  @Override
  public @NotNull PsiParser createParser(Project project) {
    throw new UnsupportedOperationException("The XML stand-in reads its files without a PsiBuilder");
  }

  @Override
  public @NotNull IFileElementType getFileNodeType() {
    return XML_FILE;
  }

  @Override
  public @NotNull TokenSet getCommentTokens() {
    return TokenSet.create();
  }

  @Override
  public @NotNull TokenSet getStringLiteralElements() {
    return TokenSet.create();
  }

  @Override
  public @NotNull PsiElement createElement(ASTNode node) {
    throw new UnsupportedOperationException("XML nodes make their own PSI");
  }

  @Override
  public @NotNull PsiFile createFile(@NotNull FileViewProvider viewProvider) {
    // JSP pages (language ids JSP and JSPX) get the JSP file, which also reads directives,
    // scriptlets and EL; every other XML-family language a plain XML file.
    String id = viewProvider.getBaseLanguage().getID();
    boolean jsp = id.equals("JSP") || id.equals("JSPX");
    return jsp ? new JspFileImpl(viewProvider) : new XmlFileImpl(viewProvider);
  }
}
