// Stand-in for the IDE host's part in the JSP jobs (issue 11) that go through the host's reference
// registry: reads the pages and prints what the registered reference contributors give.
package com.intellij.host;

import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTag;

import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.List;

final class JspJobs {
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

  private static String describe(PsiElement target, PsiReference reference) {
    if (target instanceof PsiFileSystemItem item && item.getVirtualFile() != null) return item.getVirtualFile().getPath();
    if (target != null) return target.getText();
    return "unresolved" + (reference instanceof EmptyResolveMessageProvider provider
                           ? ": " + MessageFormat.format(provider.getUnresolvedMessagePattern(), reference.getCanonicalText()) : "");
  }
}
