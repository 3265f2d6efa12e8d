package com.melrobex.busline;

/**
 * One row of the cnbusw table: a line with its route, times, kind, company, note and fare.
 */
public class BusLine {
	public int _id;
	public String name;
	public String fromStop;
	public String toStop;
	public String shijian;
	public String kind;
	public String gjgs;
	public String note;
	public String piao;
}
