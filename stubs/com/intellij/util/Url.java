// Stand-in for the IDE host's parsed URL.
package com.intellij.util;

public record Url(String getScheme, String getPath) {
}
