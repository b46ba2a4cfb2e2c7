package com.intellij.jsp.web;

import com.intellij.jsp.web.tld.TldProvider;
import com.intellij.openapi.module.Module;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.xml.XmlFile;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The taglib uris a JSP file sees, cached on the file under the key its {@code TldProcessorFactory} gives.
 * A uri not in the map yet is asked of the providers, in order, when it is looked up; the answer (a file or
 * none) is kept. The providers' {@code collectUris} fill it with all uris at once; then it is completed.
 */
public final class UriFactoryMap extends LinkedHashMap<String, XmlFile> {
  private final Supplier<Module> myModule;
  private final @Nullable SmartPsiElementPointer<JspFile> myContext;
  private final TldProvider[] myProviders;
  private volatile boolean myCompleted;

  public UriFactoryMap(@NotNull Supplier<Module> module, @Nullable SmartPsiElementPointer<JspFile> context, TldProvider @NotNull ... providers) {
    myModule = module;
    myContext = context;
    myProviders = providers;
  }

  @Override
  public synchronized XmlFile get(Object key) {
    if (!(key instanceof String uri)) return null;
    if (containsKey(uri)) return super.get(uri);
    Module module = myModule.get();
    if (module == null) return null;
    JspFile context = myContext == null ? null : myContext.getElement();
    XmlFile file = null;
    for (TldProvider provider : myProviders) {
      file = provider.getTldFileByUri(uri, module, context);
      if (file != null) break;
    }
    put(uri, file);
    return file;
  }

  public boolean isCompleted() {
    return myCompleted;
  }

  public void setCompleted(boolean completed) {
    myCompleted = completed;
  }

  /** The uris that name a file. */
  public synchronized String @NotNull [] getUris() {
    return entrySet().stream().filter(entry -> entry.getValue() != null).map(Map.Entry::getKey).toArray(String[]::new);
  }
}
