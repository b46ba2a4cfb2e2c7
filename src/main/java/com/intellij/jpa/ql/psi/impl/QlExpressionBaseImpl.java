/*
 * Works out the query-language type (QlType) and the Java PsiType of query expressions. getType
 * hands this node to an anonymous visitor that writes its answer into one shared Ref. Node kinds
 * with no override, and branches that set nothing, therefore yield null. Many branches recurse
 * into the getType of child expressions. Aggregates cross over to the static PsiType helpers, and
 * getPsiType falls back on getType, so each type system is partly computed from the other.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.jpa.ql.QlTypes;
import com.intellij.jpa.ql.parser.QlLexer;
import com.intellij.jpa.ql.psi.QlAggregateExpression;
import com.intellij.jpa.ql.psi.QlAliasDefinition;
import com.intellij.jpa.ql.psi.QlAndExpression;
import com.intellij.jpa.ql.psi.QlArrayItemExpression;
import com.intellij.jpa.ql.psi.QlBetweenExpression;
import com.intellij.jpa.ql.psi.QlBinaryExpression;
import com.intellij.jpa.ql.psi.QlBooleanLiteral;
import com.intellij.jpa.ql.psi.QlCaseExpression;
import com.intellij.jpa.ql.psi.QlCastExpression;
import com.intellij.jpa.ql.psi.QlCoalesceExpression;
import com.intellij.jpa.ql.psi.QlCollectionExpression;
import com.intellij.jpa.ql.psi.QlComparisonExpression;
import com.intellij.jpa.ql.psi.QlConcatFunctionExpression;
import com.intellij.jpa.ql.psi.QlConditionalExpression;
import com.intellij.jpa.ql.psi.QlDateTimeLiteral;
import com.intellij.jpa.ql.psi.QlDatetimeFunctionExpression;
import com.intellij.jpa.ql.psi.QlElementExpression;
import com.intellij.jpa.ql.psi.QlElseClause;
import com.intellij.jpa.ql.psi.QlExistsExpression;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlExpressionBase;
import com.intellij.jpa.ql.psi.QlExtractExpression;
import com.intellij.jpa.ql.psi.QlFromClause;
import com.intellij.jpa.ql.psi.QlHqlDatetimeTypeExpression;
import com.intellij.jpa.ql.psi.QlHqlTypeExpression;
import com.intellij.jpa.ql.psi.QlInExpression;
import com.intellij.jpa.ql.psi.QlInVariableExpression;
import com.intellij.jpa.ql.psi.QlIndicesExpression;
import com.intellij.jpa.ql.psi.QlIsEmptyExpression;
import com.intellij.jpa.ql.psi.QlIsNullExpression;
import com.intellij.jpa.ql.psi.QlKeyValueExpression;
import com.intellij.jpa.ql.psi.QlLikeExpression;
import com.intellij.jpa.ql.psi.QlMemberOfExpression;
import com.intellij.jpa.ql.psi.QlMulDivExpression;
import com.intellij.jpa.ql.psi.QlNewExpression;
import com.intellij.jpa.ql.psi.QlNullExpression;
import com.intellij.jpa.ql.psi.QlNullifExpression;
import com.intellij.jpa.ql.psi.QlNumericFunctionExpression;
import com.intellij.jpa.ql.psi.QlNumericLiteral;
import com.intellij.jpa.ql.psi.QlOrExpression;
import com.intellij.jpa.ql.psi.QlParenthesizedArithmeticExpression;
import com.intellij.jpa.ql.psi.QlPlusMinusExpression;
import com.intellij.jpa.ql.psi.QlQueryExpression;
import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.jpa.ql.psi.QlSelectClause;
import com.intellij.jpa.ql.psi.QlStringFunctionExpression;
import com.intellij.jpa.ql.psi.QlStringLiteral;
import com.intellij.jpa.ql.psi.QlThenClause;
import com.intellij.jpa.ql.psi.QlTypeExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.jpa.ql.psi.QlWhenClause;
import com.intellij.jpa.ql.psi.QlWhereClause;
import com.intellij.jpa.ql.types.QlCollectionType;
import com.intellij.jpa.ql.types.QlIndexedCollectionType;
import com.intellij.jpa.ql.types.QlNumericType;
import com.intellij.jpa.ql.types.QlType;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.CommonClassNames;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypes;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shared base implementation for query-language expression nodes: it reads operators and operands
 * from direct children and infers types by visiting this node.
 */
