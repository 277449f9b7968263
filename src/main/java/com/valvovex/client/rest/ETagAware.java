package com.valvovex.client.rest;

/**
 * Objects that are {@link ETagAware} keep track of an
 * entity tag (ETag), which is an identifier to keep track of whether
 * an object has changed.
 */
public interface ETagAware
{
    /**
     * Set the ETag for this object.
     * 
     * @param eTag
     *            The new ETag to set.
     * @return This object.
     */
    public ETagAware setETag( String eTag );

    /**
     * Resource extends this interface, so every resource carries a tag for its own version.
     */
    public String getETag();
}
