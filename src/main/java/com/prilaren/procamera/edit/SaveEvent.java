/*
 * Declares an empty class with no fields or methods, so an instance can carry meaning only through
 * its type.
 */
package com.prilaren.procamera.edit;

public class SaveEvent {
}
