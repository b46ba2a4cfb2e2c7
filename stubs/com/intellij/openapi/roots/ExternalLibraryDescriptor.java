// Stand-in for the IDE host's description of a library by Maven coordinates and a version range.
package com.intellij.openapi.roots;

public class ExternalLibraryDescriptor {
  private final String myGroupId;
  private final String myArtifactId;
  private final String myMinVersion;
  private final String myMaxVersion;

  public ExternalLibraryDescriptor(String groupId, String artifactId, String minVersion, String maxVersion) {
    myGroupId = groupId;
    myArtifactId = artifactId;
    myMinVersion = minVersion;
    myMaxVersion = maxVersion;
  }

  public String getLibraryGroupId() {
    return myGroupId;
  }

  public String getLibraryArtifactId() {
    return myArtifactId;
  }

  public String getMinVersion() {
    return myMinVersion;
  }

  public String getMaxVersion() {
    return myMaxVersion;
  }
}
