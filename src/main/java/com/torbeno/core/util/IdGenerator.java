package com.torbeno.core.util;

import android.view.View;

/**
 * Ids for views made in code; they do not clash with the ids of the resources.
 */
public class IdGenerator {
	private static final IdGenerator instance = new IdGenerator();

	public static IdGenerator getInstance() {
		return instance;
	}

	public int nextId() {
		return View.generateViewId();
	}
}
