/*
 * Empty common base of the head, question and foot items.
 */
package com.prilaren.jalrodex.data.model;

public class RvBaseItem {
}
