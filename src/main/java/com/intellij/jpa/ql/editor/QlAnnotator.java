/*
 * Colours the names in a JPA/HQL query editor: aliases, functions, entities, attributes, date-time
 * literals and input parameters. `annotate` hands each element to a visitor, and each `visit`
 * method picks a colour key for that element type. Reference expressions are classified in a fixed
 * order: JVM class or package first, then an alias declared in the file, then the segment before
 * the first dot, then a segment after a dot. Every colour is applied through `setHighlighting`,
 * which first clears earlier attributes on the range and then applies the chosen key.
 */
package com.intellij.jpa.ql.editor;

import com.intellij.jpa.ql.QlFile;
import com.intellij.jpa.ql.psi.QlAggregateExpression;
import com.intellij.jpa.ql.psi.QlAliasDefinition;
import com.intellij.jpa.ql.psi.QlArrayFunctionExpression;
import com.intellij.jpa.ql.psi.QlCastExpression;
import com.intellij.jpa.ql.psi.QlCoalesceExpression;
import com.intellij.jpa.ql.psi.QlDateTimeLiteral;
import com.intellij.jpa.ql.psi.QlDatetimeFunctionExpression;
import com.intellij.jpa.ql.psi.QlElementExpression;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlExtractExpression;
import com.intellij.jpa.ql.psi.QlFormatFunctionExpression;
import com.intellij.jpa.ql.psi.QlFunctionCallExpression;
import com.intellij.jpa.ql.psi.QlGroupByClause;
import com.intellij.jpa.ql.psi.QlIdOrVersionFunctionExpression;
import com.intellij.jpa.ql.psi.QlIndicesExpression;
import com.intellij.jpa.ql.psi.QlInputParameter;
import com.intellij.jpa.ql.psi.QlNullifExpression;
import com.intellij.jpa.ql.psi.QlNumericFunctionExpression;
import com.intellij.jpa.ql.psi.QlOrderByClause;
import com.intellij.jpa.ql.psi.QlOverlayFunctionExpression;
import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.jpa.ql.psi.QlStatement;
import com.intellij.jpa.ql.psi.QlStringFunctionExpression;
import com.intellij.jpa.ql.psi.QlTruncFunctionExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveState;
import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.scope.NameHint;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.SmartList;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.jpa.ql.QlTypes.QL_DOT;
import static com.intellij.jpa.ql.editor.QlQueriedClassesAndPackagesCacheKt.isExistingClass;
import static com.intellij.jpa.ql.editor.QlQueriedClassesAndPackagesCacheKt.isExistingPackage;
import static com.intellij.jpa.ql.editor.QlSyntaxHighlighter.ATTRIBUTE;
import static com.intellij.jpa.ql.editor.QlSyntaxHighlighter.DATETIME;
import static com.intellij.jpa.ql.editor.QlSyntaxHighlighter.ENTITY;
import static com.intellij.jpa.ql.editor.QlSyntaxHighlighter.FUNCTION;
import static com.intellij.jpa.ql.editor.QlSyntaxHighlighter.ID_VARIABLE;
import static com.intellij.jpa.ql.editor.QlSyntaxHighlighter.PARAMETER;
import static com.intellij.jpa.ql.psi.impl.QlPsiImplUtil.isHqlColumnFunctionArgumentReference;

