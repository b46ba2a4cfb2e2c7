/*
 * Boot test on a random port that enables ShopProperties explicitly rather than finding it by
 * scanning.
 */
package com.example.shop;

import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@EnableConfigurationProperties(ShopProperties.class)
class ShopWebTests {
}
