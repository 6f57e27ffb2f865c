/*
 * Empty class with no fields or methods, so it carries no data.
 */
package ru.sytero.database.model;

public class ForgotPasswordDAO {
}
