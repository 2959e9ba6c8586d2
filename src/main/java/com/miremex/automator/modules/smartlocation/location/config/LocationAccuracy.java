package com.miremex.automator.modules.smartlocation.location.config;

/**
 * Enumeration of location accuracy levels.
 * 
 */
public enum LocationAccuracy {
	/**
	 * Constants run from least to most accurate, so ordinal() rises with accuracy.
	 */
	LOWEST, LOW, MEDIUM, HIGH;
}