public class QlExpressionBaseImpl extends QlCompositeElementImpl implements QlExpressionBase {
  public QlExpressionBaseImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @Nullable
  public final IElementType getOperator() {
    // Finds the first child token in the lexer's binary-operator set. A node with no such token,
    // such as a plain literal, gives null.
    PsiElement token = findChildByType(QlLexer.QL_BINARY_OPERATORS);
    return token == null ? null : token.getNode().getElementType();
  }

  @Override
  @NotNull
  public List<QlExpression> getOperands() {
    // Collects only direct children that are expressions, in source order. Expressions nested
    // deeper inside those children are not included.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
  }

  @Override
  public QlType getType() {
    // The result lives in a Ref because the anonymous visitor cannot assign a local variable. It
    // starts as null, so any visit method that sets nothing leaves getType returning null.
    final Ref<QlType> type = Ref.create(null);
    accept(new QlVisitor() {
      @Override
      public void visitDateTimeLiteral(@NotNull QlDateTimeLiteral o) {
        type.set(QlType.DATETIME);
      }

      @Override
      public void visitNumericFunctionExpression(@NotNull QlNumericFunctionExpression o) {
        type.set(QlType.NUMBER);
      }

      @Override
      public void visitStringFunctionExpression(@NotNull QlStringFunctionExpression o) {
        type.set(QlType.STRING);
      }

      @Override
      public void visitReferenceExpression(@NotNull QlReferenceExpression o) {
        // When the path is not collection-typed, or is collection-typed but not a direct operand
        // of a comparison under a WHERE clause, the mapped type is kept as is.
        final QlType qlType = getQlTypeByPsiType(o.getPsiType());
        if (qlType instanceof QlCollectionType) {
          // inside a WHERE comparison a collection-valued path is typed by its elements
          final QlWhereClause whereClause = PsiTreeUtil.getParentOfType(o, QlWhereClause.class);
          final PsiElement parent = o.getParent();
          // Both checks are needed: the direct parent must be the comparison, and some ancestor
          // must be a WHERE clause. A collection path compared elsewhere keeps its collection
          // type.
          if (parent instanceof QlComparisonExpression && whereClause != null) {
            final QlType componentType = ((QlCollectionType)qlType).getComponentType();
            type.set(componentType);
          } else {
            type.set(qlType);
          }
        } else {
          type.set(qlType);
        }
      }

      @Override
      public void visitAndExpression(@NotNull QlAndExpression o) {
        type.set(QlType.BOOLEAN);
      }

      @Override
      public void visitTypeExpression(@NotNull QlTypeExpression o) {
        type.set(QlType.ENTITY);
      }

      @Override
      public void visitCoalesceExpression(@NotNull QlCoalesceExpression o) {
        // The first argument whose type is non-null decides the result. An indexed-collection
        // argument is unwrapped to its component type. If every argument is untyped, the result
        // stays null.
        for (QlExpression arg : o.getExpressionList()) {
          final QlType t = arg.getType();
          if (t != null) {
            if (t instanceof QlIndexedCollectionType) {
              type.set(((QlIndexedCollectionType)t).getComponentType());
            } else {
              type.set(t);
            }
            break;
          }
        }
      }

      @Override
      public void visitNullifExpression(@NotNull QlNullifExpression o) {
        final List<QlExpression> args = o.getExpressionList();
        if (!args.isEmpty()) {
          // NULLIF takes the type of its first argument; with no arguments the type stays null.
          type.set(args.get(0).getType());
        }
      }

      @Override
      public void visitMemberOfExpression(@NotNull QlMemberOfExpression o) {
        type.set(QlType.BOOLEAN);
      }

      @Override
      public void visitComparisonExpression(@NotNull QlComparisonExpression o) {
        type.set(QlType.BOOLEAN);
      }

      @Override
      public void visitBetweenExpression(@NotNull QlBetweenExpression o) {
        type.set(QlType.BOOLEAN);
      }

      @Override
      public void visitDatetimeFunctionExpression(@NotNull QlDatetimeFunctionExpression o) {
        type.set(QlType.DATETIME);
      }

      @Override
      public void visitMulDivExpression(@NotNull QlMulDivExpression o) {
        type.set(QlType.NUMBER);
      }

      @Override
      public void visitAliasDefinition(@NotNull QlAliasDefinition o) {
        final QlExpression expression = QlPsiImplUtil.getAliasedExpression(o);
        if (expression != null) {
          type.set(expression.getType());
        }
      }

      @Override
      public void visitBooleanLiteral(@NotNull QlBooleanLiteral o) {
        type.set(QlType.BOOLEAN);
      }

      @Override
      public void visitPlusMinusExpression(@NotNull QlPlusMinusExpression o) {
        // Only the concatenation operator makes this node STRING. Every other plus/minus operator
        // is treated as NUMBER.
        if (o.getOperator() == QlTypes.QL_OP_CONCAT) {
          type.set(QlType.STRING);
        } else {
          type.set(QlType.NUMBER);
        }
      }

      @Override
      public void visitCollectionExpression(@NotNull QlCollectionExpression o) {
        final QlExpression expression = o.getExpression();
        // A collection expression simply carries the type of the expression it wraps, for example
        // a subquery's collection type.
        type.set(expression.getType());
      }

      @Override
      public void visitAggregateExpression(@NotNull QlAggregateExpression o) {
        // The aggregate's Java type comes first (COUNT gives java.lang.Long, AVG gives
        // java.lang.Double) and is then mapped back to a QlType.
        type.set(getQlTypeByPsiType(getAggregateExpressionPsiType(o)));
      }

      @Override
      public void visitQueryExpression(@NotNull QlQueryExpression o) {
        final QlSelectClause select = o.getSelectClause();
        if (select != null) {
          final List<QlExpression> expressions = select.getExpressionList();
          // A select list with exactly one item gives an element type. An aggregate yields its own
          // scalar type, because it produces one value. Any other typed item yields an indexed
          // collection with NUMBER indices, for example a list of the selected path's type.
          // Several items, or an untyped item, fall through to COLLECTION.
          if (expressions.size() == 1) {
            final QlExpression expression = expressions.get(0);
            if (expression instanceof QlAggregateExpression) {
              type.set(expression.getType());
              return;
            } else if (expression != null) {
              final QlType expressionType = expression.getType();
              if (expressionType != null) {
                type.set(new QlIndexedCollectionType(QlType.NUMBER, expressionType));
                return;
              }
            }
          }
          type.set(QlType.COLLECTION);
        } else {
          // A query with no SELECT is considered further only in HQL. Its single FROM item, either
          // a plain reference or an alias definition unwrapped to its aliased expression, supplies
          // the element type. Every other case is COLLECTION.
          if (getContainingFile().getLanguage() == JpqlLanguage.HQL) {
            final QlFromClause from = o.getFromClause();
            if (from != null) {
              final List<QlExpression> expressions = from.getExpressionList();
              if (expressions.size() == 1) {
                QlType expressionType = null;
                final QlExpression expression = expressions.get(0);
                if (expression instanceof QlReferenceExpression) {
                  expressionType = expression.getType();
                } else if (expression instanceof QlAliasDefinition) {
                  final QlExpression aliasedExpression = QlPsiImplUtil.getAliasedExpression((QlAliasDefinition)expression);
                  expressionType = aliasedExpression == null ? null : aliasedExpression.getType();
                }

                if (expressionType != null) {
                  type.set(new QlIndexedCollectionType(QlType.NUMBER, expressionType));
                  return;
                }
              }
            }
          }

          type.set(QlType.COLLECTION);
        }
      }

      @Override
      public void visitOrExpression(@NotNull QlOrExpression o) {
        type.set(QlType.BOOLEAN);
      }

      @Override
      public void visitConcatFunctionExpression(@NotNull QlConcatFunctionExpression o) {
        type.set(QlType.STRING);
      }

      @Override
      public void visitNumericLiteral(@NotNull QlNumericLiteral o) {
        type.set(QlType.NUMBER);
      }

      @Override
      public void visitStringLiteral(@NotNull QlStringLiteral o) {
        type.set(QlType.STRING);
      }

      @Override
      public void visitParenthesizedArithmeticExpression(@NotNull QlParenthesizedArithmeticExpression o) {
        type.set(o.getExpression().getType());
      }

      @Override
      public void visitCastExpression(@NotNull QlCastExpression o) {
        final List<QlExpression> list = o.getExpressionList();
        // Only when there are exactly two expression children does the second one, the cast
        // target, give the type. Any other count leaves null.
        if (list.size() == 2) {
          type.set(list.get(1).getType());
        }
      }

      @Override
      public void visitConditionalExpression(@NotNull QlConditionalExpression o) {
        type.set(QlType.BOOLEAN);
      }

      @Override
      public void visitCaseExpression(@NotNull QlCaseExpression o) {
        // The first THEN branch with a typed expression decides the type. ELSE clauses are
        // consulted only if no THEN branch is typed, and a CASE with no typed branch stays null.
        for (QlWhenClause whenClause : PsiTreeUtil.getChildrenOfTypeAsList(o, QlWhenClause.class)) {
          final QlThenClause thenClause = whenClause.getThenClause();
          if (thenClause == null) continue;
          final QlExpression expression = thenClause.getExpression();
          if (expression != null && expression.getType() != null) {
            type.set(expression.getType());
            return;
          }
        }

        for (QlElseClause elseClause : PsiTreeUtil.getChildrenOfTypeAsList(o, QlElseClause.class)) {
          final QlExpression expression = elseClause.getExpression();
          if (expression != null &&  expression.getType() != null) {
            type.set(expression.getType());
            return;
          }
        }
      }

      @Override
      public void visitInExpression(@NotNull QlInExpression o) {
        type.set(QlType.BOOLEAN);
      }

      @Override
      public void visitArrayItemExpression(@NotNull QlArrayItemExpression o) {
        // Indexing yields the component type only when the indexed expression has an indexed
        // collection type. Otherwise the type stays null.
        final QlType arrayType = o.getLeft().getType();
        if (arrayType instanceof QlIndexedCollectionType) {
          type.set(((QlIndexedCollectionType)arrayType).getComponentType());
        }
      }

      @Override
      public void visitKeyValueExpression(@NotNull QlKeyValueExpression o) {
        final QlReferenceExpression mapExpression = o.getReferenceExpression();
        // The leading keyword picks the part of the map's type: KEY gives the index type, VALUE
        // the component type, ENTRY the entry type. A non-indexed map type, or any other keyword,
        // leaves null.
        final IElementType elementType = getFirstElementType(o);
        final QlType mapType = mapExpression.getType();
        if (mapType instanceof QlIndexedCollectionType) {
          final QlIndexedCollectionType qlMapType = (QlIndexedCollectionType)mapType;
          if (elementType.equals(QlTypes.QL_KEY)) {
            type.set(qlMapType.getIndexType());
          } else if (elementType.equals(QlTypes.QL_VALUE)) {
            type.set(qlMapType.getComponentType());
          } else if (elementType.equals(QlTypes.QL_ENTRY)) {
            type.set(qlMapType.getEntryType());
          }
        }
      }

      @Override
      public void visitIsEmptyExpression(@NotNull QlIsEmptyExpression o) {
        type.set(QlType.BOOLEAN);
      }

      @Override
      public void visitExistsExpression(@NotNull QlExistsExpression o) {
        type.set(QlType.BOOLEAN);
      }

      @Override
      public void visitIsNullExpression(@NotNull QlIsNullExpression o) {
        type.set(QlType.BOOLEAN);
      }

      @Override
      public void visitLikeExpression(@NotNull QlLikeExpression o) {
        type.set(QlType.BOOLEAN);
      }

      // A NULL literal deliberately sets nothing, so its type is null.
      @Override
      public void visitNullExpression(@NotNull QlNullExpression o) {

      }

      @Override
      public void visitExtractExpression(@NotNull QlExtractExpression o) {
        final List<QlExpression> list = o.getExpressionList();
        if (!list.isEmpty()) {
          type.set(list.get(0).getType());
        }
      }

      @Override
      public void visitInVariableExpression(@NotNull QlInVariableExpression o) {
        type.set(QlType.BOOLEAN);
      }

      @Override
      public void visitNewExpression(@NotNull QlNewExpression o) {
        // Scans the direct children for a list or map token and stops at the first one. A NEW
        // expression without either token leaves the type null.
        for (PsiElement element : o.getChildren()) {
          final IElementType elementType = element.getNode().getElementType();
          if (elementType == QlTypes.QL_LIST || elementType == QlTypes.QL_MAP) {
            type.set(QlType.COLLECTION);
            break;
          }
        }
      }

      @Override
      public void visitElementExpression(@NotNull QlElementExpression o) {
        // The type is set to null explicitly, so element expressions have no inferred type.
        type.set(null);
      }

      @Override
      public void visitIndicesExpression(@NotNull QlIndicesExpression o) {
        type.set(null);
      }

      @Override
      public void visitHqlTypeExpression(@NotNull QlHqlTypeExpression o) {
        // The text is matched exactly and case-sensitively, in this order: "string", "boolean",
        // then the lexer's datetime, boolean and numeric type-name sets. Text in none of them
        // leaves the type null.
        final String text = o.getText();
        if (text.equals("string")) {
          type.set(QlType.STRING);
        } else if (text.equals("boolean")) {
          type.set(QlType.BOOLEAN);
        } else if (QlLexer.HQL_DATETIME_TYPES.contains(text)) {
          type.set(QlType.DATETIME);
        } else if (QlLexer.HQL_BOOLEAN_TYPES.contains(text)) {
          type.set(QlType.BOOLEAN);
        } else if (QlLexer.HQL_NUMERIC_TYPES.contains(text)) {
          // Prefers the specific numeric type whose name equals the text, so a precise Java type
          // can be derived later.
          for (QlType qlType : QlNumericType.ALL) {
            if (qlType.getName().equals(text)) {
              type.set(qlType);
              break;
            }
          }

          // This null check works because the Ref started empty and nothing else in this branch
          // has set it. A numeric type name with no matching numeric type falls back to generic
          // NUMBER.
          if (type.get() == null) {
            type.set(QlType.NUMBER);
          }
        }
      }

      @Override
      public void visitHqlDatetimeTypeExpression(@NotNull QlHqlDatetimeTypeExpression o) {
        type.set(QlType.DATETIME);
      }
    });
    return type.get();
  }

