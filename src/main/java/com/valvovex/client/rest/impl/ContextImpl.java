package com.valvovex.client.rest.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valvovex.client.rest.Context;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

public class ContextImpl implements Context, ContextAware {
	final static URI defaultVocabURI = URI.create("http://schema.org/");
	private final static boolean USE_NSTERM_PATTERN = false;
	private final static Pattern PATTERN_NSTERM = Pattern.compile("^([A-Za-z_][A-Za-z0-9_]*):([A-Za-z_][A-Za-z0-9_]*)$");
	private boolean termsMapConstructed;
	/**
	 * Filled lazily by ensureTermsMap. Keys are term names, plus the string value for terms given
	 * as a plain string.
	 */
	private final Map<String,TermImpl> termsMap = new HashMap<String,TermImpl>();
	private final ContextAware parent;
	private final JsonObject json;
	
	ContextImpl(JsonObject json, ContextAware parent) {
		this.json = json;
		this.parent = parent;
	}
	
	@Override
	public URI getBaseURI() {
		return getURI("@base");
	}

	@Override
	public Context getParentContext() {
		return parent != null ? parent.getContext() : null;
	}
	
	@Override
	public Term getTerm(String name) {
		return getTerm(null, name);
	}

	@Override
	public Term getTerm(String namespace, String name) {
		// transform the name using a colon if provided
		if(name.contains(":")) {
			String[] parts = name.split(":");
			if(parts.length == 2 && !parts[0].isEmpty() && !parts[1].isEmpty()) {
				namespace = parts[0];
				name = parts[1];
			}
		}
		
		Term term = null;
		
		if(json != null) {
			// construct the terms map
			ensureTermsMap();
			
			// look up the term by name
			term = termsMap.get(name);
		}
		
		// if this context doesn't have the Term, ask the parent
		if(term == null) {
			Context parentContext = getParentContext();
			if(parentContext != null) {
				term = parentContext.getTerm(namespace, name);
			}
		}
		
		// we can still end up with a null term, like when we declared an
		// empty context (via {}) as the first entry in the context.
		return term == null ? new TermImpl(APIClientImpl.buildNamespacedName(namespace, name), null) : term;
	}
	
	@Override
	public Term getTermForValue(String value) {
		if(json != null) {
			// figure out the URI that matches the value that was passed in
			URI uri = resolveValueURI(value);
			
			// since we can't safely iterate over a Map while it's being updated, ensure that it has been populated
			ensureTermsMap();
			
			// iterate across all of the TermImpl values looking for one with a matching URI
			for(TermImpl term : new CopyOnWriteArrayList<TermImpl>(termsMap.values())) {
				// The value is first turned into a full URI, so a prefixed name and an absolute
				// URI can match the same term.
				if(uri.equals(term.getURI())) {
					return term;
				}
			}
		}
		
		// if we still haven't found a term, ask the parent
		Context parentContext = getParentContext();
		return parentContext != null ? parentContext.getTermForValue(value) : null;
	}
	
	@Override
	public URI getVocabularyURI() {
		URI vocabularyURI = getURI("@vocab");
		if(vocabularyURI == null) {
			// Used only when no context in the chain sets @vocab, so this method never returns
			// null.
			vocabularyURI = defaultVocabURI;
		}
		return vocabularyURI;
	}
	
	protected URI getURI(String uriField) {
		URI uri = null;
		
		if(json != null) {
			JsonElement value = json.get(uriField);
			if(value != null && value.isJsonPrimitive()) {
				uri = URI.create(value.getAsString());
			}
		}
		
		if(uri == null) {
			// A ContextImpl parent is asked for the field directly; other parents through the Context interface.
			Context parentContext = getParentContext();
			if(parentContext instanceof ContextImpl) {
				uri = ((ContextImpl) parentContext).getURI(uriField);
			} else if(parentContext != null) {
				if("@base".equals(uriField)) {
					uri = parentContext.getBaseURI();
				} else if("@vocab".equals(uriField)) {
					uri = parentContext.getVocabularyURI();
				}
			}
		}
		
		return uri;
	}
	
	private void ensureTermsMap() {
		if(!termsMapConstructed) {
			synchronized(termsMap) {
				if(!termsMapConstructed) {
					// Once the map is built the JSON is not read again, so later changes to it are
					// not seen.
					for(Map.Entry<String,JsonElement> entry : json.entrySet()) {
						JsonElement contextEntryJson = entry.getValue();
						
						// Terms can either be expressed as:
						// - a simple String mapping a term definition("@id": "<uri>")
						// - an object containing a term definition ("@id": "<uri>", ...)
						// - special cases like a String/JSON that map to "@base" or "@vocab"
						TermImpl term = new TermImpl(entry.getKey(), contextEntryJson);

						termsMap.put(entry.getKey(), term);
						if(contextEntryJson.isJsonPrimitive()) {
							// make sure that we can look up the term either by its name
							// (ie, "memberOf")
							// or its value (ie, "http://schema.org/memberOf")
							termsMap.put(contextEntryJson.getAsString(), term);
						}
					}
					termsMapConstructed = true;
				}
			}
		}
	}
	
	private URI resolveValueURI(String value) {
		URI uri;
		
		// if there's a slash in the value, it's probably a URI
		if(value.contains("/")) {
			uri = URI.create(value);
		} else {
			String namespace = null;
			if(value.contains(":")) {
				String[] parts = value.split(":");
				if(parts.length == 2 && !parts[0].isEmpty() && !parts[1].isEmpty()) {
					namespace = parts[0];
					value = parts[1];
				}
			}
			// getTerm(namespace) looks the prefix up as a term name. For "schema:name", the URI of
			// the "schema" term is followed by "name".
			uri = URI.create((namespace != null ? getTerm(namespace).getURI() : getVocabularyURI()).toString() + value);
		}
		
		return uri;
	}
	
	@Override
	public Context getContext() {
		return this;
	}	
	
	/**
	 * Definition of a term in a Context.
	 */
	public class TermImpl implements Term {
		final String name;
		final JsonElement json;
		URI uri;
		
		private TermImpl(String name, JsonElement json) {
			this.name = name;
			this.json = json;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public URI getURI() {
			// Computed on first use and then cached.
			if(uri == null) {
				// try to parse the object for an @id tag
				String uriString = null;
				if(json != null && !json.isJsonNull()) {
					if(json.isJsonPrimitive()) {
						uriString = json.getAsString();
					} else {
						JsonObject castedJSON = json.getAsJsonObject();
						if(castedJSON.has("@id")) {
							uriString = castedJSON.get("@id").getAsString();
						}
					}
				}
				
				if(uriString != null) {
					uri = resolveValueURI(uriString);
				}
				
				// if we *still* don't have a URI, just use the name
				if(uri == null) {
					uri = resolveValueURI(name);
				}
			}
			return uri;
		}

		@Override
		public boolean isVocabularyType() {
			if(json != null && !json.isJsonPrimitive() && !json.isJsonNull()) {
				JsonObject castedJSON = json.getAsJsonObject();
				// True for a definition such as {"@id": "...", "@type": "@vocab"}.
				return castedJSON.has("@type") && "@vocab".equals(castedJSON.get("@type").getAsString());
			}
			return false;
		}
		
		@Override
		public boolean isURIType() {
			if(json != null && !json.isJsonPrimitive() && !json.isJsonNull()) {
				JsonObject castedJSON = json.getAsJsonObject();
				// True for a definition such as {"@type": "@id"}, where values are URIs.
				return castedJSON.has("@type") && "@id".equals(castedJSON.get("@type").getAsString());
			}
			return false;
		}
	}
}
