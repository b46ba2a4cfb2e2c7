// Stand-in for the IDE host's PSI file base: parses its text on first use, through the parser
// definition of its language, into a tree whose root node is this file's node.
package com.intellij.extapi.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.impl.source.resolve.FileContextUtil;
import com.intellij.psi.impl.source.tree.FileElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The tree is built once, on the first getNode call under the file's lock, and is never rebuilt
 * when the text changes, unlike the platform, which reparses.
 */
public abstract class PsiFileBase extends PsiElementBase implements PsiFile {
  private final FileViewProvider myViewProvider;
  private final Language myLanguage;
  private final ParserDefinition myParserDefinition;
  private FileElement myTree;

  protected PsiFileBase(@NotNull FileViewProvider viewProvider, @NotNull Language language) {
    myViewProvider = viewProvider;
    myLanguage = language;
    myParserDefinition = LanguageParserDefinitions.INSTANCE.forLanguage(language);
    if (myParserDefinition == null) throw new IllegalStateException("No parser definition for " + language);
  }

  @Override
  public synchronized @NotNull ASTNode getNode() {
    if (myTree == null) {
      Project project = getManager().getProject();
      PsiBuilderImpl builder = new PsiBuilderImpl(myParserDefinition.createLexer(project), myParserDefinition.getWhitespaceTokens(),
                                                  myParserDefinition.getCommentTokens(), myViewProvider.getContents());
      builder.putUserData(FileContextUtil.CONTAINING_FILE_KEY, this);
      ASTNode root = myParserDefinition.createParser(project).parse(myParserDefinition.getFileNodeType(), builder);
      if (!(root instanceof FileElement fileElement)) throw new IllegalStateException("The parser gave no file node: " + root);
      fileElement.setPsiFile(this);
      myTree = fileElement;
    }
    return myTree;
  }

  @Override
  public @NotNull Language getLanguage() {
    return myLanguage;
  }

  @Override
  public @NotNull FileViewProvider getViewProvider() {
    return myViewProvider;
  }

  @Override
  public PsiManager getManager() {
    return myViewProvider.getManager();
  }

  @Override
  public @NotNull String getName() {
    return myViewProvider.getName();
  }

  @Override
  public PsiFile getContainingFile() {
    return this;
  }

  @Override
  public @Nullable PsiElement getParent() {
    // The platform's files give their directory as parent; this stub gives null.
    return null;
  }

  @Override
  public @Nullable PsiElement getContext() {
    return null;
  }

  @Override
  public @NotNull PsiFile getOriginalFile() {
    return this;
  }

  @Override
  public boolean isValid() {
    // Always true here, whereas the platform checks that the file is still valid.
    return true;
  }

  /** Offers the declarations of the file's top-level elements before the one that holds the place. */
  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, @Nullable PsiElement lastParent,
                                     @NotNull PsiElement place) {
    for (PsiElement run = getFirstChild(); run != null && run != lastParent; run = run.getNextSibling()) {
      if (!run.processDeclarations(processor, state, lastParent, place)) return false;
    }
    return true;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    visitor.visitFile(this);
  }

  @Override
  public String toString() {
    return "PsiFile(" + myLanguage.getID() + "):" + getName();
  }
}
