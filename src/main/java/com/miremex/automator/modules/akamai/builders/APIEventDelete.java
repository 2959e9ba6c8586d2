/*
 * Event for the "delete" action, passing that name to APIEventBean.
 */
package com.miremex.automator.modules.akamai.builders;

import com.miremex.automator.modules.akamai.netstorage.APIEventBean;

public class APIEventDelete extends APIEventBean {

	public APIEventDelete() {
		super("delete");
	}

}
