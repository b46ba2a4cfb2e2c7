/*
 * Maps the names in a Spring Boot configuration key path onto PSI elements of the bound type, and
 * lists that type's bindable properties. Both resolveProperty and getAllBeanProperties first ask
 * getBindingConstructor for a constructor. When one is found, its parameters become the
 * properties. Otherwise the work goes to an inherited resolver, and the resulting names are
 * adjusted by any @Name on the backing field. Whether a constructor binds depends on the module's
 * Spring Boot version, records, @ConstructorBinding on the class, an enclosing class or the
 * constructor, and, on Boot 3, the absence of @Autowired. getDefaultValue derives a display
 * default from @DefaultValue or from an initializer that can be evaluated as a constant.
 */
package com.intellij.spring.boot.application.metadata;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.codeInsight.MetaAnnotationUtil;
import com.intellij.java.library.JavaLibraryUtil;
import com.intellij.microservices.jvm.config.ConfigKeyPathBeanPropertyResolver;
import com.intellij.microservices.jvm.config.ConfigKeyPathUtils;
import com.intellij.microservices.jvm.config.MetaConfigKey;
import com.intellij.microservices.jvm.config.RelaxedNames;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiArrayInitializerMemberValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiEnumConstant;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.impl.beanProperties.BeanProperty;
import com.intellij.psi.impl.light.LightElement;
import com.intellij.psi.util.PropertyUtilBase;
import com.intellij.psi.util.PsiTypesUtil;
import com.intellij.psi.util.TypeConversionUtil;
import com.intellij.spring.boot.library.SpringBootLibraryUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.uast.UExpression;
import org.jetbrains.uast.UField;
import org.jetbrains.uast.UParameter;
import org.jetbrains.uast.UQualifiedReferenceExpression;
import org.jetbrains.uast.UReferenceExpression;
import org.jetbrains.uast.UVariable;
import org.jetbrains.uast.UastContextKt;

/**
 * Resolves properties for {@code @ConfigurationProperties}, with support for constructor binding of immutable fields.
 * This is the case for Spring-Boot version >= 2.2.
 *
 * @see #getBindingConstructor(PsiClass, Module, MetaConfigKey)
 */
public class SpringBootConfigKeyPathBeanPropertyResolver implements ConfigKeyPathBeanPropertyResolver {
  /**
   * Maven coordinate looked up among the module's library jars to choose the delegate resolver.
   */
  private static final String ARCHAIUS2_MAVEN = "com.netflix.archaius:archaius2-core";

  /**
   * Module that supplies both the library check for the delegate and the Spring Boot version
   * checks for constructor binding.
   */
  private final Module myModule;

  public SpringBootConfigKeyPathBeanPropertyResolver(Module module) {
    myModule = module;
  }

  @Override
  public @Nullable PsiElement resolveProperty(@NotNull MetaConfigKey configKey, @NotNull PsiType psiType, @NotNull String propertyName) {
    final PsiClass psiClass = ConfigKeyPathUtils.getPsiClass(psiType);
    if (psiClass == null) return null;
    // Neither type is navigated into, so no property name below a MediaType or MimeType value
    // resolves.
    if ("org.springframework.http.MediaType".equals(psiClass.getQualifiedName()) ||
        "org.springframework.util.MimeType".equals(psiClass.getQualifiedName())) return null;

    final PsiMethod bindingConstructor = getBindingConstructor(psiClass, myModule, configKey);
    if (bindingConstructor == null) {
      // The delegate is asked first. Only when it finds nothing are the fields searched for a
      // matching @Name value, so a binding name that differs from every accessor name still
      // resolves.
      final PsiElement propertyResolved = getResolver().resolveProperty(configKey, psiType, propertyName);
      if (propertyResolved != null) return propertyResolved;
      return resolveByBindingName(psiClass, propertyName);
    }
    // The first parameter in declaration order that matches wins. For example, "max-size" matches
    // parameter maxSize through the relaxed camel-case form, and "limit" matches a parameter
    // annotated @Name("limit"). With no match the result is null, with no fallback to the
    // delegate.
    for (PsiParameter parameter : bindingConstructor.getParameterList().getParameters()) {
      String name = parameter.getName();
      String bindingName = getBindingName(parameter);

      if (name.equals(propertyName) ||
          name.equals(RelaxedNames.separatedPropertyNameToCamelCase(propertyName)) ||
          StringUtil.equals(bindingName, propertyName)) {
        return parameter;
      }
    }
    return null;
  }

