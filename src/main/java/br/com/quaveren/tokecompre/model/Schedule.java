/*
 * Pairs a day label with the hour strings offered that day. Both are kept as given text with no
 * parsing or checks, and hours is null after the no-argument constructor.
 */
package br.com.quaveren.tokecompre.model;

import java.io.Serializable;
import java.util.List;

/**
 * A day offered for scheduled orders ("Hoje", a date...) and its hours.
 */
public class Schedule implements Serializable {

	private static final long serialVersionUID = 1453918402271983551L;

	private String date;
	private List<String> hours;

	public Schedule() {
	}

	public Schedule(String date, List<String> hours) {
		this.date = date;
		this.hours = hours;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public List<String> getHours() {
		return hours;
	}

	public void setHours(List<String> hours) {
		this.hours = hours;
	}
}
