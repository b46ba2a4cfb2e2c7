/*
 * Checks that the file type matches .imports files only when their parent folder is spring
 * directly inside META-INF. Another extension, META-INF itself, a subfolder of spring, or spring
 * without META-INF all fail.
 */
package com.intellij.spring.boot.spi.lang;

import com.intellij.openapi.vfs.VirtualFile;
import org.junit.jupiter.api.Test;

import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SpringBootImportsFileTypeTest {
  private static boolean isImports(String path) {
    // None of these files is written to disk by the test.
    return SpringBootImportsFileType.INSTANCE.isMyFileType(new VirtualFile(Path.of(path)));
  }

  @Test
  void onlyImportsFilesDirectlyUnderMetaInfSpring() {
    assertTrue(isImports("lib/META-INF/spring/org.springframework.boot.autoconfigure.AutoConfiguration.imports"));
    assertFalse(isImports("lib/META-INF/spring/x.factories"));
    assertFalse(isImports("lib/META-INF/x.imports"));
    assertFalse(isImports("lib/META-INF/spring/sub/x.imports"));
    assertFalse(isImports("spring/x.imports"));
  }
}
