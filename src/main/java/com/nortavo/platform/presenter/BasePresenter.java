/*
 * Generic holder of one view reference: attachView sets it, detachView clears it, and a second
 * attach replaces the first.
 */
package com.nortavo.platform.presenter;

/**
 * Holds the attached view. getView() is null after detachView, so callbacks that arrive late
 * guard their view calls.
 */
public abstract class BasePresenter<V> {
	private V view;

	public void attachView(V view) {
		this.view = view;
	}

	public void detachView() {
		view = null;
	}

	public V getView() {
		return view;
	}
}