  @Override
  public @NotNull List<BeanProperty> getAllBeanProperties(@NotNull MetaConfigKey configKey, @NotNull PsiType psiType) {
    PsiClass psiClass = PsiTypesUtil.getPsiClass(psiType);
    // Types for which the shared utility stops resolution yield no properties, the same as an
    // unresolvable type.
    if (psiClass == null || ConfigKeyPathUtils.stopResolvingProperty(psiClass)) {
      return Collections.emptyList();
    }
    final PsiMethod bindingConstructor = getBindingConstructor(psiClass, myModule, configKey);
    if (bindingConstructor == null) {
      // Each delegate property keeps its accessor method but takes the @Name value of its backing
      // field, so the listed name is the one resolveByBindingName accepts.
      return ContainerUtil.map(
        getResolver().getAllBeanProperties(configKey, psiType),
        property -> {
          final String bindingName = bindingNameForBackingField(property);
          return bindingName == null ? property : new NamedBeanProperty(property.getMethod(), bindingName);
        }
      );
    }
    // One property per constructor parameter, in parameter order, each named by its @Name value or
    // else by the parameter name.
    return ContainerUtil.map(
      bindingConstructor.getParameterList().getParameters(),
      parameter -> new ParameterBeanProperty(bindingConstructor, parameter, getBindingName(parameter))
    );
  }

  @Nullable
  public String getBindingName(@NotNull PsiVariable variable) {
    PsiAnnotation bindingAnnotation = AnnotationUtil.findAnnotation(variable, "org.springframework.boot.context.properties.bind.Name");
    return bindingAnnotation == null ? null : AnnotationUtil.getStringAttributeValue(bindingAnnotation, "value");
  }

  @Nullable
  private PsiElement resolveByBindingName(@NotNull PsiClass psiClass, @NotNull String propertyName) {
    // getAllFields includes inherited fields. The first field whose @Name matches decides the
    // outcome: if its getter is missing or not public, the result is null and later fields are not
    // tried.
    for (PsiField field : psiClass.getAllFields()) {
      String bindingName = getBindingName(field);
      if (bindingName != null && StringUtil.equals(bindingName, propertyName)) {
        // The getter is looked up by the field's own name, not by its binding name.
        PsiMethod getter = PropertyUtilBase.findPropertyGetter(psiClass, field.getName(), false, true, true);
        if (getter == null || !getter.hasModifierProperty(PsiModifier.PUBLIC)) return null;
        final NamedBeanProperty namedBeanProperty = new NamedBeanProperty(getter, bindingName);
        return namedBeanProperty.getPsiElement();
      }
    }
    return null;
  }

  @Nullable
  private String bindingNameForBackingField(@NotNull BeanProperty property) {
    // A property with no backing field, or whose field has no @Name, keeps its original name.
    final PsiField field = findBackingField(property);
    return field == null ? null : getBindingName(field);
  }

  // Modules with Archaius use the getter-based resolver, all others the default one.
  private ConfigKeyPathBeanPropertyResolver getResolver() {
    return hasArchaius(myModule) ? GETTER_RESOLVER : DEFAULT_RESOLVER;
  }

  private static boolean hasArchaius(@Nullable Module module) {
    return JavaLibraryUtil.hasLibraryJar(module, ARCHAIUS2_MAVEN);
  }

