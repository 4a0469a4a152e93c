/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.belmevel.bacwar.render;

public final class EmptyHolder {
}
