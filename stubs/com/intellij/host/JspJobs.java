// Stand-in for the IDE host's part in the JSP jobs that go through the host's registries:
// reads the pages and prints what the registered reference contributors, completion contributors,
// refactoring support, settings pages and file context providers give.
package com.intellij.host;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.completion.PrefixMatcher;
import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupItem;
import com.intellij.jsp.introduceParameter.JspIntroduceParameterHandler;
import com.intellij.lang.refactoring.RefactoringSupportProvider;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.EditorKind;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.options.BeanConfigurable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileContextProvider;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTag;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class JspJobs {
  /** What the host types at the caret of the completion copy, so that the caret is in an identifier. */
  private static final String DUMMY_IDENTIFIER = "completionDummy";

  private JspJobs() {
  }

  /**
   * For each taglib directive of the pages, the references of its attribute values (uri, tagdir,
   * prefix) as the host's registry gives them, with what each resolves to.
   */
  static void taglibUris(PsiManager manager, List<String> names) {
    for (String name : names) {
      if (!(manager.findFile(new VirtualFile(Path.of(name).toAbsolutePath().normalize())) instanceof JspFile file)) continue;
      for (XmlTag taglib : file.getDirectiveTags(JspDirectiveKind.TAGLIB, false)) {
        for (XmlAttribute attribute : taglib.getAttributes()) {
          if (attribute.getValueElement() == null) continue;
          for (PsiReference reference : attribute.getValueElement().getReferences()) {
            PsiElement target = reference.resolve();
            System.out.println(name + " " + attribute.getName() + "=\"" + attribute.getValue() + "\" " + reference.getCanonicalText()
                               + " -> " + describe(target, reference));
          }
        }
      }
    }
  }

  /**
   * Basic completion at OFFSET of the page, as the host runs it: the completion contributors of plugin.xml are asked at
   * the leaf of a copy of the page with a dummy identifier at the caret, the prefix being the identifier typed before it;
   * then again as the user invokes it a second time there (extended). Prints the items of each.
   */
  static void complete(PsiManager manager, String name, int offset) {
    PsiFile file = manager.findFile(new VirtualFile(Path.of(name).toAbsolutePath().normalize()));
    String text = file.getText();
    PsiFile copy = PsiFileFactory.getInstance(manager.getProject())
      .createFileFromText(file.getName(), file.getFileType(), text.substring(0, offset) + DUMMY_IDENTIFIER + text.substring(offset));
    ((PsiFileImpl)copy).setOriginalFile(file);
    PsiElement position = copy.findElementAt(offset);
    String prefix = position.getText().substring(0, offset - position.getTextRange().getStartOffset());
    if (!prefix.chars().allMatch(Character::isJavaIdentifierPart)) prefix = "";
    for (int invocation = 1; invocation <= 2; invocation++) {
      CompletionResultSet result = new CompletionResultSet(new PrefixMatcher(prefix));
      // the contributors of other languages' stand-ins are not all of the host's contributor type
      for (Object extension : ExtensionPointName.create("com.intellij.completion.contributor").getExtensionList()) {
        if (result.isStopped()) break;
        if (!(extension instanceof CompletionContributor contributor)) continue;
        contributor.fillCompletionVariants(new CompletionParameters(position, CompletionType.BASIC, invocation), result);
      }
      System.out.println(name + " @" + offset + " basic completion" + (invocation == 1 ? "" : ", invoked again") + " (prefix \"" + prefix + "\"): "
                         + result.getElements().size() + " item(s)");
      for (LookupElement element : result.getElements()) {
        Object tail = element instanceof LookupItem<?> item ? item.getAttribute(LookupItem.TAIL_TEXT_ATTR) : null;
        System.out.println("  " + element.getLookupString() + (tail == null ? "" : tail));
      }
    }
  }

  /**
   * Introduce parameter on START..END of the tag file, as the dialog's OK runs it with the name NAME: the handler of the
   * refactoring support of plugin.xml makes the processor; prints the file's text after it.
   */
  static void introduceParameter(PsiManager manager, String name, int start, int end, String parameter) {
    JspFile file = (JspFile)manager.findFile(new VirtualFile(Path.of(name).toAbsolutePath().normalize()));
    for (RefactoringSupportProvider provider
      : ExtensionPointName.<RefactoringSupportProvider>create("com.intellij.lang.refactoringSupport").getExtensionList()) {
      if (!provider.isAvailable(file) || !(provider.getIntroduceParameterHandler() instanceof JspIntroduceParameterHandler handler)) continue;
      Document document = PsiDocumentManager.getInstance(manager.getProject()).getDocument(file);
      Editor editor = EditorFactory.getInstance().createEditor(document, manager.getProject(), file.getVirtualFile(), false, EditorKind.MAIN_EDITOR);
      editor.getSelectionModel().setSelection(start, end);
      handler.createIntroduceParameterProcessor(file, editor, parameter, editor.getSelectionModel().getSelectedText()).run();
      System.out.print(document.getText());
      return;
    }
    System.out.println(name + ": introduce parameter is not offered here");
  }

  /** The pages of the auto-import and smart-keys settings that plugin.xml adds: each group's title and check boxes. */
  static void options() {
    for (String point : new String[]{"com.intellij.autoImportOptionsProvider", "com.intellij.editorSmartKeysConfigurable"}) {
      for (BeanConfigurable<?> page : ExtensionPointName.<BeanConfigurable<?>>create(point).getExtensionList()) {
        System.out.println(point.substring(point.lastIndexOf('.') + 1) + ": " + page.getClass().getSimpleName()
                           + (page.getTitle() == null ? "" : " \"" + page.getTitle() + "\""));
        for (BeanConfigurable.CheckBox box : page.getCheckBoxes()) {
          System.out.println("  [" + (box.property().get() ? "x" : " ") + "] " + box.title());
        }
      }
    }
  }

  /** For each file, the file it is read in and its context folders, from the file context providers of plugin.xml. */
  static void context(Project project, PsiManager manager, List<String> names) {
    for (String name : names) {
      PsiFile file = manager.findFile(new VirtualFile(Path.of(name).toAbsolutePath().normalize()));
      for (FileContextProvider provider : FileContextProvider.EP_NAME.getExtensions(project)) {
        PsiFile contextFile = provider.getContextFile(file);
        System.out.println(name + " " + provider.getClass().getSimpleName() + ": context file "
                           + (contextFile == null ? "none" : contextFile.getVirtualFile().getPath()) + ", folders "
                           + provider.getContextFolders(file).stream().map(folder -> folder.getVirtualFile().getPath()).toList());
      }
    }
  }

  /** The host opens the web application of each file (the folder above it that holds WEB-INF) as a module of the project. */
  static void openWebModules(Project project, List<String> names) {
    Set<Path> roots = new LinkedHashSet<>();
    for (String name : names) {
      for (Path run = Path.of(name).toAbsolutePath().normalize(); run != null; run = run.getParent()) {
        if (Files.isDirectory(run.resolve("WEB-INF"))) {
          if (roots.add(run)) HostModule.create(project, run.getFileName().toString(), run);
          break;
        }
      }
    }
  }

  private static String describe(PsiElement target, PsiReference reference) {
    if (target instanceof PsiFileSystemItem item && item.getVirtualFile() != null) return item.getVirtualFile().getPath();
    if (target != null) return target.getText();
    return "unresolved" + (reference instanceof EmptyResolveMessageProvider provider
                           ? ": " + MessageFormat.format(provider.getUnresolvedMessagePattern(), reference.getCanonicalText()) : "");
  }
}
