/*
 * Orders products by the formatted update date followed by item number, with the operands swapped
 * so keys sort in descending string order; keys that compare equal count as one element in a
 * TreeSet.
 */
package com.torbeno.android.frepat;

import com.torbeno.android.frepat.adapter.ProductItem;
import com.torbeno.core.StringUtils;

import java.util.Comparator;

class SellDateComparator implements Comparator{

	final CacheOrderTask owner;
	SellDateComparator(CacheOrderTask owner){this.owner=owner;}
    public int compareSellDate(ProductItem pi1, ProductItem pi2){
    String s1=StringUtils.dateFormat.format(pi1.getUpdateDate())+pi1.getItemNo();
    String s2=StringUtils.dateFormat.format(pi2.getUpdateDate())+pi2.getItemNo();
  	return (s2.compareTo(s1));
  }
	public int compare(Object arg0, Object arg1) {
		return compareSellDate((ProductItem)arg0,(ProductItem)arg1);
	}

}