  /**
   * @param psiClass class to search constructor in
   * @param module module for additional checks
   * @param configKey config key whose declaring class may enable constructor binding
   * @return constructor annotated with {@code @ConstructorBinding}
   * or {@code null} if none was found
   */
  @Nullable
  public static PsiMethod getBindingConstructor(
    @NotNull PsiClass psiClass,
    @Nullable Module module,
    @Nullable MetaConfigKey configKey
  ) {
    // Versions before 2.2 never bind through constructors, so both callers fall back to
    // accessor-based resolution.
    if (SpringBootLibraryUtil.isBelowVersion(module, SpringBootLibraryUtil.SpringBootVersion.VERSION_2_2_0)) {
      return null;
    }
    // In Boot 3, a single constructor with parameters binds unless it is annotated with @Autowired
    boolean unconditional = SpringBootLibraryUtil.isAtLeastVersion(module, SpringBootLibraryUtil.SpringBootVersion.VERSION_3_0_0);
    // On Boot 3 every class qualifies. On older versions a class qualifies only when the key is
    // declared in a class that itself binds through a constructor, so a type reached through such
    // a key is treated as constructor-bound too.
    boolean hasConstructorBindingPropertyKey = unconditional || (
      configKey != null &&
      hasConfigurationPropertiesConstructorBinding(configKey)
    );
    // The supplier delays the meta-annotation search until a single candidate constructor actually
    // has to be checked. A null supplier means no annotation excludes a constructor.
    Supplier<List<String>> ignoredConstructorAnnotations;
    if (unconditional) {
      // @Autowired and all annotations meta-annotated with it
      ignoredConstructorAnnotations = () -> ContainerUtil.mapNotNull(
        MetaAnnotationUtil.getAnnotationTypesWithChildren(
          module,
          "org.springframework.beans.factory.annotation.Autowired",
          false
        ),
        PsiClass::getQualifiedName
      );
    }
    else {
      ignoredConstructorAnnotations = null;
    }
    return getBindingConstructor(psiClass, hasConstructorBindingPropertyKey, ignoredConstructorAnnotations);
  }

  private static boolean hasConfigurationPropertiesConstructorBinding(MetaConfigKey key) {
    // Only keys whose declaration resolved to a property, backed by a Spring Boot key declaration
    // element, can carry constructor binding from their class.
    if (key.getDeclarationResolveResult() != MetaConfigKey.DeclarationResolveResult.PROPERTY) {
      return false;
    }
    PsiElement declaration = key.getDeclaration();
    if (!(declaration instanceof SpringBootConfigKeyDeclarationPsiElement)) {
      return false;
    }
    PsiElement parent = declaration.getParent();
    if (!(parent instanceof PsiClass)) {
      return false;
    }
    // Passing false means this check relies only on records, @ConstructorBinding on the class or
    // an enclosing class, or an annotated constructor.
    return getBindingConstructor((PsiClass)parent, false, null) != null;
  }

  /**
   * @param psiClass class to search constructor in
   * @param keyBinding whether constructor binding is already known to apply
   * @return constructor annotated with {@code @ConstructorBinding}
   * or {@code null} if none was found
   */
  private @Nullable static PsiMethod getBindingConstructor(
    @NotNull PsiClass psiClass,
    boolean keyBinding,
    Supplier<List<String>> ignoredConstructorAnnotations
  ) {
    // When binding applies to the whole class, a sole constructor with parameters is taken without
    // any annotation on it. For example, a record with just its canonical constructor returns that
    // constructor. With more than two constructors, or a parameterless sole one, only an
    // explicitly annotated constructor is returned.
    if (keyBinding || psiClass.isRecord() || getClassBinding(psiClass) != null) {
      PsiMethod[] constructors = psiClass.getConstructors();
      if (constructors.length == 1 || constructors.length == 2) {
        // Two constructors count as one only when they form a synthetic pair; otherwise
        // constructor is null and the annotated search below decides.
        PsiMethod constructor = constructors.length == 1 ? constructors[0] : findConstructorFromSyntheticPair(constructors);
        if (constructor != null && constructor.hasParameters() &&
            (ignoredConstructorAnnotations == null || !AnnotationUtil.isAnnotated(constructor, ignoredConstructorAnnotations.get(), 0))) {
          return constructor;
        }
      }
      return getBindingConstructor(getConstructorsWithParameters(psiClass));
    }

    // Without class-level binding, only a constructor annotated with either @ConstructorBinding
    // variant is used.
    return getBindingConstructor(getConstructorsWithParameters(psiClass));
  }

  private static @Nullable PsiMethod findConstructorFromSyntheticPair(PsiMethod[] constructors) {
    // two light constructors navigating to the same source constructor stand for one constructor
    if (constructors.length != 2) {
      return null;
    }
    PsiElement nav = constructors[0].getNavigationElement();
    // The constructors form a pair only if both are LightElements sharing the first one's
    // navigation element. The first of them with parameters is then returned, or null if neither
    // has any.
    boolean representSingleConstructor = ContainerUtil.and(constructors, ctor -> ctor instanceof LightElement && ctor.getNavigationElement() == nav);
    return representSingleConstructor ? ContainerUtil.find(constructors, PsiMethod::hasParameters) : null;
  }

