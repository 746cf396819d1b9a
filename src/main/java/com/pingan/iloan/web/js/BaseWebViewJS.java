/*
 * stores the activity and web view passed to the constructor in protected fields that subclasses
 * read.
 */
package com.pingan.iloan.web.js;

import com.pingan.iloan.activity.BaseWebActivity;
import com.pingan.iloan.web.IloanWebView;

/**
 * base class for all other JavaScript bridge classes
 */
public class BaseWebViewJS
{
	protected IloanWebView webView;

	protected BaseWebActivity baseWebActivity;
	
	/**
	 * nothing here checks either argument for null; each is stored as given.
	 */
	public BaseWebViewJS(BaseWebActivity aBaseWebActivity, IloanWebView aWebView)
	{
		baseWebActivity = aBaseWebActivity;
		webView = aWebView;
	}
}