  /**
   * Maps an expression to a Java type. It tries the shape-specific rules in order, and several of
   * them fall through to the next when they find nothing. Last comes a mapping from the QlType
   * that getType gives. A null expression gives null.
   */
  @Nullable
  public static PsiType getPsiType(@Nullable QlExpression parameter) {
    if (parameter == null) return null;

    if (parameter instanceof QlReferenceExpression) {
      return ((QlReferenceExpression)parameter).getPsiType();
    }

    if (parameter instanceof QlCaseExpression) {
      final PsiType type = getQlCaseExpressionPsiType((QlCaseExpression)parameter);
      // A CASE with no typed reference branch is not final; it continues to the generic QlType
      // mapping below.
      if (type != null) return type;
    }

    if (parameter instanceof QlAggregateExpression) {
      // Unlike the other rules, an aggregate returns its result directly, even when that result is
      // null.
      return getAggregateExpressionPsiType((QlAggregateExpression)parameter);
    }

    if (parameter instanceof QlParenthesizedArithmeticExpression) {
      final PsiType type = getPsiType(((QlParenthesizedArithmeticExpression)parameter).getExpression());
      if (type != null) {
        return type;
      }
    }

    if (parameter instanceof QlCollectionExpression) {
      final QlExpression expression = ((QlCollectionExpression)parameter).getExpression();
      // A collection wrapping a subquery takes the Java type of that subquery's single selected
      // item.
      if (expression instanceof QlQueryExpression) {
        final PsiType type = getQueryExpressionPsiType((QlQueryExpression)expression);
        if (type != null) {
          return type;
        }
      }
    }

    if (parameter instanceof QlQueryExpression) {
      final PsiType type = getQueryExpressionPsiType((QlQueryExpression)parameter);
      if (type != null) {
        return type;
      }
    }

    if (parameter instanceof QlMulDivExpression) {
      final PsiType psiType = getMulDivExpressionType((QlBinaryExpression)parameter);
      if (psiType != null) {
        return psiType;
      }
    }

    // Fallback mapping: a specific numeric type supplies its own Java type, BOOLEAN becomes
    // primitive boolean, generic NUMBER becomes primitive int, and STRING becomes java.lang.String
    // in the expression's resolve scope. Any other type gives null.
    final QlType type = parameter.getType();
    if (type instanceof QlNumericType) {
      return ((QlNumericType)type).getPsiType(parameter.getProject());
    } else if (type == QlType.BOOLEAN) {
      return PsiTypes.booleanType();
    } else if (type == QlType.NUMBER) {
      return PsiTypes.intType();
    } else if (type == QlType.STRING) {
      return PsiType.getJavaLangString(parameter.getManager(), parameter.getResolveScope());
    }
    return null;
  }

