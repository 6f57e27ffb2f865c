/*
 * Empty class with no fields or methods.
 */
package net.londatiga.android;

public class QuickActionBottom {
}