  /**
   * Enclosing classes can also be annotated with {@code @ConstructorBinding}
   *
   * @param psiClass psi class
   * @return {@code @ConstructorBinding} on enclosing class
   */
  private static PsiAnnotation getClassBinding(PsiClass psiClass) {
    PsiAnnotation bindingAnnotation = null;
    // The loop walks outward through containing classes, and the nearest class with the old or new
    // @ConstructorBinding wins. A top-level class without one yields null.
    while (bindingAnnotation == null && psiClass != null) {
      bindingAnnotation = AnnotationUtil.findAnnotation(
        psiClass, true, "org.springframework.boot.context.properties.ConstructorBinding", "org.springframework.boot.context.properties.bind.ConstructorBinding");
      psiClass = psiClass.getContainingClass();
    }
    return bindingAnnotation;
  }

  private static List<PsiMethod> getConstructorsWithParameters(PsiClass psiClass) {
    // Parameterless constructors have nothing to bind, so they are dropped before the annotated
    // search.
    return ContainerUtil.filter(
      psiClass.getConstructors(),
      psiMethod -> psiMethod.hasParameters()
    );
  }

  private static PsiMethod getBindingConstructor(List<PsiMethod> constructors) {
    // The first annotated constructor in declaration order wins; an empty list gives null.
    for (PsiMethod constructor : constructors) {
      PsiAnnotation bindingAnnotation = AnnotationUtil.findAnnotation(
        constructor, true,
        "org.springframework.boot.context.properties.ConstructorBinding",
        "org.springframework.boot.context.properties.bind.ConstructorBinding"
      );
      if (bindingAnnotation != null) {
        return constructor;
      }
    }
    return null;
  }

  static class ParameterBeanProperty extends BeanProperty {
    private final PsiParameter myParameter;
    private final @Nullable String myBindingName;

    protected ParameterBeanProperty(@NotNull PsiMethod method, PsiParameter parameter) {
      this(method, parameter, null);
    }

    protected ParameterBeanProperty(@NotNull PsiMethod method, PsiParameter parameter, @Nullable String bindingName) {
      super(method);
      myParameter = parameter;
      myBindingName = bindingName;
    }

    @Override
    public PsiNamedElement getPsiElement() {
      return myParameter;
    }

    @Override
    public @NotNull String getName() {
      return myBindingName != null ? myBindingName : myParameter.getName();
    }

    @Override
    public @NotNull PsiType getPropertyType() {
      return myParameter.getType();
    }
  }

  private static class NamedBeanProperty extends BeanProperty {
    private final String myName;

    NamedBeanProperty(@NotNull PsiMethod method, @NotNull String name) {
      super(method);
      myName = name;
    }

    @Override
    public @NotNull String getName() {
      return myName;
    }
  }

  public @Nullable String getDefaultValue(@NotNull BeanProperty property) {
    final PsiNamedElement psiElement = property.getPsiElement();
    if (psiElement instanceof PsiParameter parameter) {
      final String defaultValueFromAnnotation = getDefaultValueFromAnnotation(parameter);
      if (defaultValueFromAnnotation != null) {
        return defaultValueFromAnnotation;
      }
      return getDefaultValueFromInitializer(parameter, UParameter.class);
    }

    final PsiField field = findBackingField(property);
    if (field != null && canEvaluateInitializer(field.getType())) {
      return getDefaultValueFromInitializer(field, UField.class);
    }
    return null;
  }

  /**
   * @param property bean property to find backing field of
   * @return field backing the property, or {@code null} if none was found
   */
  private @Nullable PsiField findBackingField(@NotNull BeanProperty property) {
    final PsiNamedElement psiElement = property.getPsiElement();
    if (psiElement instanceof PsiParameter parameter) {
      return findFieldByParameterName(parameter);
    }
    else {
      PsiClass containingClass = property.getMethod().getContainingClass();
      if (containingClass == null) return null;
      // A field named exactly like the property, declared in the accessor's class, is tried first.
      // After that comes any field, including inherited ones, whose @Name equals the property
      // name.
      PsiField field = containingClass.findFieldByName(property.getName(), false);
      if (field != null) return field;
      for (PsiField namedField : containingClass.getAllFields()) {
        String bindingName = getBindingName(namedField);
        if (StringUtil.equals(bindingName, property.getName())) {
          return namedField;
        }
      }
    }
    return null;
  }

