/*
 * An empty class with no fields or methods of its own.
 */
package com.obvitor.societyproject;

public class MyObject {
}
