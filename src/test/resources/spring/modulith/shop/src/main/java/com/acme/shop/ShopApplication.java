/*
 * Boot application class at com.acme.shop; Spring Modulith treats its direct subpackages as the
 * application's modules.
 */
package com.acme.shop;

import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class ShopApplication {
}
