/*
 * Kinds of Item; both Item implementations here return null from getType instead of one of these
 * constants.
 */
package ru.sytero.database.model;

public enum ItemType
{
	REGION, PROPERTY, ACTIVITY, PLACE,EVENT,MYBOOKING,
}
