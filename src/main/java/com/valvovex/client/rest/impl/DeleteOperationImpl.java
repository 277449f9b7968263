/*
 * Exposes HTTP DELETE for a resource by forwarding both delete calls unchanged to the ResourceImpl
 * it was built with.
 */
package com.valvovex.client.rest.impl;

import com.valvovex.client.rest.DeleteOperation;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Operation for HTTP DELETE
 */
public class DeleteOperationImpl extends BaseOperationImpl implements DeleteOperation {
	protected DeleteOperationImpl(ResourceImpl resource) {
		super(resource);
	}

	@Override
	public void delete() throws IOException {
		resource.delete();		
	}

	@Override
	public void delete(Map<String, String> parameters, Map<String, List<String>> headers) throws IOException {
		// Parameters and headers pass through as given, without copying or checking.
		resource.delete(parameters, headers);
	}

	
}
