/*
 * Supplies XML schema data for JSP files by asking JspManager. Schema URLs resolve to TLD files,
 * the available namespaces are the possible TLD URIs plus the WEB-INF/tags tag-directory URN, and
 * default prefixes come from the namespace's declared prefix, lowercased. The provider answers
 * only for files whose view provider is a JspxFileViewProvider.
 */
package com.intellij.jsp.web;

import com.intellij.jsp.JspManager;
import com.intellij.lang.jsp.JspxFileViewProvider;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.PsiFile;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xml.DefaultXmlExtension;
import com.intellij.xml.XmlSchemaProvider;

import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JspSchemaProvider extends XmlSchemaProvider {

  @Override
  public XmlFile getSchema(@NotNull @NonNls String url, @Nullable Module module, @NotNull PsiFile baseFile) {
    // When the base file has no JSP file behind it, no lookup is made and the method returns null.
    final JspFile file = JspPsiUtil.getJspFile(baseFile);
    if (file != null) {
      final JspManager jspManager = JspManager.getInstance(baseFile.getProject());

      return jspManager.getTldFileByUri(url, module, file);
    }

    return null;
  }

  @Override
  public boolean isAvailable(@NotNull final XmlFile file) {
    final FileViewProvider viewProvider = file.getViewProvider();
    return viewProvider instanceof JspxFileViewProvider;
  }

  @NotNull
  @Override
  public Set<String> getAvailableNamespaces(final @NotNull XmlFile file, final String tagName) {
    final JspFile jspFile = JspPsiUtil.getJspFile(file);
    final String[] uris = JspManager.getInstance(file.getProject()).getPossibleTldUris(jspFile);
    // Building a hash set merges any duplicate URIs before the tag-directory URN is added.
    @NonNls Set<String> allNs = ContainerUtil.newHashSet(uris);
    // tagdir support
    allNs.add("urn:jsptagdir:/WEB-INF/tags");
    return DefaultXmlExtension.filterNamespaces(allNs, tagName, file);
  }

  @Override
  public String getDefaultPrefix(final @NotNull @NonNls String namespace,final @NotNull XmlFile context) {
    final JspFile jspFile = JspPsiUtil.getJspFile(context);
    final String prefix = JspManager.getInstance(context.getProject()).getPrefixForNamespace(namespace, jspFile);
    // A prefix found as "C" is returned as "c", and a missing prefix stays null.
    return prefix == null? null : StringUtil.toLowerCase(prefix);
  }

}
