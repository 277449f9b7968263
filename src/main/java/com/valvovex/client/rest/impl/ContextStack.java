/*
 * Layers several JSON-LD contexts. Lookups search from the most recently pushed context down to
 * the first and return the first non-null answer for the vocabulary, the base URI and terms.
 */
package com.valvovex.client.rest.impl;

import com.valvovex.client.rest.Context;

import java.net.URI;
import java.util.Stack;

/**
 * Represents a stack of multiple Contexts in the path leading up to the root.
 */
@SuppressWarnings("serial")
class ContextStack extends Stack<Context> implements Context, ContextAware {
	/**
	 * Cached stack of all but the top context, built on the first call to getParentContext.
	 */
	private ContextStack parentStack;

	@Override
	public URI getVocabularyURI() {
		URI retVal = null;
		// Searches top-down, so the innermost @vocab wins.
		for(int i=elementCount - 1; i >= 0; i--) {
			Context thisContext = elementAt(i);
			retVal = thisContext.getVocabularyURI();
			if(retVal != null) {
				break;
			}
		}
		return retVal;
	}

	@Override
	public URI getBaseURI() {
		URI retVal = null;
		for(int i=elementCount - 1; i >= 0; i--) {
			Context thisContext = elementAt(i);
			retVal = thisContext.getBaseURI();
			if(retVal != null) {
				break;
			}
		}
		return retVal;
	}

	@Override
	public Context getParentContext() {
		Context retVal;
		// A single context has no parent. Otherwise, for a stack [A, B, C] the parent holds [A,
		// B]; it is built once and then reused.
		if(elementCount == 1) {
			retVal = null;
		} else {
			if(parentStack == null) {
				parentStack = new ContextStack();
				parentStack.addAll(this.subList(0, elementCount - 1));
			}
			retVal = parentStack;
		}
		return retVal;
	}

	@Override
	public Term getTerm(String termName) {
		Term retVal = null;
		// Iterates from the top, so a term defined in a later context overrides one defined in an
		// earlier context.
		for(int i=elementCount - 1; i >= 0; i--) {
			Context thisContext = elementAt(i);
			retVal = thisContext.getTerm(termName);
			if(retVal != null) {
				break;
			}
		}
		return retVal;
	}	
	
	@Override
	public Term getTerm(String namespace, String name) {
		Term retVal = null;
		for(int i=elementCount - 1; i >= 0; i--) {
			Context thisContext = elementAt(i);
			retVal = thisContext.getTerm(namespace, name);
			if(retVal != null) {
				break;
			}
		}
		return retVal;
	}
	
	@Override
	public Term getTermForValue(String value) {
		Term retVal = null;
		for(int i=elementCount - 1; i >= 0; i--) {
			Context thisContext = elementAt(i);
			retVal = thisContext.getTermForValue(value);
			if(retVal != null) {
				break;
			}
		}
		return retVal;
	}

	@Override
	public Context getContext() {
		return this;
	}
}
