/*
 * Declares an empty class with no fields or methods.
 */
package ru.sytero.view.utils;

public class HtmlStringConstant {
}
