// Stand-in for the properties plug-in's file of a properties file on disk, read by java.util.Properties.
package com.intellij.lang.properties.psi.impl;

import com.intellij.lang.properties.PropertiesLanguage;
import com.intellij.lang.properties.psi.PropertiesFile;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.CompositeElement;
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
  private static final IElementType PROPERTY = new IElementType("PROPERTY", PropertiesLanguage.INSTANCE);
  private static final IElementType KEY = new IElementType("KEY", PropertiesLanguage.INSTANCE);
  /**
   * A private type here; the plug-in's file reports PropertiesFileType.INSTANCE.
   */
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

  /**
   * Each line that holds a key (not blank, no comment, no continuation of the line before) is a property
   * element of a key leaf and a leaf of the rest of the line; the other lines are text leaves.
   */
  @Override
  protected FileElement buildTree(CharSequence text) {
    FileElement file = new FileElement(FILE, text);
    boolean continued = false;
    for (String line : text.toString().split("(?<=\n)")) {
      String content = line.stripTrailing();
      String body = content.stripLeading();
      if (continued || body.isEmpty() || body.startsWith("#") || body.startsWith("!")) {
        file.rawAddChild(new LeafPsiElement(TEXT, line));
      }
      else {
        // Unlike the plug-in, a backslash-escaped separator still ends the key here.
        int keyEnd = content.length() - body.length();
        while (keyEnd < content.length() && "=: \t".indexOf(content.charAt(keyEnd)) < 0) keyEnd++;
        CompositeElement property = new CompositeElement(PROPERTY) {
          @Override
          protected PsiElement createPsi() {
            return new PropertyPsiElement(this);
          }
        };
        // Separator and value share one leaf and continuation lines stay outside the property,
        // where the plug-in gives key, separator and value tokens.
        property.rawAddChild(new LeafPsiElement(KEY, line.substring(0, keyEnd)));
        if (keyEnd < line.length()) property.rawAddChild(new LeafPsiElement(TEXT, line.substring(keyEnd)));
        file.rawAddChild(property);
      }
      continued = content.endsWith("\\") && (content.length() - content.replaceAll("\\\\+$", "").length()) % 2 == 1;
    }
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
