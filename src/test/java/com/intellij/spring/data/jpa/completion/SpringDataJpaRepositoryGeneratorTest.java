/*
 * Tests three ways of making a Spring Data repository: the handler of
 * SpringRepositoryTemplateDescriptor, SpringDataJpaRepositoryGenerator called with a
 * RepositoryGeneratorContext, and the JpaRepositoryTypeMacro that fills in the base interface in a
 * template. Before each test a new Application is installed with the ORM searcher and repository
 * generator extensions, and after each test the application is cleared. The billing helper writes
 * small Spring Data and Jakarta Persistence sources plus an Invoice entity into a temporary
 * directory, parses them into a HostProject and adds one module over that directory. The tests
 * then read the generated file from disk and inspect the UClass passed to the callback.
 */
package com.intellij.spring.data.jpa.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.PsiTypeLookupItem;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.JavaCodeContextType;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TemplateContextType;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.host.HostModule;
import com.intellij.host.HostProject;
import com.intellij.jpa.jpb.model.generator.RepositoryGeneratorContext;
import com.intellij.jpa.jpb.model.orm.jpa.JpaOrmSearcher;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.impl.source.PsiJavaFileImpl;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.spring.data.SpringDataFeatureUsagesCollector;
import com.intellij.spring.data.jpa.template.SpringRepositoryTemplateDescriptor;
import com.intellij.spring.data.jpa.template.macro.JpaRepositoryTypeMacro;
import com.intellij.spring.templates.TemplateContext;
import kotlin.Unit;
import org.jetbrains.uast.UClass;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class SpringDataJpaRepositoryGeneratorTest {
  /**
   * JUnit gives each test its own empty directory, so files written by one test are not seen by
   * the next.
   */
  @TempDir
  Path root;

  @BeforeEach
  void registerExtensions() {
    // Extensions are registered by class name under their extension point ids, and the application
    // is installed only after both are in place.
    Application application = new Application();
    application.getExtensionArea().registerExtension("com.intellij.jpa.jpb.model.ormSearcher", JpaOrmSearcher.class.getName());
    application.getExtensionArea().registerExtension("com.intellij.jpa.jpb.model.repositoryGenerator", SpringDataJpaRepositoryGenerator.class.getName());
    ApplicationManager.setApplication(application);
  }

  @AfterEach
  void noApplication() {
    // Clears the application so that no later test finds this one's extensions.
    ApplicationManager.setApplication(null);
  }

  /** A project of one module over root, holding the sources (path under src/main/java to text). */
  private Project project(Map<String, String> sources) throws IOException {
    Project project = new HostProject();
    for (Map.Entry<String, String> source : sources.entrySet()) {
      // Keys are paths below src/main/java: billing/Invoice.java ends up at
      // root/src/main/java/billing/Invoice.java.
      Path file = root.resolve("src/main/java").resolve(source.getKey());
      // Files.writeString does not create directories, so the package folders are made first.
      Files.createDirectories(file.getParent());
      Files.writeString(file, source.getValue());
      // The same text is both on disk and parsed into the project, so the disk view and the PSI
      // view of each source agree.
      PsiJavaFileImpl.create(project, file.toString(), source.getValue());
    }
    // The module is created after the sources, with root as its directory.
    HostModule.create(project, "app", root);
    return project;
  }

  /**
   * Maps a package path such as billing to the PsiDirectory under src/main/java that the generator
   * writes into.
   */
  private PsiDirectory directory(Project project, String packagePath) {
    return PsiManager.getInstance(project).findDirectory(new VirtualFile(root.resolve("src/main/java").resolve(packagePath)));
  }

  /**
   * Holds only the types these tests need: Repository and CrudRepository, each generic in an
   * entity T and an id ID, and the Entity annotation.
   */
  private static final Map<String, String> SPRING_DATA = Map.of(
    "org/springframework/data/repository/Repository.java", "package org.springframework.data.repository; public interface Repository<T, ID> {}",
    "org/springframework/data/repository/CrudRepository.java",
    "package org.springframework.data.repository; public interface CrudRepository<T, ID> extends Repository<T, ID> {}",
    "jakarta/persistence/Entity.java", "package jakarta.persistence; public @interface Entity {}");

  private Project billing() throws IOException {
    // Map.of gives an immutable map, so it is copied before the entity is added.
    Map<String, String> sources = new java.util.HashMap<>(SPRING_DATA);
    // The id is a primitive long, which the generated interface is expected to show boxed as Long.
    sources.put("billing/Invoice.java", """
      package billing;
      import jakarta.persistence.Entity;
      import jakarta.persistence.Id;
      @Entity
      public class Invoice {
        @Id long number;
      }""");
    return project(sources);
  }

  @Test
  void templateHandlerWritesTheRepositoryOfTheEntity() throws IOException {
    Project project = billing();
    List<UClass> generated = new ArrayList<>();
    // The callback is a Kotlin function type called from Java, so it returns Unit.INSTANCE; it
    // collects each class the handler generates.
    SpringRepositoryTemplateDescriptor.INSTANCE.getHandler().handle(
      new TemplateContext("InvoiceRepository", directory(project, "billing"), JavaLanguage.INSTANCE), uClass -> {
        generated.add(uClass);
        return Unit.INSTANCE;
      });
    assertEquals(1, generated.size());
    // the only base interface there is, with the entity and its boxed id type, the names shortened
    assertEquals("""
                   package billing;

                   import org.springframework.data.repository.CrudRepository;

                   public interface InvoiceRepository extends CrudRepository<Invoice, Long> {
                   }
                   """, Files.readString(root.resolve("src/main/java/billing/InvoiceRepository.java")));
    // The generated class's first super type resolves to the fully qualified CrudRepository,
    // though the source uses the short name with an import.
    assertEquals("org.springframework.data.repository.CrudRepository", generated.get(0).getUastSuperTypes().get(0).getQualifiedName());
    // The handler logs a usage event naming the parent class and the language in exactly this
    // form.
    assertTrue(SpringDataFeatureUsagesCollector.GROUP.getLogged().contains(
      "repository.generated.from.completion parent_class=org.springframework.data.repository.CrudRepository language=JAVA"));
  }

  @Test
  void noRepositoryOverAnExistingFile() throws IOException {
    Project project = billing();
    // The file is written to disk only, not parsed into the project, and the generator has to
    // leave it as it is.
    Files.writeString(root.resolve("src/main/java/billing/InvoiceRepository.java"), "package billing; interface InvoiceRepository {}");
    PsiClass invoice = JavaPsiFacade.getInstance(project).findClass("billing.Invoice", GlobalSearchScope.allScope(project));
    // The context is built directly from the project, the class name, smart pointers to the target
    // directory and the entity, a null argument, and the language.
    RepositoryGeneratorContext context = new RepositoryGeneratorContext(project, "InvoiceRepository",
                                                                        SmartPointerManager.createPointer(directory(project, "billing")),
                                                                        SmartPointerManager.createPointer(invoice), null, JavaLanguage.INSTANCE);
    List<UClass> generated = new ArrayList<>();
    new SpringDataJpaRepositoryGenerator().generateRepository(context, uClass -> {
      generated.add(uClass);
      return Unit.INSTANCE;
    });
    // No class is handed to the callback, and the existing text is unchanged.
    assertTrue(generated.isEmpty());
    assertEquals("package billing; interface InvoiceRepository {}", Files.readString(root.resolve("src/main/java/billing/InvoiceRepository.java")));
  }

  /**
   * Builds an Expression whose result is always the given text and whose lookup items are always
   * the given items, whatever the context.
   */
  private static Expression constant(String text, LookupElement... items) {
    return new Expression() {
      @Override
      public Result calculateResult(ExpressionContext context) {
        return new TextResult(text);
      }

      @Override
      public LookupElement[] calculateLookupItems(ExpressionContext context) {
        return items;
      }
    };
  }

  @Test
  void macroGivesTheShortNameAndOffersInterfacesOfTwoTypeParameters() throws IOException {
    Project project = billing();
    JpaRepositoryTypeMacro macro = new JpaRepositoryTypeMacro();
    // This type is created with no context element.
    LookupElement crud = PsiTypeLookupItem.createLookupItem(
      JavaPsiFacade.getInstance(project).getElementFactory().createTypeFromText("org.springframework.data.repository.CrudRepository", null));
    PsiClass invoice = JavaPsiFacade.getInstance(project).findClass("billing.Invoice", GlobalSearchScope.allScope(project));
    // The entity type is created with the Invoice class as its context.
    LookupElement entity = PsiTypeLookupItem.createLookupItem(JavaPsiFacade.getInstance(project).getElementFactory().createTypeFromText("billing.Invoice", invoice));
    // Uses the same CrudRepository name as crud, but is created with Invoice as its context.
    LookupElement repository = PsiTypeLookupItem.createLookupItem(JavaPsiFacade.getInstance(project).getElementFactory()
                                                                  .createTypeFromText("org.springframework.data.repository.CrudRepository", invoice));
    // Holds one macro parameter: its text is the qualified interface name, and its lookup items
    // are the three types above.
    Expression[] parameters = {constant("org.springframework.data.repository.CrudRepository", crud, entity, repository)};
    // A context that supplies only the project.
    ExpressionContext context = () -> project;
    // The full result is the short name, while the quick result keeps the qualified name.
    assertEquals("CrudRepository", ((TextResult)macro.calculateResult(parameters, context)).getText());
    assertEquals("org.springframework.data.repository.CrudRepository", ((TextResult)macro.calculateQuickResult(parameters, context)).getText());
    // the type that does not resolve (no context) and the class are dropped
    assertEquals(List.of("org.springframework.data.repository.CrudRepository"),
                 Arrays.stream(macro.calculateLookupItems(parameters, context)).map(LookupElement::getLookupString).toList());
    // With no parameter there is no result.
    assertNull(macro.calculateResult(new Expression[0], context));
    // The macro is offered in Java code contexts but not in an arbitrary other context type.
    assertTrue(macro.isAcceptableInContext(new JavaCodeContextType()));
    assertFalse(macro.isAcceptableInContext(new TemplateContextType() {}));
  }
}
