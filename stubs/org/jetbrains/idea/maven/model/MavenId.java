// Stand-in for the Maven plug-in's coordinates of an artifact.
package org.jetbrains.idea.maven.model;

public record MavenId(String groupId, String artifactId, String version) {
  public String getGroupId() {
    return groupId;
  }

  public String getArtifactId() {
    return artifactId;
  }

  public String getVersion() {
    return version;
  }
}
