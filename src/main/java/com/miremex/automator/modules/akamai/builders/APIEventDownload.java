/*
 * Event for the "download" action, passing that name to APIEventBean.
 */
package com.miremex.automator.modules.akamai.builders;

import com.miremex.automator.modules.akamai.netstorage.APIEventBean;

public class APIEventDownload extends APIEventBean {

	public APIEventDownload() {
		super("download");
	}

}
