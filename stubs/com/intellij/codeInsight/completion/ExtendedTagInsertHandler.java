// Stand-in for the IDE host's insert handler of tags from other namespaces: suggests a prefix for a
// namespace; after inserting an element of a namespace the file has no prefix for, qualifies it with one.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiElement;
import java.util.Set;
import org.jetbrains.annotations.Nullable;

import com.intellij.psi.xml.XmlFile;
import org.jetbrains.annotations.NotNull;

import java.util.Locale;

public class ExtendedTagInsertHandler implements InsertHandler<LookupElement> {
  protected final String myElementName;
  protected final @Nullable String myNamespace;
  protected final @Nullable String myNamespacePrefix;

  public ExtendedTagInsertHandler(@NotNull String elementName, @Nullable String namespace, @Nullable String namespacePrefix) {
    myElementName = elementName;
    myNamespace = namespace;
    myNamespacePrefix = namespacePrefix;
  }

  /** A bound element is done as a plain one; else it is qualified with the given prefix (or one suggested for its namespace). */
  @Override
  public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement item) {
    PsiElement leaf = context.getFile().findElementAt(context.getStartOffset());
    if (leaf != null && !isNamespaceBound(leaf) && myNamespace != null && !myNamespace.isEmpty() && context.getFile() instanceof XmlFile xmlFile &&
        getNamespaces(xmlFile).contains(myNamespace)) {
      String prefix = myNamespacePrefix != null ? myNamespacePrefix : suggestPrefix(xmlFile, myNamespace);
      qualifyWithPrefix(prefix, leaf, context.getEditor().getDocument());
    }
    doDefault(context, item);
  }

  /** The namespaces that declare the element. */
  protected Set<String> getNamespaces(XmlFile file) {
    return Set.of();
  }

  protected boolean isNamespaceBound(PsiElement leaf) {
    return false;
  }

  protected void doDefault(@NotNull InsertionContext context, @NotNull LookupElement item) {
  }

  protected void qualifyWithPrefix(String prefix, PsiElement leaf, Document document) {
    document.insertString(leaf.getTextRange().getStartOffset(), prefix + ":");
  }

  /** The last word of the namespace's path (e.g. "core" for ".../jstl/core"), lower case; "ns" when it has none. */
  public static @NotNull String suggestPrefix(@NotNull XmlFile file, @NotNull String namespace) {
    String[] parts = namespace.split("[/:#.]");
    for (int i = parts.length - 1; i >= 0; i--) {
      if (!parts[i].isEmpty() && Character.isLetter(parts[i].charAt(0))) return parts[i].toLowerCase(Locale.ROOT);
    }
    return "ns";
  }
}
