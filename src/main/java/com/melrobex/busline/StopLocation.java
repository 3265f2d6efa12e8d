package com.melrobex.busline;

/**
 * A stop's name and coordinates, as read from the cnbus table.
 */
public class StopLocation {
	public String name;
	public String x;
	public String y;

	public StopLocation(String name, String x, String y) {
		this.name = name;
		this.x = x;
		this.y = y;
	}
}
