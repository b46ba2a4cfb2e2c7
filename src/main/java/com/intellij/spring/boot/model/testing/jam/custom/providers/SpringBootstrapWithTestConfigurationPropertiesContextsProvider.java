/*
 * Contributes configuration-properties beans to a bootstrap-style Spring test context, reading
 * annotations on the test class itself through JAM. getModels always returns a lazily filled bean
 * model for a valid test class. Its beans come from classes listed by an
 * enable-configuration-properties annotation, plus whatever a standard or custom
 * configuration-properties scan finds. When either scan annotation is present, a second local
 * model is added first, whose only role is to expose those scans as package scans rooted at the
 * test class.
 */
package com.intellij.spring.boot.model.testing.jam.custom.providers;

import com.intellij.jam.JamService;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiClass;
import com.intellij.spring.CommonSpringModel;
import com.intellij.spring.boot.library.SpringBootLibraryUtil;
import com.intellij.spring.boot.model.properties.ConfigurationPropertiesDiscoverer;
import com.intellij.spring.boot.model.properties.jam.ConfigurationProperties;
import com.intellij.spring.boot.model.properties.jam.ConfigurationPropertiesScan;
import com.intellij.spring.boot.model.properties.jam.CustomConfigurationPropertiesScan;
import com.intellij.spring.boot.model.properties.jam.EnableConfigurationProperties;
import com.intellij.spring.boot.model.testing.jam.SpringBootstrapWithTest;
import com.intellij.spring.contexts.model.AbstractSimpleLocalModel;
import com.intellij.spring.contexts.model.BeansSpringModel;
import com.intellij.spring.contexts.model.LocalModel;
import com.intellij.spring.contexts.model.graph.LocalModelDependency;
import com.intellij.spring.model.BeanService;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.model.jam.testContexts.ContextConfiguration;
import com.intellij.spring.model.jam.testContexts.SpringTestingImplicitContextsProvider;
import com.intellij.spring.model.xml.context.SpringBeansPackagesScan;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SpringBootstrapWithTestConfigurationPropertiesContextsProvider extends SpringTestingImplicitContextsProvider {

  @NotNull
  @Override
  public Collection<CommonSpringModel> getModels(@Nullable Module module,
                                                 @NotNull final ContextConfiguration configuration,
                                                 @NotNull Set<String> activeProfiles) {
    // Only bootstrap-with test configurations are handled. Without a module, or for any other
    // configuration kind, the result is an empty list.
    if (module == null || !(configuration instanceof SpringBootstrapWithTest)) {
      return Collections.emptyList();
    }

    // The test class is the element every JAM lookup below reads its annotations from, so nothing
    // can be built without it.
    final PsiClass testClass = configuration.getPsiElement();
    if (testClass == null) {
      return Collections.emptyList();
    }

    List<CommonSpringModel> result = new SmartList<>();
    final JamService jamService = JamService.getJamService(testClass.getProject());
    // Either scan annotation is enough to add the scans model.
    boolean hasConfigurationPropertiesScans =
      jamService.getJamElement(ConfigurationPropertiesScan.JAM_KEY, testClass) != null ||
      jamService.getJamElement(CustomConfigurationPropertiesScan.JAM_KEY, testClass) != null;
    if (hasConfigurationPropertiesScans) {
      result.add(new SpringBootstrapWithTestConfigurationPropertiesScansModel(testClass, module));
    }

    // The bean model is added even when the test class has none of the annotations; its lazy list
    // then maps to no beans.
    result.add(new BeansSpringModel(module, NotNullLazyValue.lazy(() -> {
      final List<CommonSpringBean> beans = new SmartList<>();

      final EnableConfigurationProperties allConfigurationProperties = EnableConfigurationProperties.CLASS_META.getJamElement(testClass);
      if (allConfigurationProperties != null) {
        // The Spring Boot version check runs once, before the loop, and the flag is passed to
        // every bean created for this test class.
        boolean atLeast14 = SpringBootLibraryUtil.isAtLeastVersion(module, SpringBootLibraryUtil.SpringBootVersion.VERSION_1_4_0);
        // A listed class without a configuration-properties annotation is skipped rather than
        // registered.
        for (PsiClass configurationPropertiesClass : allConfigurationProperties.getValue()) {
          final ConfigurationProperties configurationProperties = ConfigurationProperties.CLASS_META.getJamElement(configurationPropertiesClass);
          if (configurationProperties != null) {
            beans.add(ConfigurationPropertiesDiscoverer.createConfigurationPropertiesBean(configurationProperties, configurationPropertiesClass, atLeast14));
          }
        }
      }

      // Both scan annotations are queried again here, not reused from the check above, because
      // this runs later inside the lazy supplier.
      final ConfigurationPropertiesScan configurationPropertiesScan =
        jamService.getJamElement(ConfigurationPropertiesScan.JAM_KEY, testClass);
      if (configurationPropertiesScan != null) {
        // Scanned elements from each scan are appended after the explicitly listed classes. If the
        // same class is reached both ways, it is added twice, with no deduplication here.
        beans.addAll(configurationPropertiesScan.getScannedElements(module, true));
      }

      final CustomConfigurationPropertiesScan customConfigurationPropertiesScan =
        jamService.getJamElement(CustomConfigurationPropertiesScan.JAM_KEY, testClass);
      if (customConfigurationPropertiesScan != null) {
        beans.addAll(customConfigurationPropertiesScan.getScannedElements(module, true));
      }

      // All collected beans, whether explicit or scanned, go through BeanService mapping in one
      // call.
      return BeanService.getInstance().mapSpringBeans(beans);
    })));


    return result;
  }

  /**
   * Local model whose config element is the test class and whose only content is the
   * configuration-properties scans on it.
   */
  private final static class SpringBootstrapWithTestConfigurationPropertiesScansModel extends AbstractSimpleLocalModel<PsiClass> {
    private final PsiClass myTestClass;
    private final Module myModule;

    SpringBootstrapWithTestConfigurationPropertiesScansModel(@NotNull PsiClass testClass, @NotNull final Module module) {
      myTestClass = testClass;
      myModule = module;
    }

    @NotNull
    @Override
    public PsiClass getConfig() {
      return myTestClass;
    }

    @NotNull
    @Override
    public Set<Pair<LocalModel<?>, LocalModelDependency>> getDependentLocalModels() {
      // No other local models are linked from here, so the model contributes only through its
      // package scans.
      return Collections.emptySet();
    }

    @NotNull
    @Override
    public List<SpringBeansPackagesScan> getPackagesScans() {
      // The scans are re-read from JAM on each call instead of being cached. The list holds one
      // entry per scan annotation present, so zero to two entries.
      final JamService jamService = JamService.getJamService(myTestClass.getProject());
      List<SpringBeansPackagesScan> scans = new SmartList<>();
      ContainerUtil.addIfNotNull(scans, jamService.getJamElement(ConfigurationPropertiesScan.JAM_KEY, myTestClass));
      ContainerUtil.addIfNotNull(scans, jamService.getJamElement(CustomConfigurationPropertiesScan.JAM_KEY, myTestClass));
      return scans;
    }

    @NotNull
    @Override
    public Module getModule() {
      return myModule;
    }
  }
}
