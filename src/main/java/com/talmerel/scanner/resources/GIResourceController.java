package com.talmerel.scanner.resources;

import com.talmerel.scanner.util.GObservable;

/**
 * Reports the statuses of resource file work to its observers.
 */
public class GIResourceController extends GObservable {
	private static final GIResourceController INSTANCE = new GIResourceController();

	public static GIResourceController getInstance() {
		return INSTANCE;
	}

	public void setStatus(GObservableReportStatus status, String message, Exception e) {
		notifyObservers(status, e == null ? message : message + ": " + e);
	}
}
