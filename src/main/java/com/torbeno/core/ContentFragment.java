package com.torbeno.core;

import android.os.Bundle;

import com.torbeno.core.om.Phrase;

import java.util.List;
import java.util.TreeMap;

/**
 * 主畫面 main_frameLayout1 中顯示的內容片段
 */
public class ContentFragment extends CoreFragment {

	/**
	 * The menu item ID every newInstance puts under "index"; -1 when none was given.
	 */
	public int getMenuId() {
		Bundle args = getArguments();
		return args == null ? -1 : args.getInt("index", -1);
	}

	/**
	 * 讀取系統參數: the phrases of kind group, PhraseNO mapped to PhraseDESC. An empty map when
	 * the group has none.
	 */
	public TreeMap getCodeMap(int group) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		Phrase phrase = new Phrase();
		phrase.setPhkindNO(group);
		List<Phrase> list = phrase.getPhraseByPhkindNO(HostActivity.dbHelper);
		if (list != null) {
			for (Phrase p : list) {
				map.put(p.getPhraseNO(), p.getPhraseDESC());
			}
		}
		return map;
	}
}
