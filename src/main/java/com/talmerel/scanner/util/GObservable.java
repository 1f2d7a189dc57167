package com.talmerel.scanner.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the statuses a part of the scanner reports on to the observers registered with it.
 */
public class GObservable {

	public enum GObservableReportStatus {
		ERROR,
		FATAL
	}

	public interface GObserver {
		void statusReported(GObservableReportStatus status, String message);
	}

	private final List<GObserver> observers = new CopyOnWriteArrayList<GObserver>();

	public void addObserver(GObserver observer) {
		observers.add(observer);
	}

	protected void notifyObservers(GObservableReportStatus status, String message) {
		for (GObserver observer : observers)
			observer.statusReported(status, message);
	}
}
