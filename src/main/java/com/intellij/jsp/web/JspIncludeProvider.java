/*
 * Indexes include directives in JSP, JSPX and XHTML files and resolves their paths back to files.
 * getIncludeInfos scans the raw file text with a JspDirectiveProcessor and records the file
 * attribute and offset of each directive whose name ends in include. resolveIncludedFile later
 * turns each recorded path into a file reference set and resolves it against the including file.
 * acceptFile and registerFileTypesUsedForIndexing name the same three file types, so keep them in
 * step.
 */
package com.intellij.jsp.web;

import com.intellij.ide.highlighter.XHtmlFileType;
import com.intellij.jsp.highlighter.JspxFileType;
import com.intellij.jsp.highlighter.NewJspFileType;
import com.intellij.jsp.index.JspDirectiveProcessor;
import com.intellij.jsp.util.JspUtil;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypes;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.include.FileIncludeInfo;
import com.intellij.psi.impl.include.FileIncludeProvider;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.Consumer;
import com.intellij.util.indexing.FileContent;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class JspIncludeProvider extends FileIncludeProvider {
  @Override
  @NotNull
  public String getId() {
    return "jsp";
  }

  @Override
  public boolean acceptFile(@NotNull final VirtualFile file) {
    final FileType fileType = file.getFileType();
    return  fileType == NewJspFileType.INSTANCE || fileType == JspxFileType.INSTANCE || fileType == XHtmlFileType.INSTANCE;

  }

  @Override
  public void registerFileTypesUsedForIndexing(@NotNull final Consumer<? super FileType> fileTypeSink) {
    fileTypeSink.consume(NewJspFileType.INSTANCE);
    fileTypeSink.consume(JspxFileType.INSTANCE);
    fileTypeSink.consume(XHtmlFileType.INSTANCE);
  }

  @NotNull
  @Override
  public FileIncludeInfo[] getIncludeInfos(@NotNull final FileContent content) {
    final Project project = content.getProject();
    // Indexed content may have no project, so the default project supplies the PsiManager that the
    // directive processor needs.
    final Project actualProject = project != null ? project : ProjectManager.getInstance().getDefaultProject();
    final PsiManager psiManager = PsiManager.getInstance(actualProject);

    final List<FileIncludeInfo> list = new ArrayList<>();
    // The flag is false only for plain JSP content and true for JSPX and XHTML content.
    new JspDirectiveProcessor(psiManager, !content.getFileType().equals(NewJspFileType.INSTANCE)) {
      @Override
      public void processDirective(XmlTag directive, JspDirectiveKind directiveKind, int offset) {
        // The suffix test accepts any directive name ending in include, such as include or
        // directive.include. A matching directive without a file attribute adds nothing, so a file
        // with no includes yields the empty array.
        if (directive.getName().endsWith("include")) {
          final String value = directive.getAttributeValue("file");
          if (value != null) {
            list.add(new FileIncludeInfo(value, offset));
          }
        }
      }
    }.processDirectives(content.getContentAsText());

    return list.toArray(FileIncludeInfo.EMPTY);
  }

  @Nullable
  @Override
  public PsiFileSystemItem resolveIncludedFile(@NotNull final FileIncludeInfo info, @NotNull PsiFile context) {
    final PsiFileFactory factory = PsiFileFactory.getInstance(context.getProject());
    // The stored path is wrapped in a throwaway plain-text file so that a FileReferenceSet can
    // parse it. Setting the including file as its original file ties the wrapper back to the real
    // context.
    final PsiFileImpl psiFile = (PsiFileImpl)factory.createFileFromText("dummy.txt", FileTypes.PLAIN_TEXT, info.path);
    psiFile.setOriginalFile(context);

    final FileReferenceSet referenceSet = new FileReferenceSet(psiFile) {
      @Override
      protected boolean useIncludingFileAsContext() {
        return false;
      }
    };
    return JspUtil.resolveReferenceSet(referenceSet, context);
  }

  @Override
  public int getVersion() {
    // Version number reported for the include data this provider records.
    return 1;
  }
}
