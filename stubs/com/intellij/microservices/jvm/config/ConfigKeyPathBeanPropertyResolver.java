// Stand-in for the microservices plug-in's resolver of the bean properties a key path goes through:
// DEFAULT_RESOLVER takes the properties with a setter, GETTER_RESOLVER those with a getter.
package com.intellij.microservices.jvm.config;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;
import com.intellij.psi.impl.beanProperties.BeanProperty;
import com.intellij.psi.util.PropertyUtilBase;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public interface ConfigKeyPathBeanPropertyResolver {
  @Nullable PsiElement resolveProperty(@NotNull MetaConfigKey configKey, @NotNull PsiType psiType, @NotNull String propertyName);

  @NotNull List<BeanProperty> getAllBeanProperties(@NotNull MetaConfigKey configKey, @NotNull PsiType psiType);

  ConfigKeyPathBeanPropertyResolver DEFAULT_RESOLVER = new ByAccessor(PropertyUtilBase::isSimplePropertySetter);

  ConfigKeyPathBeanPropertyResolver GETTER_RESOLVER = new ByAccessor(PropertyUtilBase::isSimplePropertyGetter);

  final class ByAccessor implements ConfigKeyPathBeanPropertyResolver {
    private final Predicate<PsiMethod> myAccessor;

    private ByAccessor(Predicate<PsiMethod> accessor) {
      myAccessor = accessor;
    }

    @Override
    public @Nullable PsiElement resolveProperty(@NotNull MetaConfigKey configKey, @NotNull PsiType psiType, @NotNull String propertyName) {
      String camelCase = RelaxedNames.dashedPropertyNameToCamelCase(propertyName);
      for (BeanProperty property : getAllBeanProperties(configKey, psiType)) {
        if (property.getName().equals(camelCase)) return property.getPsiElement();
      }
      return null;
    }

    @Override
    public @NotNull List<BeanProperty> getAllBeanProperties(@NotNull MetaConfigKey configKey, @NotNull PsiType psiType) {
      PsiClass psiClass = ConfigKeyPathUtils.getPsiClass(psiType);
      List<BeanProperty> properties = new ArrayList<>();
      if (psiClass == null || ConfigKeyPathUtils.stopResolvingProperty(psiClass)) return properties;
      for (PsiMethod method : psiClass.getAllMethods()) {
        if (myAccessor.test(method)) properties.add(BeanProperty.createBeanProperty(method));
      }
      return properties;
    }
  }
}
