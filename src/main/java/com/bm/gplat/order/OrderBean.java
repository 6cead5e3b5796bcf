/*
 * Serializable type with no fields, so it carries no data of its own.
 */
package com.bm.gplat.order;

import java.io.Serializable;

public class OrderBean implements Serializable {
}
