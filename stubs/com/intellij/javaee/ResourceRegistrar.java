// Stand-in for the IDE host's registrar of standard XML resources (DTDs and schemas by URL).
package com.intellij.javaee;

public interface ResourceRegistrar {
}
