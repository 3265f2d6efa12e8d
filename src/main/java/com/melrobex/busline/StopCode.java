package com.melrobex.busline;

/**
 * A stop's code and the direction it serves.
 */
public class StopCode {
	public String code;
	public String direction;

	public StopCode(String code, String direction) {
		this.code = code;
		this.direction = direction;
	}
}