public final class QlAnnotator implements Annotator {
  @Override
  public void annotate(@NotNull PsiElement psiElement, @NotNull AnnotationHolder holder) {
    // The visitor is created anew on each call and reads `holder` from this call, so no state
    // carries over between elements.
    psiElement.accept(new QlVisitor() {
      @Override
      public void visitAliasDefinition(@NotNull QlAliasDefinition element) {
        // Only the alias identifier is coloured, not the whole definition, so a keyword such as
        // `as` inside it keeps its own colour.
        setHighlighting(element.getIdentifier(), holder, ID_VARIABLE);
      }

      @Override
      public void visitFunctionCallExpression(@NotNull QlFunctionCallExpression element) {
        // The first child is taken as the function-name token; a call with no children gets no
        // colour.
        PsiElement nameToken = element.getFirstChild();
        if (nameToken != null) {
          setHighlighting(nameToken, holder, FUNCTION);
        }
      }

      @Override
      public void visitDatetimeFunctionExpression(@NotNull QlDatetimeFunctionExpression element) {
        // This and the similar built-in function visitors colour only the leading keyword token,
        // such as the function name, and leave the arguments to their own visitors.
        highlightFunctionName(element, holder);
      }

      @Override
      public void visitIdOrVersionFunctionExpression(@NotNull QlIdOrVersionFunctionExpression element) {
        highlightFunctionName(element, holder);
      }

      @Override
      public void visitIndicesExpression(@NotNull QlIndicesExpression element) {
        highlightFunctionName(element, holder);
      }

      @Override
      public void visitAggregateExpression(@NotNull QlAggregateExpression element) {
        highlightFunctionName(element, holder);
      }

      @Override
      public void visitExtractExpression(@NotNull QlExtractExpression element) {
        highlightFunctionName(element, holder);
      }

      @Override
      public void visitNumericFunctionExpression(@NotNull QlNumericFunctionExpression element) {
        highlightFunctionName(element, holder);
      }

      @Override
      public void visitTruncFunctionExpression(@NotNull QlTruncFunctionExpression element) {
        highlightFunctionName(element, holder);
      }

      @Override
      public void visitStringFunctionExpression(@NotNull QlStringFunctionExpression element) {
        highlightFunctionName(element, holder);
      }

      @Override
      public void visitCoalesceExpression(@NotNull QlCoalesceExpression element) {
        highlightFunctionName(element, holder);
      }

      @Override
      public void visitNullifExpression(@NotNull QlNullifExpression element) {
        highlightFunctionName(element, holder);
      }

      @Override
      public void visitCastExpression(@NotNull QlCastExpression element) {
        highlightFunctionName(element, holder);
      }

      @Override
      public void visitArrayFunctionExpression(@NotNull QlArrayFunctionExpression element) {
        highlightFunctionName(element, holder);
      }

      @Override
      public void visitElementExpression(@NotNull QlElementExpression element) {
        highlightFunctionName(element, holder);
      }

      @Override
      public void visitDateTimeLiteral(@NotNull QlDateTimeLiteral element) {
        // The whole literal range gets the date-time colour, not just one token.
        setHighlighting(element, holder, DATETIME);
      }

      @Override
      public void visitOverlayFunctionExpression(@NotNull QlOverlayFunctionExpression element) {
        highlightFunctionName(element, holder);
      }

      @Override
      public void visitFormatFunctionExpression(@NotNull QlFormatFunctionExpression element) {
        highlightFunctionName(element, holder);
      }

      @Override
      public void visitReferenceExpression(@NotNull QlReferenceExpression referenceExpression) {
        // References used as HQL column-function arguments are skipped entirely, so they keep
        // whatever colour the lexer gave them.
        if (isHqlColumnFunctionArgumentReference(referenceExpression)) {
          return;
        }

        PsiElement identifier = referenceExpression.getIdentifier();
        // For a qualified name such as `com.acme.Order`, the inner references `com` and `com.acme`
        // share the outermost reference as their topmost parent, so every segment is tested
        // against the full dotted text.
        QlReferenceExpression topmostReferenceExpression = PsiTreeUtil.getTopmostParentOfType(referenceExpression, QlReferenceExpression.class);

        // With no reference ancestor, `getTopmostParentOfType` returns null, and the element
        // itself is the full name to test.
        if (topmostReferenceExpression != null && isJvmClassOrPackage(topmostReferenceExpression)) {
          setHighlighting(identifier, holder, ENTITY);
          return;
        } else if (topmostReferenceExpression == null && isJvmClassOrPackage(referenceExpression)) {
          setHighlighting(identifier, holder, ENTITY);
          return;
        }

        // Alias lookup comes before the dot-position checks, so in `e.name` the qualifier `e` gets
        // the variable colour when `e` is a declared alias, rather than the entity colour.
        if (isVariableDeclaredInQlFile(referenceExpression, identifier)) {
          setHighlighting(identifier, holder, ID_VARIABLE);
        } else if (isSegmentBeforeFirstDot(referenceExpression, identifier)) {
          setHighlighting(identifier, holder, ENTITY);
        } else if (isSegmentAfterFirstDot(referenceExpression, identifier)) {
          setHighlighting(identifier, holder, ATTRIBUTE);
        }
      }

      // Returns true when at least one alias definition with the same text is visible from the
      // reference; the processor stops at the first match, so the list holds at most one element.
      private static boolean isVariableDeclaredInQlFile(@NotNull QlReferenceExpression referenceExpression, @NotNull PsiElement identifier) {
        @NotNull SmartList<PsiElement> psiElementSmartList = new SmartList<>();
        PsiScopeProcessor processor = createResolveProcessor(identifier.getText(), psiElementSmartList);
        processDeclarationsInQlFile(referenceExpression, processor);
        return !psiElementSmartList.isEmpty();
      }

      // The processor ignores every declaration that is not a `QlAliasDefinition` and returns
      // false on the first name match, which ends the declaration walk.
      private static PsiScopeProcessor createResolveProcessor(String identifierText, Collection<? super PsiElement> result) {
        class LocalAliasResolveProcessor implements PsiScopeProcessor, NameHint {
          @Override
          public boolean execute(@NotNull PsiElement psiElement, @NotNull ResolveState state) {
            if (!(psiElement instanceof QlAliasDefinition)) {
              return true; // continue
            }
            String name = ((QlAliasDefinition)psiElement).getIdentifier().getText();
            // The third argument is false, so the comparison ignores case; an alias declared as
            // `O` matches a reference written `o`.
            if (Comparing.equal(identifierText, name, false)) {
              result.add(psiElement);
              return false;
            }
            return true;
          }

          @Override
          public @Nullable String getName(@NotNull ResolveState state) {
            return "Local QL alias resolve processor";
          }
        }
        return new LocalAliasResolveProcessor();
      }

      // The reference is passed as both last parent and place, so the file's declaration
      // processing starts from the reference's own position.
      private static void processDeclarationsInQlFile(@NotNull QlReferenceExpression referenceExpression, PsiScopeProcessor processor) {
        PsiTreeUtil.getParentOfType(referenceExpression, QlStatement.class, QlFile.class);

        ResolveState state = ResolveState.initial();
        PsiElement parent = referenceExpression.getParent();

        PsiFile containingFile = referenceExpression.getContainingFile();
        // References directly inside GROUP BY or ORDER BY are not resolved as aliases here, so
        // they fall through to the entity and attribute checks; a missing containing file also
        // skips the lookup.
        if (!(parent instanceof QlGroupByClause) && !(parent instanceof QlOrderByClause) && containingFile != null) {
          containingFile.processDeclarations(processor, state, referenceExpression, referenceExpression);
        }
      }

      // Needs a module to query its classes and packages; elements outside any module are never
      // treated as JVM names.
      private static boolean isJvmClassOrPackage(@NotNull QlReferenceExpression referenceExpression) {
        Module module = ModuleUtilCore.findModuleForPsiElement(referenceExpression);
        if (module == null) {
          return false;
        }

        String referenceExpressionText = referenceExpression.getText();
        // For `com.acme.Order` the prefix `com.acme` is checked as a package and the full text as
        // a class, so a match on either gives the entity colour.
        String maybePackagePrefix = StringUtil.substringBeforeLast(referenceExpressionText, ".");
        return isExistingPackage(maybePackagePrefix, module) || isExistingClass(referenceExpressionText, module);
      }

      // Holds only for an unqualified reference whose range equals its identifier's range, when it
      // is followed directly by a dot or by whitespace, as `e` is in `e.name`.
      private static boolean isSegmentBeforeFirstDot(@NotNull QlReferenceExpression referenceExpression, @NotNull PsiElement identifier) {
        IElementType siblingType = siblingType(referenceExpression, false);

        TextRange referenceRange = referenceExpression.getTextRange();
        TextRange identifierRange = identifier.getTextRange();

        // A reference followed by anything else, such as a comma, a closing parenthesis or nothing
        // at all, gets no colour from this branch.
        return referenceRange != null && referenceRange.equals(identifierRange) &&
            (siblingType == QL_DOT || siblingType == TokenType.WHITE_SPACE);
      }

      // Holds for the identifier of a qualified reference, one that starts after the reference's
      // start and has a dot as its previous sibling, as `name` is in `e.name`.
      private static boolean isSegmentAfterFirstDot(@NotNull QlReferenceExpression referenceExpression, @NotNull PsiElement identifier) {
        IElementType siblingType = siblingType(identifier, true);

        TextRange referenceRange = referenceExpression.getTextRange();
        TextRange identifierRange = identifier.getTextRange();

        // For `e.name` the reference starts at offset 0 and `name` at 2, and the sibling before
        // `name` is the dot, so it gets the attribute colour.
        return referenceRange != null && identifierRange != null && referenceRange.getStartOffset() < identifierRange.getStartOffset() &&
            siblingType == QL_DOT;
      }

      // Looks at one immediate sibling only, either the previous or the next one, and reports its
      // token type.
      private static @Nullable IElementType siblingType(PsiElement currentElement, boolean prevSibling) {
        PsiElement sibling = prevSibling ? currentElement.getPrevSibling() : currentElement.getNextSibling();
        // A missing sibling or a composite one yields null, which fails both dot checks, so such a
        // reference is left uncoloured.
        if (!(sibling instanceof LeafPsiElement)) {
          return null;
        }
        return ((LeafPsiElement)sibling).getElementType();
      }

      @Override
      public void visitInputParameter(@NotNull QlInputParameter element) {
        // The whole parameter range is coloured, covering the marker together with the name or
        // number.
        setHighlighting(element, holder, PARAMETER);
      }
    });
  }

  /**
   * Shared by the built-in function visitors: the first child is the keyword token to colour, and
   * an element with no children is left alone.
   */
  private static void highlightFunctionName(@NotNull QlExpression element, @NotNull AnnotationHolder holder) {
    PsiElement nameToken = element.getFirstChild();
    if (nameToken != null) {
      setHighlighting(nameToken, holder, FUNCTION);
    }
  }

  /**
   * Adds two silent INFORMATION annotations on the same range; neither shows a message, they only
   * change text attributes.
   */
  private static void setHighlighting(@NotNull PsiElement element, @NotNull AnnotationHolder holder, TextAttributesKey key) {
    holder.newSilentAnnotation(HighlightSeverity.INFORMATION)
        .range(element)
        .enforcedTextAttributes(TextAttributes.ERASE_MARKER)
        .create();


    // The second annotation applies the chosen key after the erase marker has cleared the range,
    // so the final look comes from this key alone and is not mixed with lexer colours.
    holder.newSilentAnnotation(HighlightSeverity.INFORMATION)
        .range(element)
        .textAttributes(key)
        .create();
  }
}
