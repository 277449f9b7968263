package com.ralvavex;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Reads a TrueType/OpenType font file's name from its 'name' table: the full font name (name ID 4),
 * or the family name (ID 1) when there is no full name.
 */
public class TTFAnalyzer
{
    private static final int NAME_ID_FAMILY = 1;
    private static final int NAME_ID_FULL = 4;

    /**
     * The font's name, or null when the file cannot be read or is no TrueType/OpenType font.
     */
    public String getTtfFontName(String fontFilename)
    {
        try (RandomAccessFile file = new RandomAccessFile(fontFilename, "r"))
        {
            String fullName = readName(file, NAME_ID_FULL);
            return fullName != null ? fullName : readName(file, NAME_ID_FAMILY);
        }
        catch (IOException e)
        {
            return null;
        }
    }

    private static String readName(RandomAccessFile file, int wantedNameId) throws IOException
    {
        file.seek(0);
        int sfntVersion = file.readInt();
        // 0x00010000 TrueType outlines, 'OTTO' CFF outlines, 'true' old Apple TrueType.
        if (sfntVersion != 0x00010000 && sfntVersion != 0x4F54544F && sfntVersion != 0x74727565)
        {
            return null;
        }
        int numTables = file.readUnsignedShort();
        file.skipBytes(6); // searchRange, entrySelector, rangeShift

        long nameTableOffset = -1;
        for (int i = 0; i < numTables; i++)
        {
            int tag = file.readInt();
            file.skipBytes(4); // checksum
            long offset = file.readInt() & 0xFFFFFFFFL;
            file.skipBytes(4); // length
            if (tag == 0x6E616D65) // 'name'
            {
                nameTableOffset = offset;
                break;
            }
        }
        if (nameTableOffset < 0)
        {
            return null;
        }

        file.seek(nameTableOffset);
        file.skipBytes(2); // format
        int count = file.readUnsignedShort();
        long storageOffset = nameTableOffset + file.readUnsignedShort();

        String macRomanName = null;
        for (int i = 0; i < count; i++)
        {
            long recordPosition = nameTableOffset + 6 + i * 12L;
            file.seek(recordPosition);
            int platformId = file.readUnsignedShort();
            int encodingId = file.readUnsignedShort();
            file.skipBytes(2); // language
            int nameId = file.readUnsignedShort();
            int length = file.readUnsignedShort();
            int offset = file.readUnsignedShort();
            if (nameId != wantedNameId || length == 0)
            {
                continue;
            }

            byte[] bytes = new byte[length];
            file.seek(storageOffset + offset);
            file.readFully(bytes);

            // Unicode and Windows records are UTF-16BE; Macintosh Roman records are one byte a
            // character and are used only when no Unicode record names the font.
            if (platformId == 0 || (platformId == 3 && (encodingId == 0 || encodingId == 1 || encodingId == 10)))
            {
                return new String(bytes, StandardCharsets.UTF_16BE).trim();
            }
            if (platformId == 1 && encodingId == 0 && macRomanName == null)
            {
                macRomanName = new String(bytes, macRoman()).trim();
            }
        }
        return macRomanName;
    }

    private static Charset macRoman()
    {
        return Charset.isSupported("x-MacRoman") ? Charset.forName("x-MacRoman") : StandardCharsets.ISO_8859_1;
    }
}
