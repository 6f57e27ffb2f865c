package ru.sytero.database.model;

import java.io.Serializable;

/**
 * One entry of "bingData" in the region details. No field of it is read.
 */
public class RegionBingData implements Serializable {

	private static final long serialVersionUID = 1L;

}