  private static @Nullable PsiField findFieldByParameterName(@NotNull PsiParameter parameter) {
    // Only parameters declared by a method, such as a binding constructor, map to a field. The
    // match is by name among fields declared directly in that method's class, not in superclasses.
    final PsiElement scope = parameter.getDeclarationScope();
    if (!(scope instanceof PsiMethod psiMethod)) {
      return null;
    }
    PsiClass containingClass = psiMethod.getContainingClass();
    if (containingClass == null) {
      return null;
    }
    return containingClass.findFieldByName(parameter.getName(), false);
  }

  private static boolean canEvaluateInitializer(@NotNull PsiType psiType) {
    // Field defaults are limited to primitives, wrappers, enums and String, whose initializers can
    // be shown as plain text.
    return TypeConversionUtil.isPrimitiveAndNotNullOrWrapper(psiType) ||
           TypeConversionUtil.isEnumType(psiType) ||
           psiType.equalsToText("java.lang.String");
  }

  private static @Nullable String getDefaultValueFromInitializer(@NotNull PsiVariable variable, Class<? extends UVariable> clazz) {
    final UVariable uVariable = UastContextKt.toUElement(variable, clazz);
    if (uVariable == null) return null;
    final UExpression initializer = uVariable.getUastInitializer();
    if (initializer == null) return null;
    // Enum defaults are shown as the lowercased constant name, so an initializer Mode.FAST yields
    // "fast".
    if (TypeConversionUtil.isEnumType(variable.getType())) {
      final PsiEnumConstant enumConstant = resolveEnumConstant(initializer);
      return enumConstant != null ? StringUtil.toLowerCase(enumConstant.getName()) : null;
    }
    // Other initializers go through UAST constant evaluation. For example, 30 becomes "30", while
    // a non-constant expression evaluates to null and gives no default.
    final Object value = initializer.evaluate();
    return value != null ? value.toString() : null;
  }

  private static @Nullable PsiEnumConstant resolveEnumConstant(@NotNull UExpression initializer) {
    // Three routes are tried in order: constant evaluation, then a plain reference such as FAST,
    // then the selector of a qualified reference such as Mode.FAST.
    final Object value = initializer.evaluate();

    if (value instanceof PsiEnumConstant) return (PsiEnumConstant) value;

    if (initializer instanceof UReferenceExpression) {
      final PsiElement resolve = ((UReferenceExpression) initializer).resolve();
      if (resolve instanceof PsiEnumConstant) {
        return (PsiEnumConstant) resolve;
      }
    }

    if (initializer instanceof UQualifiedReferenceExpression) {
      final UExpression selector = ((UQualifiedReferenceExpression) initializer).getSelector();
      if (selector instanceof UReferenceExpression) {
        final PsiElement resolve = ((UReferenceExpression) selector).resolve();
        if (resolve instanceof PsiEnumConstant) {
          return (PsiEnumConstant) resolve;
        }
      }
    }

    return null;
  }

  private static @Nullable String getDefaultValueFromAnnotation(@NotNull PsiParameter parameter) {
    final PsiAnnotation annotation = parameter.getAnnotation("org.springframework.boot.context.properties.bind.DefaultValue");
    if (annotation == null) return null;
    final PsiAnnotationMemberValue annoValue = annotation.findDeclaredAttributeValue("value");
    // Non-String elements are skipped. For example, {"a", "b"} gives "[a, b]", a one-element array
    // {"a"} gives plain "a", and an array with no String left gives null.
    if (annoValue instanceof PsiArrayInitializerMemberValue) {
      final PsiAnnotationMemberValue[] initializers = ((PsiArrayInitializerMemberValue) annoValue).getInitializers();
      final List<String> values = ContainerUtil.mapNotNull(initializers, initializer -> {
        final UExpression uExpr = UastContextKt.toUElement(initializer, UExpression.class);
        if (uExpr == null) return null;
        final Object val = uExpr.evaluate();
        return val instanceof String ? (String) val : null;
      });

      if (values.isEmpty()) return null;
      if (values.size() == 1) {
        return values.getFirst();
      }

      return '[' + String.join(", ", values) + ']';
    }

    // The single-value form, such as @DefaultValue("10"), gives "10". A missing value attribute or
    // a non-String constant gives null.
    if (annoValue == null) return null;
    final UExpression uExpr = UastContextKt.toUElement(annoValue, UExpression.class);
    if (uExpr == null) return null;

    final Object val = uExpr.evaluate();
    return val instanceof String ? (String) val : null;
  }
}
