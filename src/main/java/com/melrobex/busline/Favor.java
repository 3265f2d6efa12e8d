package com.melrobex.busline;

/**
 * One favourite line and stop pair.
 */
public class Favor {
	public String favLine;
	public String favStop;
}
