/*
 * Adds EL completion in JSP files in two ways. Basic completion inside an EL variable offers the
 * EL operator and literal keywords, except right after a member access, an index bracket or a
 * namespace colon. Extended completion on an EL identifier offers every function the JSP file can
 * reach. Each function item has its namespace URI as tail text and an
 * ExtendedELFunctionInsertHandler that binds and writes the prefix. The extended path stops all
 * other contributors once it applies.
 */
package com.intellij.jsp.web.codeInsight.completion;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.lookup.LookupItem;
import com.intellij.javaee.el.ELTokenType;
import com.intellij.javaee.el.impl.ELLanguage;
import com.intellij.javaee.el.psi.ELFunctionCallExpression;
import com.intellij.javaee.el.psi.ELVariable;
import com.intellij.jsp.JspManager;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ProcessingContext;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class JspCompletionContributor extends CompletionContributor {
  /**
   * EL operator and literal keywords offered as plain lookup strings.
   */
  private static final String[] EL_KEYWORDS = new String[] {
    "and",
    "or",
    "not",
    "empty",
    "eq",
    "ne",
    "gt",
    "lt",
    "le",
    "ge",
    "true",
    "false",
    "null",
    "div",
    "mod"

  };

  /**
   * Keyword items use this handler as well. It adds ":" after a keyword only if that text is bound
   * as a namespace prefix in the enclosing tag.
   */
  private static final InsertHandler EL_INSERT_HANDLER = new ELFunctionInsertHandler();

  public JspCompletionContributor() {
    // Registered for basic completion at any element whose language is EL.
    extend(CompletionType.BASIC, PlatformPatterns.psiElement().withLanguage(ELLanguage.INSTANCE), new CompletionProvider<>() {
      @Override
      protected void addCompletions (@NotNull final CompletionParameters parameters,
                                     @NotNull final ProcessingContext context,
                                     @NotNull final CompletionResultSet result) {
        PsiElement previous = PsiTreeUtil.prevLeaf(parameters.getPosition());
        // After ".", "[" or ":" a property, index or function name is expected, so keywords are
        // not offered there.
        if (!inReference(previous)) {
          // The position itself may be the variable, because the lookup is not strict.
          ELVariable var = PsiTreeUtil.getParentOfType(parameters.getPosition(), ELVariable.class, false);
          if (var != null) {
            for (String elKeyword : EL_KEYWORDS) {
              result.addElement(LookupElementBuilder.create(elKeyword).withInsertHandler(EL_INSERT_HANDLER));
            }
          }
        }
      }
    });
  }

  private static boolean inReference (PsiElement previous) {
    // A missing previous leaf, as at the start of the file, counts as not being in a reference.
    if (previous == null) return false;
    return previous.textMatches(".") ||
           previous.textMatches("[") ||
           previous.textMatches(":");
  }

  @Override
  public void fillCompletionVariants(@NotNull CompletionParameters parameters, @NotNull CompletionResultSet result) {
    // Registered providers, such as the keyword provider, run first.
    super.fillCompletionVariants(parameters, result);
    ASTNode node = parameters.getPosition().getNode();
    if (parameters.isExtendedCompletion() && node != null && node.getElementType() == ELTokenType.EL_IDENTIFIER) {
      // Stops other contributors from adding to the results, so only these functions are shown.
      result.stopHere();
      final PsiElement position = parameters.getPosition();
      PsiElement parent = position.getParent();
      if (parent != null) {
        final PsiElement grandParent = parent.getParent();
        // Stays null outside a function call. The insert handler then gets no prefix and has to
        // choose or bind one itself.
        String namespacePrefix = null;
        if (grandParent instanceof ELFunctionCallExpression) {
          // PSI may only be read under a read action, so both the namespace lookup and the
          // function list are computed inside one.
          final ELVariable namespace = ReadAction.computeBlocking(() -> ((ELFunctionCallExpression)grandParent).getNamespace());
          namespacePrefix = namespace.getText();
        }

        final JspFile jspFile = JspPsiUtil.getJspFile(grandParent);
        if (jspFile == null) return;

        final List<Pair<String, String>> list =
          ReadAction.computeBlocking(() -> JspManager.getInstance(position.getProject()).getAvailableFunctions(jspFile));
        for (Pair<String, String> pair : list) {
          final String functionName = pair.getFirst();
          // Only functions matching the typed prefix are added, e.g. a typed "len" keeps "length".
          if (result.getPrefixMatcher().prefixMatches(functionName)) {
            final LookupItem item = new LookupItem(functionName, functionName);
            final String namespaceURI = pair.getSecond();
            ExtendedELFunctionInsertHandler functionInsertHandler = new ExtendedELFunctionInsertHandler(functionName, namespaceURI, namespacePrefix);
            // An empty or null URI leaves the item with no tail. Otherwise it shows e.g. " (uri)"
            // after the name.
            if (!StringUtil.isEmpty(namespaceURI)) {
              item.setAttribute(LookupItem.TAIL_TEXT_ATTR, " (" + namespaceURI + ")");
              item.setAttribute(LookupItem.TAIL_TEXT_SMALL_ATTR, "");
            }
            // Each item gets its own handler, which carries this function's name, URI and the
            // prefix already typed.
            item.setInsertHandler(functionInsertHandler);

            result.addElement(item);
          }
        }
      }
    }
  }

}
