package com.valvovex.client.rest;

import java.util.List;

/**
 * A Resource that also iterates its members as Entity values, with typed indexed access and two
 * separate counts, member count and total items.
 */
public interface CollectionResource
    extends Resource, Iterable<Entity>
{
    <T extends Entity> List<T> getMembers();

    <T extends Entity> T getMemberAt( int index );

    int getMemberCount();

    int getTotalItems();
}
