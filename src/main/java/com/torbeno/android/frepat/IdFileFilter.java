/*
 * Accepts a file name only when it ends in ".id", matched case-sensitively; the directory argument
 * plays no part.
 */
package com.torbeno.android.frepat;

import java.io.File;
import java.io.FilenameFilter;

// filter for file type *.id
class IdFileFilter implements FilenameFilter {
	final FrePatMainMenuActivity activity;
	
	IdFileFilter(FrePatMainMenuActivity activity) {
		this.activity  = activity;
	}
	
	public boolean accept(File dir, String name) {
		return (name.endsWith(".id"));
	}
    
};