  @Nullable
  private static PsiType getQueryExpressionPsiType(@NotNull QlQueryExpression parameter) {
    final QlSelectClause select = parameter.getSelectClause();
    if (select == null) return null;
    final List<QlExpression> expressions = select.getExpressionList();
    return expressions.size() == 1 ? getPsiType(expressions.get(0)) : null;
  }

  @Nullable
  private static PsiType getMulDivExpressionType(QlBinaryExpression parameter) {
    for (QlExpression expression : parameter.getExpressionList()) {
      if (expression instanceof QlReferenceExpression) {
        final PsiType psiType = ((QlReferenceExpression)expression).getPsiType();
        if (psiType != null) {
          return psiType;
        }
      }
    }
    return null;
  }

  @Nullable
  private static PsiType getQlCaseExpressionPsiType(@NotNull QlCaseExpression parameter) {
    for (QlWhenClause whenClause : parameter.getWhenClauseList()) {
      final QlThenClause thenClause = whenClause.getThenClause();
      if (thenClause == null) continue;
      final QlExpression expression = thenClause.getExpression();
      if (expression instanceof QlReferenceExpression) {
        final PsiType type = ((QlReferenceExpression)expression).getPsiType();
        if (type != null) return type;
      }
    }
    return null;
  }

  @Nullable
  private static PsiType getAggregateExpressionPsiType(QlAggregateExpression parameter) {
    // The leading token identifies the aggregate function. COUNT and AVG have fixed result types
    // and need no operand type.
    final IElementType type = getFirstElementType(parameter);
    if (type == QlTypes.QL_COUNT) {
      return createType(parameter, CommonClassNames.JAVA_LANG_LONG);
    } else if (type == QlTypes.QL_AVG) {
      return createType(parameter, CommonClassNames.JAVA_LANG_DOUBLE);
    }

    QlExpression expression = parameter.getExpression();
    PsiType psiType = getPsiType(expression);
    // For the remaining functions the operand's Java type is required; an untyped operand gives
    // null.
    if (psiType == null) return null;

    // MAX and MIN return a value of the operand's own type, so that type is passed through
    // unchanged.
    if (type == QlTypes.QL_MAX || type == QlTypes.QL_MIN) {
      return psiType;
    }

    // The integral check must come before the floating one. Primitive double is assignable from
    // int and long, so checking double first would turn int into Double. Traced: int or Integer
    // gives Long, float or Double gives Double, BigDecimal stays BigDecimal, and String matches
    // nothing and gives null.
    if (psiType.equalsToText(CommonClassNames.JAVA_LANG_BYTE) ||
        psiType.equalsToText(CommonClassNames.JAVA_LANG_SHORT) ||
        psiType.equalsToText(CommonClassNames.JAVA_LANG_CHARACTER) ||
        psiType.equalsToText(CommonClassNames.JAVA_LANG_INTEGER) ||
        psiType.equalsToText(CommonClassNames.JAVA_LANG_LONG) ||
        PsiTypes.longType().isAssignableFrom(psiType)
      ) {
      return createType(parameter, CommonClassNames.JAVA_LANG_LONG);
    } else if (psiType.equalsToText(CommonClassNames.JAVA_LANG_FLOAT) ||
               psiType.equalsToText(CommonClassNames.JAVA_LANG_DOUBLE) ||
               PsiTypes.doubleType().isAssignableFrom(psiType)) {
      return createType(parameter, CommonClassNames.JAVA_LANG_DOUBLE);
    } else if (psiType.equalsToText("java.math.BigInteger") ||
               psiType.equalsToText("java.math.BigDecimal")) {
      return psiType;
    }
    return null;
  }

  private static PsiType createType(PsiElement psiElement, String className) {
    // The type is created with this element as context, so the class name is resolved in that
    // element's scope.
    return JavaPsiFacade.getInstance(psiElement.getProject()).getElementFactory().createTypeFromText(className, psiElement);
  }
}
