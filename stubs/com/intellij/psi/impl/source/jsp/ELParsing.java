// Stand-in for the EL plug-in's parser of the expression in an EL holder ("${...}", "#{...}"): each name
// is a variable (an EL_IDENTIFIER leaf in an ELVariable; the EL keywords stay leaves), "prefix:name" with
// its arguments a function call, "qualifier.name(...)" a method call with its parameter list; every
// other character is a leaf of its own.
package com.intellij.psi.impl.source.jsp;

import com.intellij.javaee.el.ELElementVisitor;
import com.intellij.javaee.el.ELTokenType;
import com.intellij.javaee.el.impl.ELLanguage;
import com.intellij.javaee.el.psi.ELFunctionCallExpression;
import com.intellij.javaee.el.psi.ELMethodCallExpression;
import com.intellij.javaee.el.psi.ELVariable;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.impl.source.xml.XmlCompositeNode;
import com.intellij.psi.impl.source.xml.XmlElementImpl;
import com.intellij.psi.impl.source.xml.XmlTokenImpl;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Set;

public final class ELParsing {
  public static final IElementType EL_VARIABLE = new IElementType("EL_VARIABLE", ELLanguage.INSTANCE);
  public static final IElementType EL_FUNCTION_CALL = new IElementType("EL_FUNCTION_CALL", ELLanguage.INSTANCE);
  public static final IElementType EL_METHOD_CALL = new IElementType("EL_METHOD_CALL", ELLanguage.INSTANCE);
  public static final IElementType EL_PARAMETER_LIST = new IElementType("EL_PARAMETER_LIST", ELLanguage.INSTANCE);
  /** Any other character: operators, brackets, literals, white space. */
  public static final IElementType EL_TEXT = new IElementType("EL_TEXT", ELLanguage.INSTANCE);
  private static final Set<String> KEYWORDS = Set.of("and", "or", "not", "empty", "eq", "ne", "gt", "lt", "le", "ge", "true", "false",
                                                     "null", "div", "mod", "instanceof");

  private final String myText;
  private final int myEnd;
  private int myPos;

  private ELParsing(String text, int start, int end) {
    myText = text;
    myPos = start;
    myEnd = end;
  }

  /** Reads the expression text[start, end) (between the holder's braces) into the holder. */
  public static void parse(@NotNull CompositeElement holder, @NotNull String text, int start, int end) {
    new ELParsing(text, start, end).expression(holder, '}');
  }

  /** Operands and other leaves up to the closing character, which is left to the caller. */
  private void expression(CompositeElement parent, char closing) {
    while (myPos < myEnd && myText.charAt(myPos) != closing) {
      char c = myText.charAt(myPos);
      if (Character.isJavaIdentifierStart(c)) {
        operand(parent);
      }
      else if (c == '(' || c == '[') {
        leaf(parent, 1);
        expression(parent, c == '(' ? ')' : ']');
        if (myPos < myEnd) leaf(parent, 1);
      }
      else if (c == '\'' || c == '"') {
        int close = myText.indexOf(c, myPos + 1);
        leaf(parent, (close < 0 || close >= myEnd ? myEnd : close + 1) - myPos);
      }
      else {
        // A two-character operator such as "==" or "&&" becomes two separate leaves here, one per
        // character. The platform's EL lexer gives such an operator a single token.
        leaf(parent, 1);
      }
    }
  }

