package com.valvovex.client.rest;

import java.io.IOException;
import java.net.URI;

/**
 * Visitor callbacks for a streamed entity: its URI and type, each collection member or
 * object-valued property as a nested StreamedEntity, data values, null values and a final
 * completion signal. Every callback except onStreamComplete receives the Context in effect, and
 * property callbacks also get a term URI and an index.
 */
public interface StreamedPropertyAcceptor
{
    void onUri( URI uri, Context context );

    void onType( URI type, Context context );

    /**
     * Only this callback and onObjectValuedProperty declare IOException, because both are handed a
     * nested StreamedEntity to read or skip.
     */
    void onCollectionMember( StreamedEntity entity, int index, Context context )
        throws IOException;

    void onObjectValuedProperty( URI propertyTerm, int propertyIndex, StreamedEntity entity, Context context )
        throws IOException;
    
    /**
     * The value arrives as a String, and an index separates repeated values of the same term.
     */
    void onDataValuedProperty( URI propertyTerm, int propertyIndex, String stringValue, Context context );

    void onNullValuedProperty( URI propertyTerm, int propertyIndex, Context context );

    void onStreamComplete();

    /**
     * Default implementation for subclasses that override only the callbacks they need. The only
     * two methods with a body are the ones given a nested StreamedEntity, and each calls skip on
     * it. The rest do nothing.
     */
    public static class Adapter
        implements StreamedPropertyAcceptor
    {
        @Override
        public void onUri( URI uri, Context context )
        {

        }

        @Override
        public void onType( URI type, Context context )
        {

        }

        @Override
        public void onCollectionMember( StreamedEntity entity, int index, Context context )
            throws IOException
        {
            // skip may throw IOException, which is why this default declares it.
            entity.skip();
        }

        @Override
        public void onObjectValuedProperty( URI propertyTerm, int propertyIndex, StreamedEntity entity,
                                            Context context )
            throws IOException
        {
            entity.skip();
        }

        @Override
        public void onDataValuedProperty( URI propertyTerm, int propertyIndex, String stringValue, Context context )
        {
        }

        @Override
        public void onNullValuedProperty( URI propertyTerm, int propertyIndex, Context context )
        {
        }

        @Override
        public void onStreamComplete()
        {
        }
    }
}
