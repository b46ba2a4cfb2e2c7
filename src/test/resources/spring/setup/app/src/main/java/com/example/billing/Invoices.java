/*
 * Class with a lazy-init ComponentScan of its own package, com.example.billing, and no boot
 * annotation.
 */
package com.example.billing;

import org.springframework.context.annotation.ComponentScan;

@ComponentScan(lazyInit = true)
public class Invoices {
}