  /** A name with what follows it: ":name(...)" makes a function call, ".name(...)" a method call of all before it. */
  private void operand(CompositeElement parent) {
    TreeElement start = variable(parent);
    if (start.getElementType() == EL_TEXT) return;
    if (at(':') && isIdentifierStart(myPos + 1)) {
      CompositeElement call = new XmlCompositeNode(EL_FUNCTION_CALL, FunctionCall::new);
      call.rawInsertBefore(start, null);
      leaf(call, 1);
      variable(call);
      if (at('(')) parameterList(call);
      parent.rawAddChild(call);
      start = call;
    }
    while (true) {
      if (at('.') && isIdentifierStart(myPos + 1)) {
        int after = myPos + 1;
        while (after < myEnd && Character.isJavaIdentifierPart(myText.charAt(after))) after++;
        if (after < myEnd && myText.charAt(after) == '(') {
          CompositeElement call = new XmlCompositeNode(EL_METHOD_CALL, MethodCall::new);
          for (TreeElement run = start, next; run != null; run = next) {
            next = run.getTreeNext();
            call.rawInsertBefore(run, null);
          }
          leaf(call, 1);
          variable(call);
          parameterList(call);
          parent.rawAddChild(call);
          start = call;
        }
        else {
          // Here "qualifier.name" with no call after it stays flat: the dot is a leaf and the name
          // is a variable, both added to the parent. The platform's EL parser instead wraps the
          // qualifier and the name in one select-expression node.
          leaf(parent, 1);
          variable(parent);
        }
      }
      else if (at('[')) {
        leaf(parent, 1);
        expression(parent, ']');
        if (myPos < myEnd) leaf(parent, 1);
      }
      else {
        return;
      }
    }
  }

  /** A name: an ELVariable over its identifier, or a keyword leaf. */
  private TreeElement variable(CompositeElement parent) {
    int end = myPos;
    while (end < myEnd && Character.isJavaIdentifierPart(myText.charAt(end))) end++;
    if (KEYWORDS.contains(myText.substring(myPos, end))) return leaf(parent, end - myPos);
    CompositeElement variable = new XmlCompositeNode(EL_VARIABLE, Variable::new);
    variable.rawAddChild(new XmlTokenImpl(ELTokenType.EL_IDENTIFIER, myText.substring(myPos, end)));
    myPos = end;
    parent.rawAddChild(variable);
    return variable;
  }

  private void parameterList(CompositeElement call) {
    CompositeElement list = new XmlCompositeNode(EL_PARAMETER_LIST, XmlElementImpl::new);
    leaf(list, 1);
    expression(list, ')');
    if (myPos < myEnd) leaf(list, 1);
    call.rawAddChild(list);
  }

  private TreeElement leaf(CompositeElement parent, int length) {
    XmlTokenImpl leaf = new XmlTokenImpl(EL_TEXT, myText.substring(myPos, myPos + length));
    myPos += length;
    parent.rawAddChild(leaf);
    return leaf;
  }

  private boolean at(char c) {
    return myPos < myEnd && myText.charAt(myPos) == c;
  }

  private boolean isIdentifierStart(int pos) {
    return pos < myEnd && Character.isJavaIdentifierStart(myText.charAt(pos));
  }

  public static final class Variable extends XmlElementImpl implements ELVariable {
    public Variable(@NotNull ASTNode node) {
      super(node);
    }
  }

  /** "prefix:name(...)": the prefix and the name are its two variables. */
  public static final class FunctionCall extends XmlElementImpl implements ELFunctionCallExpression {
    public FunctionCall(@NotNull ASTNode node) {
      super(node);
    }

    @Override
    public ELVariable getNamespace() {
      return PsiTreeUtil.getChildrenOfTypeAsList(this, ELVariable.class).get(0);
    }

    @Override
    public @Nullable ELVariable getMethod() {
      java.util.List<ELVariable> variables = PsiTreeUtil.getChildrenOfTypeAsList(this, ELVariable.class);
      return variables.size() > 1 ? variables.get(1) : null;
    }
  }

  public static final class MethodCall extends XmlElementImpl implements ELMethodCallExpression {
    public MethodCall(@NotNull ASTNode node) {
      super(node);
    }

    @Override
    public PsiElement getELParameterList() {
      return getLastChild();
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
      if (visitor instanceof ELElementVisitor elVisitor) elVisitor.visitELMethodCallExpression(this);
      else super.accept(visitor);
    }
  }
}
