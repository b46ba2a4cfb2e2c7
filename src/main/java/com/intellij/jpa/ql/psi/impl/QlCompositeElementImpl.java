/*
 * Base PSI element for the query language, supplying scope walking for name resolution and a
 * mapping from Java types to query types. processDeclarations picks a strategy by element kind:
 * query expressions offer their from clause, then their select clause, then the variables the from
 * clause introduces; update, delete and insert statements offer their first child's variables;
 * insert clauses resolve their target; other elements offer themselves if named, then their
 * earlier children. getQlTypeByPsiType classifies a type by canonical name, then as array, enum,
 * list, collection, map or class, recursing for element, key and value types.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.jpa.ql.psi.QlAliasDefinition;
import com.intellij.jpa.ql.psi.QlCompositeElement;
import com.intellij.jpa.ql.psi.QlDeleteStatement;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlFromClause;
import com.intellij.jpa.ql.psi.QlInsertClause;
import com.intellij.jpa.ql.psi.QlInsertStatement;
import com.intellij.jpa.ql.psi.QlJoinExpression;
import com.intellij.jpa.ql.psi.QlQueryExpression;
import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.jpa.ql.psi.QlSelectClause;
import com.intellij.jpa.ql.psi.QlUpdateStatement;
import com.intellij.jpa.ql.types.QlClassType;
import com.intellij.jpa.ql.types.QlIndexedCollectionType;
import com.intellij.jpa.ql.types.QlType;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiArrayType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeParameter;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.psi.util.TypeConversionUtil;

import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlCompositeElementImpl extends ASTWrapperPsiElement implements QlCompositeElement {

  /**
   * Names are compared with PsiType.getCanonicalText(), so boxed and primitive spellings are both
   * listed; for example int and java.lang.Integer both map to NUMBER.
   */
  @NonNls private static final Set<String> STRING_DATATYPES = Set.of("java.lang.String");
  @NonNls private static final Set<String> NUMBER_DATATYPES = Set.of(
    "java.lang.Long",
    "long",
    "java.lang.Integer",
    "int",
    "java.math.BigInteger",
    "java.math.BigDecimal",
    "java.lang.Short",
    "short",
    "java.lang.Byte",
    "byte",
    "java.lang.Float",
    "float",
    "java.lang.Double",
    "double");
  @NonNls private static final Set<String> BOOLEAN_DATATYPES = Set.of(
    "java.lang.Boolean", "boolean");
  @NonNls private static final Set<String> DATETIME_DATATYPES = Set.of(
    "java.util.Date",
    "java.util.Calendar",
    "java.sql.Date",
    "java.sql.Timestamp",
    "java.sql.Time",
    "org.joda.time.DateTime",
    "java.time.LocalTime",
    "java.time.LocalDate",
    "java.time.LocalDateTime",
    "java.time.Instant",
    "java.time.OffsetDateTime",
    "java.time.ZonedDateTime"
  );

  public QlCompositeElementImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Returns false as soon as the processor asks to stop, and every branch passes that false upward
   * so the whole resolve walk halts.
   */
  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) {

    if (this instanceof QlQueryExpression) {
      final QlSelectClause select = ((QlQueryExpression)this).getSelectClause();
      final QlFromClause fromClause = ((QlQueryExpression)this).getFromClause();
      // Declarations are offered only when the lookup did not come from inside the from clause.
      // The from clause goes first, then the select clause, then the variables the from clause
      // defines.
      if (lastParent != fromClause && fromClause != null) {

        if (!fromClause.processDeclarations(processor, state, lastParent, place)) {
          return false;
        }

        if (select != null) {
          if (!select.processDeclarations(processor, state, lastParent, place)) {
            return false;
          }
        }

        if (!processClauseTypeVariables(fromClause, processor, state, place)) {
          return false;
        }
      }
      return true;
    } else if (this instanceof QlUpdateStatement || this instanceof QlDeleteStatement || this instanceof QlInsertStatement) {
      // The first child is treated as the clause that introduces variables, and it is skipped when
      // the lookup came from inside it.
      PsiElement clause = getFirstChild();
      if (clause != null && clause != lastParent) {

        if (!processClauseTypeVariables(clause, processor, state, place)) {
          return false;
        }
      }
      return true;
    } else if (this instanceof QlInsertClause) {
      QlReferenceExpression expression = ((QlInsertClause)this).getReferenceExpression();
      // The insert target is expanded as a qualifier unless the lookup started from that reference
      // itself.
      if (expression != lastParent) {
        if (!QlReferenceImpl.processQualifierExpression(getProject(), expression, processor, state, place)) {
          return false;
        }
      }
      return true;
    }

    // A named element reports itself to the processor, except when the lookup comes from one of
    // its direct children.
    if (!(lastParent.getParent() == this || !(this instanceof PsiNamedElement)) && !processor.execute(this, state)) {
      return false;
    }

    // Plain expressions hide their children's declarations, while joins and non-expression
    // elements expose them. The walk stops at lastParent, so only children before the lookup's
    // origin contribute.
    if (!(this instanceof QlExpression) || this instanceof QlJoinExpression) {
      for (PsiElement run = getFirstChild(); run != null; run = run.getNextSibling()) {
        if (run == lastParent) {
          break;
        }

        if (!run.processDeclarations(processor, state, lastParent, place)) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Among the clause's direct children, reference expressions are expanded through
   * QlReferenceImpl.processQualifierExpression, and alias definitions are reported to the
   * processor as themselves.
   */
  private static boolean processClauseTypeVariables(PsiElement clause, PsiScopeProcessor processor, ResolveState state,
                                                    PsiElement place) {
    PsiFile file = place.getContainingFile();
    Language language = file.getLanguage();
    Project project = file.getProject();
    for (PsiElement run = clause.getFirstChild(); run != null; run = run.getNextSibling()) {
      QlReferenceExpression expression = null;
      if (run instanceof QlReferenceExpression) {
        expression = (QlReferenceExpression)run;
      } else if (run instanceof QlAliasDefinition) {
        QlAliasDefinition aliasDefinition = (QlAliasDefinition)run;
        if (!processor.execute(aliasDefinition, state)) {
          return false;
        }

        // Outside HQL the walk ends at the first alias definition and later children are ignored.
        // In HQL it continues and also expands the aliased expression when that expression is a
        // reference.
        if (language != JpqlLanguage.HQL) {
          break;
        }

        QlExpression aliasedExpression = aliasDefinition.getExpression();
        expression = aliasedExpression instanceof QlReferenceExpression ? ((QlReferenceExpression)aliasedExpression) : null;
      }

      if (expression != null) {
        if (!QlReferenceImpl.processQualifierExpression(project, expression, processor, state, place)) {
          return false;
        }
      }
    }
    return true;
  }

  @Override
  public String toString() {
    // Prints the node's element type, which is what PSI tree dumps show for this element.
    return getNode().getElementType().toString();
  }

  /**
   * Returns null for a null type, an unresolved class reference, or an array whose component type
   * has no mapping. Example: int[] maps its component int to NUMBER and yields an indexed
   * collection with a NUMBER index and NUMBER elements.
   */
  @Nullable
  public static QlType getQlTypeByPsiType(@Nullable PsiType type) {
    if (type == null) {
      return null;
    }

    // The package marker type is matched by identity before any name lookup.
    if (type == QlPsiImplUtil.PACKAGE_TYPE) {
      return QlType.PACKAGE;
    }

    String text = type.getCanonicalText();
    if (STRING_DATATYPES.contains(text)) {
      return QlType.STRING;
    }

    if (NUMBER_DATATYPES.contains(text)) {
      return QlType.NUMBER;
    }

    if (BOOLEAN_DATATYPES.contains(text)) {
      return QlType.BOOLEAN;
    }

    if (DATETIME_DATATYPES.contains(text)) {
      return QlType.DATETIME;
    }

    if (type instanceof PsiArrayType) {
      QlType componentType = getQlTypeByPsiType(((PsiArrayType)type).getComponentType());
      if (componentType != null) {
        return new QlIndexedCollectionType(QlType.NUMBER, componentType);
      }
    }

    if (type instanceof PsiClassType) {
      PsiClass psiClass = ((PsiClassType)type).resolve();
      if (psiClass != null) {
        PsiManager manager = psiClass.getManager();
        GlobalSearchScope scope = GlobalSearchScope.allScope(manager.getProject());
        // Enum is checked before the collection interfaces, so an enum always maps to its own
        // class type.
        PsiClass enumClass = JavaPsiFacade.getInstance(manager.getProject()).findClass("java.lang.Enum", scope);
        if (enumClass != null && psiClass.isInheritor(enumClass, false)) {
          return new QlClassType(psiClass);
        }

        PsiClass listClass = JavaPsiFacade.getInstance(manager.getProject()).findClass("java.util.List", scope);
        PsiClassType.ClassResolveResult result = ((PsiClassType)type).resolveGenerics();
        PsiSubstitutor substitutor = result.getSubstitutor();
        // For a List, the substitutor is rebased from the actual class onto List to find the
        // element type, so List<String> becomes an indexed collection with a NUMBER index and
        // STRING elements. If the element has no mapping, control falls through to the Collection
        // check.
        if (listClass != null && InheritanceUtil.isInheritorOrSelf(psiClass, listClass, true)) {
          PsiTypeParameter[] typeParameters = listClass.getTypeParameters();
          if (typeParameters.length == 1) {
            substitutor = TypeConversionUtil.getClassSubstitutor(listClass, psiClass, substitutor);
            if (substitutor != null) {
              PsiType parameter = substitutor.substitute(typeParameters[0]);
              QlType qlType = getQlTypeByPsiType(parameter);
              if (qlType != null) {
                return new QlIndexedCollectionType(QlType.NUMBER, qlType);
              }
            }
          }
        }

        // Other Collection subtypes get a NUMBER-indexed collection of their element type, or
        // plain COLLECTION when the element type cannot be mapped.
        PsiClass collectionClass = JavaPsiFacade.getInstance(manager.getProject()).findClass("java.util.Collection", scope);
        if (collectionClass != null && InheritanceUtil.isInheritorOrSelf(psiClass, collectionClass, true)) {
          PsiTypeParameter[] typeParameters = collectionClass.getTypeParameters();
          if (typeParameters.length == 1) {
            substitutor = TypeConversionUtil.getClassSubstitutor(collectionClass, psiClass, substitutor);
            if (substitutor != null) {
              PsiType parameter = substitutor.substitute(typeParameters[0]);
              QlType qlType = getQlTypeByPsiType(parameter);
              if (qlType != null) {
                return new QlIndexedCollectionType(QlType.NUMBER, qlType);
              }
            }
          }
          return QlType.COLLECTION;
        }

        // Maps are indexed by their key type: Map<String, Long> gives a STRING index and NUMBER
        // elements. A map whose key or value has no mapping falls through to the class type.
        PsiClass mapClass = JavaPsiFacade.getInstance(manager.getProject()).findClass("java.util.Map", scope);
        if (mapClass != null && InheritanceUtil.isInheritorOrSelf(psiClass, mapClass, true)) {
          PsiTypeParameter[] typeParameters = mapClass.getTypeParameters();
          if (typeParameters.length == 2) {
            substitutor = TypeConversionUtil.getClassSubstitutor(mapClass, psiClass, substitutor);
            if (substitutor != null) {
              PsiType key = substitutor.substitute(typeParameters[0]);
              QlType indexType = getQlTypeByPsiType(key);
              if (indexType != null) {
                PsiType value = substitutor.substitute(typeParameters[1]);
                QlType componentType = getQlTypeByPsiType(value);
                if (componentType != null) {
                  return new QlIndexedCollectionType(indexType, componentType);
                }
              }
            }
          }
        }

        // Any other resolved class, including a Map with unmappable parameters, becomes a plain
        // class type.
        return new QlClassType(psiClass);
      }
    }

    return null;
  }

  /**
   * Reads the element type of o's first child. o must have at least one child, because
   * getFirstChild() is dereferenced without a check.
   */
  public static IElementType getFirstElementType(QlCompositeElement o) {
    return o.getFirstChild().getNode().getElementType();
  }
}
