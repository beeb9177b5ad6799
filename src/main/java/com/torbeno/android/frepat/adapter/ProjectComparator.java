/*
 * Orders projects for PhotoProjectAdapter's TreeSet by a text key built from the has-file flag as
 * 0 or 1, the year-month and the name. Because the flag comes first, every project without files
 * sorts before any project with files. Projects whose keys are equal compare as 0, and the set
 * keeps only one of them.
 */
package com.torbeno.android.frepat.adapter;

import java.util.Comparator;

/**
 * 專案的比較函數
 */
class ProjectComparator implements Comparator {
	final PhotoProjectAdapter outer;

	ProjectComparator(PhotoProjectAdapter outer) {
		this.outer = outer;
	}

	public int compareItems(ProjectItem o1, ProjectItem o2) {
		StringBuffer o1KeyBuf = new StringBuffer();
		StringBuffer o2KeyBuf = new StringBuffer();
		// The keys are compared as strings, e.g. a key starting with 0 sorts before one starting
		// with 1 whatever follows, and a null name is appended as the text "null".
		o1KeyBuf.append(o1.hasFile() ? 1 : 0).append(o1.getYearMonth())
				.append(o1.getName());
		o2KeyBuf.append(o2.hasFile() ? 1 : 0).append(o2.getYearMonth())
				.append(o2.getName());
		return o1KeyBuf.toString().compareTo(o2KeyBuf.toString());
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		// The casts throw ClassCastException if anything other than a ProjectItem is compared.
		return compareItems((ProjectItem) arg0,
				(ProjectItem) arg1);
	}
}
