package com.valvovex.client.rest.impl;

import com.valvovex.client.rest.Context;

/**
 * Gives access to a Context and to its parent Context.
 */
interface ContextAware {
	Context getContext();
	/**
	 * Null at the root of the chain.
	 */
	Context getParentContext();
}
