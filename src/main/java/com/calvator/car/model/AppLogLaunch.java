/*
 * Holds three private strings: a date, a time and a session id.
 */
package com.calvator.car.model;

public class AppLogLaunch {
	private String date;
	private String time;
	private String session_id;
}
