/*
 * Supplies an extra bean model for Spring Boot bootstrap-style test configurations, holding
 * implicit testing beans for a REST template client and a web test client. getModels decides
 * whether the model applies, and getImplicitBeans builds its beans on first use. For a
 * @SpringBootTest annotation, the model is added only when webEnvironment resolves to RANDOM_PORT.
 * For any other bootstrap configuration it is added without that check.
 */
package com.intellij.spring.boot.model.testing.jam.custom.providers;

import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.spring.CommonSpringModel;
import com.intellij.spring.boot.model.testing.jam.SpringBootstrapWithTest;
import com.intellij.spring.contexts.model.BeansSpringModel;
import com.intellij.spring.model.BeanService;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.model.SpringImplicitBean;
import com.intellij.spring.model.jam.testContexts.ContextConfiguration;
import com.intellij.spring.model.jam.testContexts.SpringTestingImplicitContextsProvider;
import com.intellij.spring.search.SpringGlobalSearchScopes;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class SpringBootstrapImplicitBeansProvider extends SpringTestingImplicitContextsProvider {
  @NotNull
  @Override
  public Collection<CommonSpringModel> getModels(@Nullable Module module,
                                                 @NotNull ContextConfiguration configuration,
                                                 @NotNull Set<String> activeProfiles) {
    // The runtime search scope and the PSI facade both need a module, so without one no model can
    // be built.
    if (module == null) {
      return Collections.emptyList();
    }

    List<CommonSpringModel> result = new SmartList<>();
    // The scope is computed eagerly and captured by the lazy bean supplier below, so class lookups
    // run against this module's runtime classpath.
    GlobalSearchScope runtime = SpringGlobalSearchScopes.runtime(module, true);
    final JavaPsiFacade facade = JavaPsiFacade.getInstance(module.getProject());

    // Configurations of any other kind fall through and get an empty list.
    if (configuration instanceof SpringBootstrapWithTest) {
      PsiAnnotation annotation = configuration.getAnnotation();
      // A null annotation, or an annotation with another qualified name, goes to the else branch
      // and gets the model unconditionally.
      if (annotation != null && "org.springframework.boot.test.context.SpringBootTest".equals(annotation.getQualifiedName())) {
        // @SpringBootTest provides the testing beans only for a random-port web environment
        PsiAnnotationMemberValue attrValue = annotation.findAttributeValue("webEnvironment");
        // A missing attribute, a value that doesn't map to a constant, or any constant other than
        // RANDOM_PORT adds nothing. In that case an empty list is returned.
        if (attrValue != null && JamCommonUtil.getEnumValue(attrValue, WebEnvironmentType.class) == WebEnvironmentType.RANDOM_PORT) {
          // The lambda defers the class lookups and bean mapping until the model's beans are first
          // requested.
          result.add(new BeansSpringModel(module, NotNullLazyValue.lazy(() -> BeanService.getInstance().mapSpringBeans(getImplicitBeans(facade, runtime)))));
        }
      }
      else {
        result.add(new BeansSpringModel(module, NotNullLazyValue.lazy(() -> BeanService.getInstance().mapSpringBeans(getImplicitBeans(facade, runtime)))));
      }
    }

    return result;
  }

  @NotNull
  private static List<CommonSpringBean> getImplicitBeans(final JavaPsiFacade facade, final GlobalSearchScope runtime) {
    // Each candidate class is looked up by fully qualified name in the runtime scope. findClass
    // returns null when that class isn't available, and addIfNotNull keeps only non-null results
    // of create. The list can hold zero, one or two beans.
    List<CommonSpringBean> beans = new SmartList<>();
    ContainerUtil.addIfNotNull(beans, SpringImplicitBean.create("Testing Beans", facade.findClass("org.springframework.boot.test.web.client.TestRestTemplate", runtime), "testRestTemplate"));
    ContainerUtil.addIfNotNull(beans, SpringImplicitBean.create("Testing Beans", facade.findClass("org.springframework.test.web.reactive.server.WebTestClient", runtime), "webTestClient"));
    return beans;
  }

  /**
   * JamCommonUtil.getEnumValue resolves the annotation's webEnvironment value to one of these
   * constants. Only RANDOM_PORT is compared against.
   */
  private enum WebEnvironmentType {
    MOCK, RANDOM_PORT, DEFINED_PORT, NONE, CALLS_REAL_METHODS
  }
}
