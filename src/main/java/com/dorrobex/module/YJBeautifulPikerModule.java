/*
 * Exposes a date method to scripts: it reads an optional format, defaulting to yyyy-MM-dd HH:mm,
 * and starts a BeautifulPickerTask that shows the picker and replies later.
 */
package com.dorrobex.module;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

public class YJBeautifulPikerModule extends UZModule {
	
	public YJBeautifulPikerModule(UZWebView webView) {
		super(webView);
	}
    /** 日期选择器*/
    public void jsmethod_date(UZModuleContext moduleContext){
		String format = moduleContext.optString("format", "yyyy-MM-dd HH:mm");
		BeautifulPickerTask task = new BeautifulPickerTask(moduleContext, this.activity(), format);
		task.execute();
    }
}
