/*
 * Declares an empty abstract class with no fields, methods or constructors.
 */
package com.dalvavio.hindikeyboard;

public abstract class	AbstractBase 
{
}
