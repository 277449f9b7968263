/*
 * Shares two Gson type adapters as interface constants: Date travels as its epoch-millisecond
 * number and Uri as its string form. Both use JSON null in each direction for a null value.
 */
package com.valvovex.apps.android.cyrenix.common.helpers;

import android.net.Uri;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Date;

public interface TypeAdapters
{
    TypeAdapter<Date> TYPE_ADAPTER_DATE = new TypeAdapter<Date>()
    {
        @Override
        public void write(JsonWriter out, Date value) throws IOException
        {
            // Boxing to Long lets a null date reach the writer as null, which JsonWriter emits as
            // a JSON null.
            Long time = value == null ? null : value.getTime();
            out.value(time);
        }

        @Override
        public Date read(JsonReader in) throws IOException
        {
            // Expects the epoch-millisecond number or the null written by write().
            if (in.peek() == JsonToken.NULL)
            {
                in.nextNull();
                return null;
            }
            return new Date(in.nextLong());
        }
    };

    TypeAdapter<Uri> TYPE_ADAPTER_URI = new TypeAdapter<Uri>()
    {
        @Override
        public Uri read(JsonReader reader) throws IOException
        {
            // Reads back the string form that write() produces with toString(), or null.
            if (reader.peek() == JsonToken.NULL)
            {
                reader.nextNull();
                return null;
            }
            // A token other than a string, number or null makes nextString throw
            // IllegalStateException.
            return Uri.parse(reader.nextString());
        }

        @Override
        public void write(JsonWriter writer, Uri value) throws IOException
        {
            writer.value(value == null ? null : value.toString());
        }
    };
}
