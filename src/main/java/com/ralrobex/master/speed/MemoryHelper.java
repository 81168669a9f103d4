/*
 * Empty class: it declares no fields or methods, so it adds no behaviour.
 */
package com.ralrobex.master.speed;

public class MemoryHelper {
}
