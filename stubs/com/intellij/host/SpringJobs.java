// Stand-in for the IDE host's part in the Spring Boot, Modulith, Spring IDE and MVC, Vaadin jobs
// (issue 12): makes the modules, files and PSI each job's code is handed and prints what it gives.
package com.intellij.host;

import com.intellij.codeInsight.daemon.quickFix.ExternalLibraryResolver;
import com.intellij.ide.fileTemplates.FileTemplateDescriptor;
import com.intellij.ide.fileTemplates.FileTemplateGroupDescriptorFactory;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.ex.FileTypeIdentifiableByVirtualFile;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.libraries.LibraryPresentationProvider;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.tree.java.PsiLiteralExpressionImpl;
import com.intellij.spring.ide.ux.settings.SpringGeneralSettingsImpl;
import com.intellij.spring.web.mvc.pathVariables.MVCPathVariableReferenceProvider;
import com.intellij.util.ProcessingContext;
import com.intellij.util.ThreeState;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

final class SpringJobs {
  private SpringJobs() {
  }

  static void run(List<String> args) throws Exception {
    if (args.isEmpty()) throw new IllegalArgumentException("Spring job expected: " + USAGE);
    List<String> rest = args.subList(1, args.size());
    switch (args.get(0)) {
      case "starter" -> starter(rest);
      case "library" -> library(rest);
      case "imports-type" -> importsType(rest);
      case "path-variables" -> pathVariables(rest);
      case "settings" -> settings(rest);
      case "vaadin-templates" -> vaadinTemplates();
      default -> throw new IllegalArgumentException("Unknown Spring job " + args.get(0) + "; expected: " + USAGE);
    }
  }

  static final String USAGE = "starter LIB_DIR SHORT_NAME [annotation|class] | library ROOT... | imports-type PATH... | " +
                              "path-variables LITERAL_TEXT | settings [FLAG=true|false...] | vaadin-templates";

  /** A module whose libraries are the jars and class folders in libDir. */
  static Module module(Path libDir) throws IOException {
    List<Path> roots;
    try (Stream<Path> files = Files.list(libDir)) {
      roots = files.sorted().toList();
    }
    return new Module(new HostProject(), libDir.getFileName().toString(), libDir, roots);
  }

  private static void starter(List<String> args) throws Exception {
    Module module = module(Path.of(args.get(0)));
    ThreeState isAnnotation = args.size() > 2 && args.get(2).equals("class") ? ThreeState.NO : ThreeState.YES;
    for (ExternalLibraryResolver resolver : ExtensionPointName.<ExternalLibraryResolver>create(
      "com.intellij.codeInsight.externalLibraryResolver").getExtensionList()) {
      ExternalLibraryResolver.ExternalClassResolveResult result = resolver.resolveClass(args.get(1), isAnnotation, module);
      if (result == null) {
        System.out.println(args.get(1) + ": no library");
        continue;
      }
      var library = result.getLibraryDescriptor();
      System.out.println(args.get(1) + " -> " + result.getQualifiedClassName() + " from " + library.getLibraryGroupId() + ":" +
                         library.getLibraryArtifactId() + ":" + library.getMinVersion());
    }
  }

  private static void library(List<String> args) {
    List<VirtualFile> roots = args.stream().map(Path::of).map(VirtualFile::new).toList();
    for (LibraryPresentationProvider<?> provider : ExtensionPointName.<LibraryPresentationProvider<?>>create(
      "com.intellij.library.presentationProvider").getExtensionList()) {
      Object properties = provider.detect(roots);
      System.out.println(provider.getKind() + ": " + (properties == null ? "not detected" : "detected, icon " + iconOf(provider)));
    }
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static Object iconOf(LibraryPresentationProvider provider) {
    return provider.getIcon(null);
  }

  private static void importsType(List<String> args) {
    for (FileType fileType : ExtensionPointName.<FileType>create("com.intellij.fileType").getExtensionList()) {
      if (!(fileType instanceof FileTypeIdentifiableByVirtualFile identifiable)) continue;
      for (String path : args) {
        System.out.println(path + ": " + (identifiable.isMyFileType(new VirtualFile(Path.of(path))) ? fileType.getName() : "not " + fileType.getName()));
      }
    }
  }

  private static void pathVariables(List<String> args) {
    // the text between the quotes of a Java string literal, as written in the source
    String text = args.get(0).startsWith("\"") ? args.get(0) : "\"" + args.get(0) + "\"";
    PsiLiteralExpressionImpl literal = new PsiLiteralExpressionImpl(text);
    System.out.println("literal " + literal.getText() + ", value " + literal.getValue());
    for (PsiReference reference : new MVCPathVariableReferenceProvider().getReferencesByElement(literal, new ProcessingContext())) {
      System.out.println("  " + reference.getRangeInElement() + " " + reference.getRangeInElement().substring(literal.getText()));
    }
  }

  private static void settings(List<String> args) {
    SpringGeneralSettingsImpl settings = new SpringGeneralSettingsImpl();
    for (String arg : args) {
      String[] flag = arg.split("=", 2);
      boolean value = Boolean.parseBoolean(flag[1]);
      switch (flag[0]) {
        case "showProfilesPanel" -> settings.setShowProfilesPanel(value);
        case "showMultipleContextsPanel" -> settings.setShowMultipleContextsPanel(value);
        case "smartCompletionAvailability" -> settings.setSmartCompletionAvailability(value);
        default -> throw new IllegalArgumentException("Unknown flag " + flag[0]);
      }
    }
    SpringGeneralSettingsImpl loaded = new SpringGeneralSettingsImpl();
    loaded.loadState(settings.getState());
    System.out.println("loaded into a new instance: showProfilesPanel=" + loaded.isShowProfilesPanel() +
                       " showMultipleContextsPanel=" + loaded.isShowMultipleContextsPanel() +
                       " smartCompletionAvailability=" + loaded.isSmartCompletionAvailability());
  }

  private static void vaadinTemplates() {
    for (FileTemplateGroupDescriptorFactory factory : ExtensionPointName.<FileTemplateGroupDescriptorFactory>create(
      "com.intellij.fileTemplateGroup").getExtensionList()) {
      var group = factory.getFileTemplatesDescriptor();
      System.out.println(group.getTitle() + " (icon " + group.getIcon() + ")");
      for (FileTemplateDescriptor template : group.getTemplates()) System.out.println("  " + template.getFileName());
    }
  }
}
