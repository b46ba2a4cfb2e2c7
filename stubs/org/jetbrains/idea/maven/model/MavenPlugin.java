// Stand-in for the Maven plug-in's build plugin of a project: coordinates and <configuration>.
package org.jetbrains.idea.maven.model;

import org.jdom.Element;

public final class MavenPlugin {
  private final String myGroupId;
  private final String myArtifactId;
  private final String myVersion;
  private final Element myConfiguration;

  public MavenPlugin(String groupId, String artifactId, String version, Element configuration) {
    myGroupId = groupId;
    myArtifactId = artifactId;
    myVersion = version;
    myConfiguration = configuration;
  }

  public String getGroupId() {
    return myGroupId;
  }

  public String getArtifactId() {
    return myArtifactId;
  }

  public String getVersion() {
    return myVersion;
  }

  public Element getConfigurationElement() {
    return myConfiguration;
  }

  public String getDisplayString() {
    return myGroupId + ":" + myArtifactId + ":" + myVersion;
  }
}
