/*
 * Checks the icons and location strings that SpringModulithProjectViewNodeDecorator puts on the
 * package directory nodes of the shop sample. Each check builds a PsiDirectoryNode for one package
 * under src/main/java, lets the decorator fill a new PresentationData and reads the result back.
 * Without the spring-modulith-api jar among the module's libraries, the decorator leaves the data
 * empty.
 */
package com.intellij.spring.modulith.projectView;

import com.intellij.host.HostProject;
import com.intellij.icons.AllIcons;
import com.intellij.ide.projectView.PresentationData;
import com.intellij.ide.projectView.impl.nodes.PsiDirectoryNode;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.file.PsiDirectoryImpl;
import com.intellij.spring.modulith.SpringModulithIcons;
import org.junit.jupiter.api.Test;

import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class SpringModulithProjectViewNodeDecoratorTest {
  /**
   * The path is relative to the working directory.
   */
  private static final Path SHOP = Path.of("src/test/resources/spring/modulith/shop");

  private static PresentationData decorate(Module module, String packagePath) {
    PresentationData data = new PresentationData();
    VirtualFile directory = new VirtualFile(SHOP.resolve("src/main/java").resolve(packagePath));
    new SpringModulithProjectViewNodeDecorator().decorate(
      new PsiDirectoryNode(module.getProject(), new PsiDirectoryImpl(PsiManager.getInstance(module.getProject()), directory)), data);
    return data;
  }

  @Test
  void modulesNamedInterfacesNestedAndInternalPackages() {
    // The module lists the spring-modulith-api jar as a library; the second test leaves it out.
    Module module = com.intellij.host.HostModule.create(new HostProject(), "shop", SHOP, List.of(SHOP.resolve("lib/spring-modulith-api-1.3.0.jar")));
    PresentationData inventory = decorate(module, "com/acme/shop/inventory");
    assertEquals(SpringModulithIcons.PackagePublic, inventory.getIcon());
    // Inventory gets Stock as its location string, while orders gets none.
    assertEquals("Stock", inventory.getLocationString());
    PresentationData orders = decorate(module, "com/acme/shop/orders");
    assertEquals(SpringModulithIcons.PackagePublic, orders.getIcon());
    assertNull(orders.getLocationString());
    assertEquals(SpringModulithIcons.PackagePublic, decorate(module, "com/acme/shop/orders/api").getIcon());
    // Below orders, api is public and internal is internal, but inventory's internal package is
    // public, and returns is nested.
    assertEquals(SpringModulithIcons.PackageInternal, decorate(module, "com/acme/shop/orders/internal").getIcon());
    assertEquals(SpringModulithIcons.PackagePublic, decorate(module, "com/acme/shop/inventory/internal").getIcon());
    assertEquals(SpringModulithIcons.PackageNested, decorate(module, "com/acme/shop/orders/returns").getIcon());
    // com/acme/shop itself keeps the plain package icon.
    assertEquals(AllIcons.Nodes.Package, decorate(module, "com/acme/shop").getIcon());
  }

  @Test
  void nothingWithoutTheModulithLibrary() {
    Module module = com.intellij.host.HostModule.create(new HostProject(), "shop", SHOP);
    PresentationData data = decorate(module, "com/acme/shop/inventory");
    // Without the library neither the icon nor the location string is set.
    assertNull(data.getIcon());
    assertNull(data.getLocationString());
  }
}
