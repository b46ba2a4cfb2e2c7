/*
 * Reads annotation values from PSI elements as strings, string lists, longs, booleans, enum names,
 * class types and nested annotations. Descriptor-based lookups resolve each AnnotationDescriptor
 * to a fully qualified name for the owner's project and module, then delegate to IntelliJ's
 * AnnotationUtil. Literal values in arrays are turned into strings by an AnnotationParser chosen
 * for each value. All methods are static and share no state; the "Declared" variants read only
 * attributes written in source, while the others also see defaults.
 */
package com.intellij.jpa.jpb.model.util;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.jpa.jpb.model.backend.ed.annotation.attr.AnnotationDescriptor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiArrayInitializerMemberValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassObjectAccessExpression;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiEnumConstant;
import com.intellij.psi.PsiLiteral;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiLiteralValue;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.PsiReferenceExpression;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.ClassUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import one.util.streamex.StreamEx;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StudioAnnotationUtil {
  /**
   * Accepts both the array form {"a", "b"} and a single literal "a"; any other value kind, or a
   * missing attribute, yields an empty list.
   */
  public static Collection<String> getArrayAttributeValue(PsiAnnotation annotation,
                                                          @Nullable String attributeName) {
    final PsiAnnotationMemberValue attributeValue = annotation.findAttributeValue(attributeName);
    List<String> result = new ArrayList<>();

    if (attributeValue instanceof PsiArrayInitializerMemberValue) {
      result = getArrayAttributeValue(attributeValue);
    } else if (attributeValue instanceof PsiLiteral) {
      result = processLiteralValue(attributeValue);
    }

    return result;
  }

  public static List<String> getArrayAttributeValue(final PsiAnnotationMemberValue attributeValue) {
    final List<String> result = new ArrayList<>();
    // The cast is unchecked, so callers must pass an array initializer; any other value type
    // throws ClassCastException.
    for (final PsiAnnotationMemberValue value : ((PsiArrayInitializerMemberValue)attributeValue).getInitializers()) {
      List<String> literalValue = processLiteralValue(value);
      // Elements for which no parser is found contribute nothing instead of failing the whole
      // array.
      if (literalValue != null) {
        result.addAll(literalValue);
      }
    }
    return result;
  }

  private static List<String> processLiteralValue(final PsiAnnotationMemberValue value) {
    // The parser is picked per value, so elements of one array may be handled by different
    // parsers; null here means the value cannot be read as literals.
    AnnotationParser annotationParser = AnnotationParser.Companion.getInstance(value);
    if (annotationParser != null) {
      return annotationParser.processLiteralValue(value);
    }
    return null;
  }

  @Nullable
  public static PsiAnnotation findJpbAnnotation(PsiModifierListOwner listOwner, AnnotationDescriptor... descriptors) {
    Project project = listOwner.getProject();
    Module module = ModuleUtilCore.findModuleForPsiElement(listOwner);
    // Descriptors are tried in the order given and the first match wins, so the argument order
    // acts as a priority list.
    for (AnnotationDescriptor desc : descriptors) {
      PsiAnnotation result = AnnotationUtil.findAnnotation(listOwner, desc.getFqn(project, module));
      if (result != null) return result;
    }
    return null;
  }

  public static List<PsiAnnotation> findAllJpbAnnotations(PsiModifierListOwner listOwner, AnnotationDescriptor... descriptors) {
    Project project = listOwner.getProject();
    Module module = ModuleUtilCore.findModuleForPsiElement(listOwner);
    // Every descriptor is mapped to its name up front so all of them are searched in a single
    // AnnotationUtil call; the module may be null when the owner is not in a module.
    List<String> annotationFqns = ContainerUtil.map(descriptors, desc -> desc.getFqn(project, module));
    return AnnotationUtil.findAllAnnotations(listOwner, annotationFqns, true);
  }

  public static List<PsiAnnotation> findAllJpbAnnotationsWithContainer(PsiModifierListOwner listOwner,
                                                                       AnnotationDescriptor containerDesc,
                                                                       AnnotationDescriptor annotationDesc) {
    final List<PsiAnnotation> annotations = findAllJpbAnnotations(listOwner, annotationDesc);
    final List<PsiAnnotation> containers = findAllJpbAnnotations(listOwner, containerDesc);

    // An owner may carry the repeated annotation directly or through its container, but not both;
    // mixing the two throws with no message.
    if (!annotations.isEmpty() && !containers.isEmpty()) {
      throw new IllegalArgumentException();
    }

    if (!containers.isEmpty()) {
      Project project = listOwner.getProject();
      Module module = ModuleUtilCore.findModuleForPsiElement(listOwner);
      // Only the first container is read, its "value" array is filtered to annotations with the
      // descriptor's name, and the result is copied into a mutable list.
      return new ArrayList<>(StudioAnnotationUtil.getArrayValueAnnotations(containers.get(0), "value", annotationDesc.getFqn(project, module)));
    }

    return annotations;
  }

  public static boolean hasJpbAnnotation(PsiModifierListOwner listOwner, AnnotationDescriptor... descriptors) {
    return findJpbAnnotation(listOwner, descriptors) != null;
  }

  @Nullable
  public static String getStringAttributeValue(PsiModifierListOwner listOwner, String annotationName, String attributeName) {
    // Looks up by the raw qualified name, without resolving a descriptor.
    PsiAnnotation desc = AnnotationUtil.findAnnotation(listOwner, annotationName);
    return desc == null ? null : AnnotationUtil.getStringAttributeValue(desc, attributeName);
  }

  public static String getStringAttributeValue(@NotNull PsiAnnotation annotation, String name, String defaultValue) {
    String value = AnnotationUtil.getStringAttributeValue(annotation, name);
    return value != null ? value : defaultValue;
  }

  public static String getDeclaredStringAttributeValue(PsiModifierListOwner listOwner, AnnotationDescriptor descriptor, String attributeName) {
    PsiAnnotation annotation = findJpbAnnotation(listOwner, descriptor);
    return annotation == null ? null : AnnotationUtil.getDeclaredStringAttributeValue(annotation, attributeName);
  }

  public static List<String> getDeclaredStringAttributeValues(PsiModifierListOwner listOwner, AnnotationDescriptor descriptor, String
    attributeName) {
    // Returns one entry per matching annotation, in lookup order; an entry is null where that
    // annotation does not declare the attribute.
    return ContainerUtil.map(findAllJpbAnnotations(listOwner, descriptor),
      annotation -> AnnotationUtil.getDeclaredStringAttributeValue(annotation, attributeName));
  }

  @Nullable
  public static Long getDeclaredLongAttributeValue(@NotNull PsiAnnotation anno, @Nullable String attributeName) {
    PsiAnnotationMemberValue attrValue = anno.findDeclaredAttributeValue(attributeName);
    // Constant evaluation folds expressions, so length = 2 * 128 gives the Integer 256, widened
    // here to 256L; a non-numeric constant yields null.
    Object constValue =
      JavaPsiFacade.getInstance(anno.getProject()).getConstantEvaluationHelper().computeConstantExpression(attrValue);
    return constValue instanceof Number ? ((Number)constValue).longValue() : null;
  }

  public static Long getDeclaredLongAttributeValue(PsiModifierListOwner modifierList, AnnotationDescriptor descriptor, String attributeName) {
    PsiAnnotation annotation = findJpbAnnotation(modifierList, descriptor);
    return annotation == null ? null : StudioAnnotationUtil.getDeclaredLongAttributeValue(annotation, attributeName);
  }

  @Nullable
  public static PsiAnnotation findAnnotationBySimpleName(@Nullable PsiModifierListOwner listOwner, @NotNull String simpleName) {
    if (listOwner == null) {
      return null;
    }

    for (PsiAnnotation psiAnnotation : listOwner.getAnnotations()) {
      String qualifiedName = psiAnnotation.getQualifiedName();
      // extractClassName keeps the part after the last dot, so "javax.persistence.Entity" matches
      // "Entity"; annotations whose name is blank are skipped, and the first match in declaration
      // order is returned.
      if (!StringUtils.isBlank(qualifiedName) && simpleName.equals(ClassUtil.extractClassName(qualifiedName))) {
        return psiAnnotation;
      }
    }
    return null;
  }

  public static String extractStringFromAnnotationAttrValue(PsiAnnotationMemberValue attrValue) {
    if (attrValue instanceof PsiLiteralExpression) {
      final Object value = ((PsiLiteralExpression)attrValue).getValue();
      // A literal whose value is null maps to an empty string rather than null.
      return value == null ? "" : value.toString();
    }

    // For non-literals, only direct literal children are joined, so {"a", "b"} becomes "a\nb";
    // other child kinds are ignored.
    return StreamEx.of(attrValue.getChildren())
        .select(PsiLiteralExpression.class)
        .map(PsiLiteralValue::getValue)
        .joining("\n");
  }

  public static Collection<PsiAnnotation> getArrayValueAnnotations(@NotNull PsiAnnotation annotation, @NotNull String attrName) {
    // A null name disables the name filter, so every nested annotation is returned.
    return getArrayValueAnnotations(annotation, attrName, null);
  }

  public static Collection<PsiAnnotation> getArrayValueAnnotations(@NotNull PsiAnnotation annotation, @NotNull String attrName, @Nullable String annotationFqn) {
    final List<PsiAnnotation> result = new ArrayList<>();

    final PsiAnnotationMemberValue attributeValue = annotation.findAttributeValue(attrName);

    // A single annotation written without braces counts as a one-element array.
    if (attributeValue instanceof PsiAnnotation) {
      if (annotationFqn == null || annotationFqn.equals(((PsiAnnotation)attributeValue).getQualifiedName())) {
        result.add((PsiAnnotation)attributeValue);
      }
    } else if (attributeValue instanceof PsiArrayInitializerMemberValue) {
      for (PsiAnnotationMemberValue initializer : ((PsiArrayInitializerMemberValue)attributeValue).getInitializers()) {
        // Non-annotation initializers in the array are skipped.
        if (initializer instanceof PsiAnnotation) {
          if (annotationFqn == null || annotationFqn.equals(((PsiAnnotation)initializer).getQualifiedName())) {
            result.add((PsiAnnotation)initializer);
          }
        }
      }
    }
    return result;
  }


  @Nullable
  public static Boolean getDeclaredBooleanAttributeValue(final PsiAnnotation annotation, final String ... attrNames) {
    // Names are tried in order and blank names are skipped; the first name that is declared
    // decides the result, so with ("optional", "nullable") and only nullable = false the answer is
    // false. If that value is not a boolean constant, null is returned without trying the later
    // names.
    for (String attrName : attrNames) {
      if (StringUtils.isNotBlank(attrName)) {
        final PsiAnnotationMemberValue attrValue = annotation.findDeclaredAttributeValue(attrName);
        if (attrValue != null) {
          final Object constValue =
            JavaPsiFacade.getInstance(annotation.getProject()).getConstantEvaluationHelper().computeConstantExpression(attrValue);
          return constValue instanceof Boolean ? (Boolean)constValue : null;
        }
      }
    }
    return null;
  }

  @Nullable
  public static String getDeclaredEnumStringValue(final PsiModifierListOwner listOwner, final String annotationName, final String attributeName) {
    // Looks up by the raw qualified name; the descriptor overload below resolves its name first
    // and then comes here.
    final PsiAnnotation inheritanceAnn = AnnotationUtil.findAnnotation(listOwner, annotationName);
    return inheritanceAnn == null ? null : getDeclaredEnumStringValue(inheritanceAnn, attributeName);
  }

  @Nullable
  public static String getDeclaredEnumStringValue(final PsiModifierListOwner listOwner, final AnnotationDescriptor annotationDescriptor, final String attributeName) {
    Project project = listOwner.getProject();
    Module module = ModuleUtilCore.findModuleForPsiElement(listOwner);
    return getDeclaredEnumStringValue(listOwner, annotationDescriptor.getFqn(project, module), attributeName);
  }

  @Nullable
  public static String getDeclaredEnumStringValue(PsiAnnotation annotation, String attrName) {
    // Reads only an explicitly written attribute, unlike getEnumStringValue, which also falls back
    // to the annotation's default.
    PsiAnnotationMemberValue attributeValue = annotation.findDeclaredAttributeValue(attrName);
    return getEnumStringValue(attributeValue);
  }

  @Nullable
  public static String getEnumStringValue(PsiAnnotation  annotation, String attrName) {
    PsiAnnotationMemberValue attributeValue = annotation.findAttributeValue(attrName);
    return getEnumStringValue(attributeValue);
  }

  @Nullable
  private static String getEnumStringValue(@Nullable PsiAnnotationMemberValue attributeValue) {
    // A reference that resolves to an enum constant gives its simple name, so
    // InheritanceType.JOINED yields "JOINED"; a reference that resolves to anything else yields
    // null.
    if (attributeValue instanceof PsiReferenceExpression) {
      PsiElement resolvedElem = ((PsiReferenceExpression)attributeValue).resolve();
      return resolvedElem instanceof PsiEnumConstant ? ((PsiEnumConstant)resolvedElem).getName() : null;
    } else if (attributeValue instanceof PsiLiteral) {
      // Literals are handled by their source text: "a.B" gives "B", while text with no dot, or
      // ending in a dot, makes substringAfterLast return an empty string and the whole text is
      // used instead.
      String enumName = StringUtils.substringAfterLast(attributeValue.getText(), ".");
      if (enumName == null || enumName.isEmpty()) {
        enumName = attributeValue.getText();
      }
      return enumName;
    }

    return null;
  }

  @Nullable
  public static String getDeclaredEnumFqnValue(PsiAnnotation annotation, String attrName) {
    PsiAnnotationMemberValue attributeValue = annotation.findAttributeValue(attrName);
    if (attributeValue instanceof PsiReferenceExpression) {
      PsiElement resolvedElem = ((PsiReferenceExpression)attributeValue).resolve();
      if (resolvedElem instanceof PsiEnumConstant) {
        PsiEnumConstant enumConstant = (PsiEnumConstant)resolvedElem;
        PsiClass containingClass = enumConstant.getContainingClass();
        if (containingClass != null) {
          // Builds the full name from the enum's class, so InheritanceType.JOINED in
          // javax.persistence yields "javax.persistence.InheritanceType.JOINED"; an enum without a
          // qualified class gives null.
          return containingClass.getQualifiedName() + '.' + enumConstant.getName();
        }
      }
    } else if (attributeValue instanceof PsiLiteral) {
      String enumName = StringUtils.substringAfterLast(attributeValue.getText(), ".");
      if (enumName == null || enumName.isEmpty()) {
        enumName = attributeValue.getText();
      }
      return enumName;
    }

    return null;
  }

  @Nullable
  public static PsiType getDeclaredReferenceTypeValue(PsiAnnotation annotation, String attrName) {
    PsiAnnotationMemberValue attributeValue = annotation.findAttributeValue(attrName);
    // Only a class literal such as Foo.class is handled, returning the type of Foo; this also
    // reads default values, despite the "Declared" in the name.
    if (attributeValue instanceof PsiClassObjectAccessExpression) {
      return ((PsiClassObjectAccessExpression)attributeValue).getOperand().getType();
    }
    return null;
  }

  @Nullable
  public static String getDeclaredReferenceFqnStringValue(PsiAnnotation annotation, String attrName) {
    PsiType psiType = getDeclaredReferenceTypeValue(annotation, attrName);
    final String fqn = psiType == null ? null : psiType.getCanonicalText();
    // A void.class value, whose canonical text is "void", is reported as null so callers treat it
    // as no type given.
    return "void".equals(fqn) ? null : fqn;
  }
}
