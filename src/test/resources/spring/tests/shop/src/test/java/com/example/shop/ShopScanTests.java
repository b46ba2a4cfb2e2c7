/*
 * Boot test class that scans com.example.shop.config for configuration properties classes.
 */
package com.example.shop;

import org.springframework.boot.context.properties.ConfigurationPropertiesScan;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
@ConfigurationPropertiesScan("com.example.shop.config")
class ShopScanTests {
}
