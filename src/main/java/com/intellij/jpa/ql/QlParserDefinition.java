/*
 * Tells the platform how to build QL files. QlLexer tokens are fed to QlGeneratedParser,
 * QlTypes.Factory turns the nodes into elements, and a QlFileImpl is the root. The file node type
 * is always JPQL, while createFile gives the file the dialect of its view provider, which
 * QlParserUtil.isQlDialect reads back while parsing.
 */
package com.intellij.jpa.ql;

import com.intellij.jpa.ql.parser.QlGeneratedParser;
import com.intellij.jpa.ql.parser.QlLexer;
import com.intellij.jpa.ql.psi.impl.QlFileImpl;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;

/**
 * Joins the lexer, the parser and the PSI of the query languages. One definition serves JPQL and its
 * dialects: the file keeps the dialect it is read in.
 */
public class QlParserDefinition implements ParserDefinition {
  /**
   * One node type serves every dialect, so the dialect of a file is known only from the file's own
   * language.
   */
  public static final IFileElementType FILE = new IFileElementType("QL_FILE", JpqlLanguage.JPQL);

  @Override
  public @NotNull Lexer createLexer(Project project) {
    return new QlLexer();
  }

  @Override
  public @NotNull PsiParser createParser(Project project) {
    return new QlGeneratedParser();
  }

  @Override
  public @NotNull IFileElementType getFileNodeType() {
    return FILE;
  }

  @Override
  public @NotNull TokenSet getCommentTokens() {
    return TokenSet.EMPTY;
  }

  /**
   * QL_STRING covers both quote kinds, since the lexer types single- and double-quoted strings
   * alike.
   */
  @Override
  public @NotNull TokenSet getStringLiteralElements() {
    return TokenSet.create(QlTypes.QL_STRING);
  }

  @Override
  public @NotNull PsiElement createElement(ASTNode node) {
    return QlTypes.Factory.createElement(node);
  }

  @Override
  public @NotNull PsiFile createFile(@NotNull FileViewProvider viewProvider) {
    Language language = viewProvider.getBaseLanguage();
    // A view provider in HQL hands HQL to the file; a base language outside the JpqlLanguage
    // family falls back to JPQL.
    return new QlFileImpl(viewProvider, language instanceof JpqlLanguage ? (JpqlLanguage)language : JpqlLanguage.JPQL);
  }
}
