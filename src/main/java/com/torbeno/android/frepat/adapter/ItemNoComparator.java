/*
 * Orders SaleSummaryItems by item number, ignoring case. Any other type fails the cast, and a null
 * item number throws.
 */
package com.torbeno.android.frepat.adapter;

import java.util.Comparator;

class ItemNoComparator implements Comparator
{
 public int compareItemNo(SaleSummaryItem a1, SaleSummaryItem a2)
 {
  return a1.getItemNo().compareToIgnoreCase(a2.getItemNo());
 }

 @Override
 public int compare(Object arg0, Object arg1)
 {
  return compareItemNo((SaleSummaryItem) arg0, (SaleSummaryItem) arg1);
 }
}
