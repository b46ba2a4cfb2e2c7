/*
 * Suggests a Spring Boot starter dependency for an unresolved short class name in a module that
 * already has Spring Boot. resolveClass first checks for the library, then sends annotation names
 * to handleAnnotation and other names to handleClass. Both map a fixed set of names to a fully
 * qualified class and a starter suffix. createStarterResult turns that pair into a descriptor in
 * the org.springframework.boot group at the module's own Spring Boot version. Unknown names yield
 * null, meaning no suggestion.
 */
package com.intellij.spring.boot.library;

import com.intellij.codeInsight.daemon.quickFix.ExternalLibraryResolver;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ExternalLibraryDescriptor;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.spring.boot.library.SpringBootLibraryUtil.SpringBootVersion;
import com.intellij.util.ThreeState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.spring.boot.library.SpringBootLibraryUtil.getVersionFromJar;
import static com.intellij.spring.boot.library.SpringBootLibraryUtil.hasSpringBootLibrary;
import static com.intellij.spring.boot.library.SpringBootLibraryUtil.isAtLeastVersion;

final class SpringBootStartersExternalLibraryResolver extends ExternalLibraryResolver {
  @Override
  public @Nullable ExternalClassResolveResult resolveClass(@NotNull String shortClassName,
                                                           @NotNull ThreeState isAnnotation,
                                                           @NotNull Module contextModule) {
    // Without Spring Boot in the module no starter is offered, so every name resolves to null
    // here.
    if (!hasSpringBootLibrary(contextModule)) {
      return null;
    }
    // Only a definite YES uses the annotation table; NO and UNSURE both go to handleClass, so for
    // example Entity with UNSURE gets no suggestion.
    if (isAnnotation == ThreeState.YES) {
      return handleAnnotation(shortClassName, contextModule);
    }
    return handleClass(shortClassName, contextModule);
  }

  private static @Nullable ExternalClassResolveResult handleClass(@NotNull String shortClassName, @NotNull Module contextModule) {
    // Both names map to the jdbc starter; matching is exact and case-sensitive on the short name.
    if ("JdbcTemplate".equals(shortClassName)) {
      return createStarterResult(contextModule, "org.springframework.jdbc.core.JdbcTemplate", "jdbc");
    } else if ("DataSource".equals(shortClassName)) {
      return createStarterResult(contextModule, "javax.sql.DataSource", "jdbc");
    }
    return null;
  }
  
  private static @Nullable ExternalClassResolveResult handleAnnotation(@NotNull String shortClassName,
                                                                       @NotNull Module module) {
    if ("EnableBatchProcessing".equals(shortClassName)) {
      return createStarterResult(module, "org.springframework.batch.core.configuration.annotation.EnableBatchProcessing", "batch");
    } else if ("EnableCaching".equals(shortClassName) && isAtLeastVersion(module, SpringBootVersion.VERSION_1_3_0)) {
      return createStarterResult(module, "org.springframework.cache.annotation.EnableCaching", "cache");
    } else if ("EnableIntegration".equals(shortClassName)) {
      return createStarterResult(module, "org.springframework.integration.config.EnableIntegration", "integration");
    } else if ("MessageEndpoint".equals(shortClassName)) {
      return createStarterResult(module, "org.springframework.integration.annotation.MessageEndpoint", "integration");
    }

    // Lazy, so the 3.0.0 version check runs only for Entity or NotNull, and at most once per call;
    // from 3.0.0 on, the jakarta packages are used instead of javax.
    NotNullLazyValue<Boolean> isJakarta = NotNullLazyValue.createValue(() -> isAtLeastVersion(module, SpringBootVersion.VERSION_3_0_0));

    if ("Entity".equals(shortClassName)) {
      // Example: Entity in a module at 3.0.0 or later resolves to jakarta.persistence.Entity with
      // spring-boot-starter-data-jpa.
      if (isJakarta.get()) {
        return createStarterResult(module, "jakarta.persistence.Entity", "data-jpa");
      } else {
        return createStarterResult(module, "javax.persistence.Entity", "data-jpa");
      }
    } else if ("RequestMapping".equals(shortClassName)) {
      return createStarterResult(module, "org.springframework.web.bind.annotation.RequestMapping", "web");
    } else if ("RestController".equals(shortClassName)) {
      return createStarterResult(module, "org.springframework.web.bind.annotation.RestController", "web");
    } else if ("EnableRabbit".equals(shortClassName)) {
      return createStarterResult(module, "org.springframework.amqp.rabbit.annotation.EnableRabbit", "amqp");
    } else if ("EnableWebSecurity".equals(shortClassName)) {
      return createStarterResult(module, "org.springframework.security.config.annotation.web.configuration.EnableWebSecurity", "security");
    } else if ("EnableGlobalMethodSecurity".equals(shortClassName)) {
      return createStarterResult(module, "org.springframework.security.config.annotation.method.configuration.EnableGlobalMethodSecurity", "security");
    } else if ("Test".equals(shortClassName)) {
      // Test maps to the JUnit 4 annotation org.junit.Test under the test starter.
      return createStarterResult(module, "org.junit.Test", "test");
    } else if ("NotNull".equals(shortClassName)) {
      if (isJakarta.get()) {
        return createStarterResult(module, "jakarta.validation.constraints.NotNull", "validation");
      } else {
        return createStarterResult(module, "javax.validation.constraints.NotNull", "validation");
      }
    } else if ("EnableWebSocket".equals(shortClassName)) {
      return createStarterResult(module, "org.springframework.web.socket.config.annotation.EnableWebSocket", "websocket");
    } else if ("EnableWebSocketMessageBroker".equals(shortClassName)) {
      return createStarterResult(module, "org.springframework.web.socket.config.annotation.EnableWebSocketMessageBroker", "websocket");
    }
    // Names outside this table get no starter suggestion.
    return null;
  }

  private static @NotNull ExternalClassResolveResult createStarterResult(@NotNull Module contextModule,
                                                                         String qualifiedClassName,
                                                                         String starterSuffix) {
    String springBootVersion = getVersionFromJar(contextModule);
    // The module's Spring Boot version is used as both the minimum and the maximum of the
    // descriptor, so the starter matches the version already present; for the suffix batch the
    // artifact is spring-boot-starter-batch.
    final ExternalLibraryDescriptor libraryDescriptor = new ExternalLibraryDescriptor("org.springframework.boot", "spring-boot-starter-" + starterSuffix, springBootVersion, springBootVersion);
    return new ExternalClassResolveResult(qualifiedClassName, libraryDescriptor);
  }
}
