package com.intellij.jsp.web;

import com.intellij.jsp.psi.impl.jspXml.JspCommentImpl;
import com.intellij.lang.jsp.JspVersion;
import com.intellij.openapi.paths.PathReference;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiReference;
import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.psi.xml.XmlTag;

import java.nio.charset.Charset;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** What the JSP support reads from a page's web application (application service). */
public interface JspWebHelper {
  @NotNull List<PathReference> getPreludes(@NotNull BaseJspFile jspFile);

  @NotNull List<PathReference> getCodas(@NotNull BaseJspFile jspFile);

  @NotNull JspVersion getJspVersion(@NotNull PsiFileSystemItem file);

  /** Whether EL is ignored in the file (a jsp-property-group of web.xml says so). */
  boolean isElIgnored(@NotNull PsiFile file);

  PsiReference @NotNull [] getReferencesFromJspComment(@Nullable JspCommentImpl jspComment);

  /** The page encoding web.xml gives the file, if any. */
  @Nullable Charset detectCharsetFromWebXml(@NotNull Project project, @NotNull VirtualFile virtualFile);

  /** The charset references of a contentType or pageEncoding value. */
  PsiReference @NotNull [] getReferencesByElement(@NotNull PsiElement element);

  @Nullable PsiFile resolveImportTag(@NotNull XmlTag tag);

  @Nullable String getImportFilePath(@NotNull XmlTag tag);

  @Nullable PsiFile resolveFileInclude(@NotNull XmlTag tag);
}
