package ru.sytero.fragments.pinboards.model;

import java.io.Serializable;

/**
 * One entry of "pinboardControllers" of an online pinboard. No field of it is read.
 */
public class PinboardController implements Serializable {

	private static final long serialVersionUID = 1L;

}
