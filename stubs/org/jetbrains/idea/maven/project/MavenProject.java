// Stand-in for the Maven plug-in's project: read from a pom.xml (its own coordinates, the parent's
// group and version where it names none, and the plugins of <build>).
package org.jetbrains.idea.maven.project;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.jetbrains.idea.maven.model.MavenId;
import org.jetbrains.idea.maven.model.MavenPlugin;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class MavenProject {
  private final MavenId myMavenId;
  private final List<MavenPlugin> myPlugins;

  private MavenProject(MavenId mavenId, List<MavenPlugin> plugins) {
    myMavenId = mavenId;
    myPlugins = plugins;
  }

  /**
   * Reads the raw pom, so a ${...} value stays literal, unlike the plug-in's resolved model.
   */
  public static MavenProject read(File pom) throws IOException, JDOMException {
    Document document = new SAXBuilder().build(pom);
    Element root = document.getRootElement();
    Namespace ns = root.getNamespace();
    Element parent = root.getChild("parent", ns);
    String groupId = text(root, "groupId", ns, parent);
    String version = text(root, "version", ns, parent);
    List<MavenPlugin> plugins = new ArrayList<>();
    // Only this pom's build plugins are read, not ones a parent pom passes on as the plug-in's
    // project does.
    Element build = root.getChild("build", ns);
    Element pluginsElement = build == null ? null : build.getChild("plugins", ns);
    if (pluginsElement != null) {
      for (Object child : pluginsElement.getChildren("plugin", ns)) {
        Element plugin = (Element)child;
        String pluginGroup = plugin.getChildTextTrim("groupId", ns);
        plugins.add(new MavenPlugin(pluginGroup == null ? "org.apache.maven.plugins" : pluginGroup, plugin.getChildTextTrim("artifactId", ns),
                                    plugin.getChildTextTrim("version", ns), plugin.getChild("configuration", ns)));
      }
    }
    return new MavenProject(new MavenId(groupId, root.getChildTextTrim("artifactId", ns), version), plugins);
  }

  private static String text(Element root, String name, Namespace ns, Element parent) {
    String value = root.getChildTextTrim(name, ns);
    return value == null && parent != null ? parent.getChildTextTrim(name, ns) : value;
  }

  public MavenId getMavenId() {
    return myMavenId;
  }

  public List<MavenPlugin> getPlugins() {
    return myPlugins;
  }
}
