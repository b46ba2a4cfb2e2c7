/*
 * Works out whether a Java method takes part in Spring Boot configuration-property binding and, if
 * so, which key prefix it binds under. getPrefixIfRelevantPropertyMethod first filters the method
 * by modifiers and, optionally, by binder rules. It then looks up the prefix once per containing
 * class, caching the result against the UAST modification tracker. The lookup tries the class's
 * own annotation, then its directly enclosing class, then nested-property fields, annotated
 * factory methods, and finally any annotated member whose class holds a field of this type. Module
 * scoping and record-parameter comparison helpers sit alongside.
 */
package com.intellij.spring.boot.application.config;

import com.intellij.facet.ProjectFacetManager;
import com.intellij.jam.JamService;
import com.intellij.lang.jvm.JvmModifier;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiArrayType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiRecordComponent;
import com.intellij.psi.PsiType;
import com.intellij.psi.impl.light.LightRecordCanonicalConstructor;
import com.intellij.psi.impl.source.PsiClassReferenceType;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.searches.AnnotatedMembersSearch;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.JavaPsiRecordUtil;
import com.intellij.psi.util.PropertyUtilBase;
import com.intellij.psi.util.PsiTypesUtil;
import com.intellij.spring.boot.application.metadata.SpringBootConfigKeyPathBeanPropertyResolver;
import com.intellij.spring.boot.model.properties.jam.ConfigurationProperties;
import com.intellij.spring.boot.model.properties.jam.NestedConfigurationProperty;
import com.intellij.spring.facet.SpringFacet;
import com.intellij.spring.model.utils.SpringCommonUtils;
import com.intellij.uast.UastModificationTracker;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public final class SpringBootConfigurationPropertyUtil {

    private SpringBootConfigurationPropertyUtil() {
    }

    /**
     * With no module, this returns every project module that has a Spring facet. Otherwise it
     * returns the given module first, followed by all modules that depend on it.
     */
    public static @NotNull List<Module> getRelevantModules(final Project project, final @Nullable Module currentModule) {
        if (currentModule == null) {
            return ProjectFacetManager.getInstance(project).getModulesWithFacet(SpringFacet.FACET_TYPE_ID);
        }

        List<Module> list = new SmartList<>(currentModule);
        list.addAll(ModuleUtilCore.getAllDependentModules(currentModule));
        return list;
    }

    /**
     * Only parameters of the light canonical constructor generated for a record resolve to a
     * component. Any other parameter gives false, even when both arguments are the same parameter.
     */
    public static boolean areRecordComponentsEquivalent(@NotNull PsiManager psiManager, @NotNull PsiParameter parameter1, @NotNull PsiParameter parameter2) {
        final PsiRecordComponent recordComponent1 = getRecordComponent(parameter1);
        if (recordComponent1 == null) {
            return false;
        }

        final PsiRecordComponent recordComponent2 = getRecordComponent(parameter2);
        if (recordComponent2 == null) {
            return false;
        }

        return psiManager.areElementsEquivalent(recordComponent1, recordComponent2);
    }

    private static @Nullable PsiRecordComponent getRecordComponent(@NotNull PsiParameter parameter) {
        if (parameter instanceof LightRecordCanonicalConstructor.LightRecordConstructorParameter) {
            return ((LightRecordCanonicalConstructor.LightRecordConstructorParameter)parameter).getRecordComponent();
        }

        return null;
    }

    /**
     * Returns null when the method is not relevant. Returns an empty string when an annotation is
     * found but yields no value or prefix. With checkIfBinder set, a constructor counts only if it
     * is the class's binding constructor, and a setter counts only when the class has no binding
     * constructor at all.
     */
    public static @Nullable String getPrefixIfRelevantPropertyMethod(PsiMethod psiMethod, boolean checkIfBinder) {
        // Canonical record constructors may be non-public; every other method must be public.
        // Static and abstract methods are rejected in every case.
        if (!(JavaPsiRecordUtil.isCanonicalConstructor(psiMethod) || psiMethod.hasModifierProperty(PsiModifier.PUBLIC))
            || psiMethod.hasModifierProperty(PsiModifier.STATIC) || psiMethod.hasModifierProperty(PsiModifier.ABSTRACT)) {
            return null;
        }
        PsiClass containingClass = psiMethod.getContainingClass();
        if (containingClass == null) return null;

        if (checkIfBinder) {
            final boolean isConstructor = psiMethod.isConstructor();
            if ((!isConstructor) && !PropertyUtilBase.isSimplePropertySetter(psiMethod)) {
                return null;
            }
            Module currentModule = ModuleUtilCore.findModuleForPsiElement(psiMethod);
            // The result for both the constructor and setter branches depends on this constructor,
            // resolved in the method's own module.
            final PsiMethod bindingConstructor = SpringBootConfigKeyPathBeanPropertyResolver.getBindingConstructor(containingClass, currentModule, null);
            if (isConstructor) {
                if (!psiMethod.getManager().areElementsEquivalent(bindingConstructor, psiMethod)) {
                    return null;
                }
            }
            else if (bindingConstructor != null) {
                return null;
            }
        }

        final var project = psiMethod.getProject();

        // The cache key is the class, not the method, so every method of one class shares the same
        // prefix. The method-level checks above therefore run on each call before the cache is
        // consulted.
        return CachedValuesManager.getCachedValue(containingClass, () -> {
            var uastModificationTracker = UastModificationTracker.getInstance(project);
            // Interfaces, abstract classes and classes that cannot be Spring beans never get a
            // prefix.
            if (!containingClass.isInterface() &&
                !containingClass.hasModifierProperty(PsiModifier.ABSTRACT) &&
                SpringCommonUtils.isSpringBeanCandidateClass(containingClass)) {
                var configurationProperties = findEnclosingOrUsingConfigurationProperties(containingClass);
                if (configurationProperties == null) {
                    return CachedValueProvider.Result.create(null, uastModificationTracker);
                }
                String prefix = configurationProperties.getValueOrPrefix();
                // The empty string keeps "annotated but no prefix" distinct from null, which means
                // "not a configuration class".
                return CachedValueProvider.Result.create(prefix != null ? prefix : "", uastModificationTracker);
            }
            return CachedValueProvider.Result.create(null, uastModificationTracker);
        });
    }

    private static @Nullable ConfigurationProperties findEnclosingOrUsingConfigurationProperties(@NotNull PsiClass psiClass) {
        final ConfigurationProperties annotation = ConfigurationProperties.CLASS_META.getJamElement(psiClass);
        if (annotation != null) {
            return annotation;
        }

        // A nested class consults only its immediate enclosing class and stops there. If that
        // class is not annotated, the wider search below is skipped and null is returned.
        if (psiClass.getContainingClass() != null) {
            return ConfigurationProperties.CLASS_META.getJamElement(psiClass.getContainingClass());
        }

        // The usage-based search runs only for a global use scope; a class with a local scope gets
        // null.
        final SearchScope useScope = psiClass.getUseScope();
        if (useScope instanceof GlobalSearchScope) {
            final JamService jamService = JamService.getJamService(psiClass.getProject());
            final GlobalSearchScope globalUseScope = (GlobalSearchScope)useScope;
            List<NestedConfigurationProperty> properties = jamService.getJamFieldElements(NestedConfigurationProperty.FIELD_META,
                                                                                          "org.springframework.boot.context.properties.NestedConfigurationProperty",
                                                                                          globalUseScope);
            // The first nested-property field whose type matches decides the result, and the
            // prefix comes from the configuration properties that enclose it.
            for (NestedConfigurationProperty property : properties) {
                if (property.typeMatches(psiClass)) {
                    return property.getEnclosingConfigurationProperties();
                }
            }

            List<ConfigurationProperties.Method> methodProperties =
                jamService.getJamMethodElements(ConfigurationProperties.Method.METHOD_META,
                                                "org.springframework.boot.context.properties.ConfigurationProperties",
                                                globalUseScope);

            // Covers classes produced by annotated bean methods, which isDefinitionFor checks
            // against psiClass.
            for (ConfigurationProperties methodProperty : methodProperties) {
                if (methodProperty.isDefinitionFor(psiClass)) {
                    return methodProperty;
                }
            }

            return findConfigurationPropertiesByClass(psiClass, globalUseScope);
        }

        return null;
    }

    private static @Nullable ConfigurationProperties findConfigurationPropertiesByClass(@NotNull PsiClass psiClass,
                                                                                        @NotNull GlobalSearchScope useScope) {
        // The annotation class is looked up in the module-with-libraries scope, so a class outside
        // any module, or a module without Spring Boot on its classpath, gets null.
        final PsiClass annoClass = getConfigurationPropertiesAnnoClass(psiClass);

        if (annoClass == null) return null;

        // Takes the first annotated class or method whose configuration class has a field of
        // psiClass's type, as defined by isMatchingConfigType. Search order decides which one wins
        // when several match.
        var annotatedElement = AnnotatedMembersSearch
            .search(annoClass, useScope)
            .filtering(psiMember -> {
                final PsiClass configPsiClass = getConfigPsiClass(psiMember);
                if (configPsiClass != null) {
                    return ContainerUtil.exists(configPsiClass.getAllFields(), field -> isMatchingConfigType(field, psiClass));
                }
                return false;
            }).findFirst();

        return ConfigurationProperties.getByPsiMember(annotatedElement);
    }

    private static @Nullable PsiClass getConfigurationPropertiesAnnoClass(@NotNull PsiElement psiElement) {
        Module module = ModuleUtilCore.findModuleForPsiElement(psiElement);
        if (module == null) return null;

        GlobalSearchScope annoSearchScope = GlobalSearchScope.moduleWithLibrariesScope(module);

        return JavaPsiFacade.getInstance(psiElement.getProject())
            .findClass("org.springframework.boot.context.properties.ConfigurationProperties", annoSearchScope);
    }

    /**
     * An annotated class is its own configuration class. For an annotated method, the class that
     * its return type resolves to is used. Primitive, array or unresolved return types give null.
     */
    private static @Nullable PsiClass getConfigPsiClass(@NotNull PsiMember psiMember) {
        if (psiMember instanceof PsiClass) {
            return (PsiClass)psiMember;
        }
        else if (psiMember instanceof PsiMethod configProducerMethod) {
            final PsiType methodReturnType = configProducerMethod.getReturnType();
            if (methodReturnType instanceof PsiClassReferenceType) {
                return ((PsiClassReferenceType)methodReturnType).resolve();
            }
        }

        return null;
    }

    /**
     * Static fields never match. The field's own class is compared first, then one level of type
     * arguments or the array component. For example, Foo, List<Foo>, Map<String, Foo> and Foo[]
     * all match Foo. List<List<Foo>> does not match, because its argument resolves to List.
     */
    private static boolean isMatchingConfigType(@NotNull PsiField psiField, @NotNull PsiClass psiClass) {
        if (psiField.hasModifier(JvmModifier.STATIC)) {
            return false;
        }

        PsiType fieldType = psiField.getType();
        PsiClass fieldClass = PsiTypesUtil.getPsiClass(fieldType);

        if (psiClass.isEquivalentTo(fieldClass)) {
            return true;
        }

        // Type arguments are checked without recursion, so only directly named arguments are
        // compared.
        if (fieldType instanceof PsiClassType) {
            return ContainerUtil.exists(
                ((PsiClassType)fieldType).getParameters(),
                type -> psiClass.isEquivalentTo(PsiTypesUtil.getPsiClass(type)));
        }
        else if (fieldType instanceof PsiArrayType) {
            return psiClass.isEquivalentTo(PsiTypesUtil.getPsiClass(((PsiArrayType)fieldType).getComponentType()));
        }

        return false;
    }
}
