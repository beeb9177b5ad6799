/*
 * Pairs a code with a display label. toString returns the label, or null if it is unset, so views
 * that render items through toString show the label.
 */
package com.torbeno.android.frepat.adapter;

public class CodeLabel {
	private String code;
	private String label;
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	
	@Override
	public String toString(){
		return this.label;		
	}
	
	

}
