/*
 * Orders products by item number with String.compareTo, which is lexicographic and case-sensitive,
 * so "A10" sorts before "A9"; equal numbers compare as 0.
 */
package com.torbeno.android.frepat;

import com.torbeno.android.frepat.adapter.ProductItem;

import java.util.Comparator;

class ItemNoComparator implements Comparator{
	final CacheOrderTask owner;
	ItemNoComparator(CacheOrderTask owner){this.owner=owner;}
    public int compareItemNo( ProductItem pi1, ProductItem pi2){
  	String s1=pi1.getItemNo();
  	String s2=pi2.getItemNo();
  	return (s1.compareTo(s2));
  }
	public int compare(Object arg0, Object arg1) {
		return compareItemNo((ProductItem)arg0,(ProductItem)arg1);
	}

}
