package ru.sytero.database.model;

/**
 * Common view of search results that promises only a destination string; SearchDAO implements it.
 */
public interface SearchItem {
    public String getDestination();
}
