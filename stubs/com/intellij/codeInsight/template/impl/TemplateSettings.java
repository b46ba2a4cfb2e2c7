// Stand-in for the IDE host's live-template settings: the templates by key and group. They are the
// bundled ones, read from the template sets the "defaultLiveTemplates" extensions of plugin.xml name
// (a template's value is text with $NAME$ variables); no user templates are kept.
package com.intellij.codeInsight.template.impl;

import com.intellij.openapi.application.ApplicationManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class TemplateSettings {
  private static final TemplateSettings INSTANCE = new TemplateSettings();

  public static @NotNull TemplateSettings getInstance() {
    return INSTANCE;
  }

  public @Nullable TemplateImpl getTemplate(@NotNull String key, @NotNull String group) {
    // The bundled sets are parsed again on every call; the IDE keeps loaded templates, user ones
    // included.
    for (TemplateImpl template : getBundledTemplates()) {
      if (template.getKey().equals(key) && template.getGroupName().equals(group)) return template;
    }
    return null;
  }

  private static List<TemplateImpl> getBundledTemplates() {
    List<TemplateImpl> result = new ArrayList<>();
    if (ApplicationManager.getApplication() == null) return result;
    for (String path : ApplicationManager.getApplication().getExtensionArea().getExtensionClassNames("com.intellij.defaultLiveTemplates")) {
      try (InputStream stream = TemplateSettings.class.getResourceAsStream(path.endsWith(".xml") ? path : path + ".xml")) {
        if (stream == null) continue;
        Element set = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream).getDocumentElement();
        NodeList templates = set.getElementsByTagName("template");
        for (int i = 0; i < templates.getLength(); i++) {
          Element element = (Element)templates.item(i);
          TemplateImpl template = new TemplateImpl(element.getAttribute("name"), set.getAttribute("group"));
          // Odd parts are variable names: "for $I$ in" gives text "for ", variable I, text " in".
          // Unlike the IDE, the template's variable elements and options are ignored.
          String[] parts = element.getAttribute("value").split("\\$", -1);
          for (int part = 0; part < parts.length; part++) {
            if (part % 2 == 0) template.addTextSegment(parts[part]);
            else template.addVariable(parts[part], null, null, true);
          }
          result.add(template);
        }
      }
      catch (Exception e) {
        throw new IllegalStateException("Cannot read the live templates " + path, e);
      }
    }
    return result;
  }
}
