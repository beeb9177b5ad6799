package com.torbeno.core;

/**
 * 具有資料列表的內容片段
 */
public class BaseFragment extends ContentFragment {
}
