// Stand-in for the properties plug-in's file of a properties file on disk, read by java.util.Properties.
package com.intellij.lang.properties.psi.impl;

import com.intellij.lang.properties.PropertiesLanguage;
import com.intellij.lang.properties.psi.PropertiesFile;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;

import java.io.IOException;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public final class PropertiesFileImpl extends PsiFileImpl implements PropertiesFile {
  private static final IFileElementType FILE = new IFileElementType("PROPERTIES_FILE", PropertiesLanguage.INSTANCE);
  private static final IElementType TEXT = new IElementType("PROPERTIES_TEXT", PropertiesLanguage.INSTANCE);
  private static final FileType TYPE = new FileType() {
    @Override
    public String getName() {
      return "Properties";
    }

    @Override
    public String getDefaultExtension() {
      return "properties";
    }
  };

  public PropertiesFileImpl(PsiManager manager, VirtualFile file) {
    super(manager, file, PropertiesLanguage.INSTANCE, TYPE);
  }

  /** No properties tree is built: the file holds one leaf with its whole text. */
  @Override
  protected FileElement buildTree(CharSequence text) {
    FileElement file = new FileElement(FILE, text);
    file.rawAddChild(new LeafPsiElement(TEXT, text));
    return file;
  }

  @Override
  public Map<String, String> getNamesMap() {
    Properties properties = new Properties();
    try {
      properties.load(new StringReader(getText()));
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    Map<String, String> result = new LinkedHashMap<>();
    for (String name : properties.stringPropertyNames()) result.put(name, properties.getProperty(name));
    return result;
  }
}
