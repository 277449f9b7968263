/*
 * Scans three fixed font directories for .ttf and .otf files. Each file's absolute path is mapped
 * to the typeface name that TTFAnalyzer reads from it, and files with no readable name are left
 * out.
 */
package com.ralvavex;

import java.io.File;
import java.io.FilenameFilter;
import java.util.HashMap;
import java.util.Map;

public class FontManager
{
    private static final FilenameFilter FONT_FILEFILTER = new FilenameFilter()
    {
        @Override
        public boolean accept(File dir, String filename)
        {
            return filename.endsWith(".ttf") || filename.endsWith(".otf");
        }
    };

    public static Map<String, String> enumerateFonts()
    {
        String[] FONT_DIRS = { "/system/fonts", "/system/font", "/data/fonts" };

        Map<String, String> fontMap = new HashMap<String, String>();
        for (String dirName : FONT_DIRS)
            enumerateFonts(new File(dirName), fontMap);

        // Returns null instead of an empty map when no font was found, so callers must check for
        // null.
        return fontMap.isEmpty() ? null : fontMap;
    }

    public static void enumerateFonts(File fontDir, Map<String, String> fontMap)
    {
        TTFAnalyzer analyzer = new TTFAnalyzer();

        if (!fontDir.exists())
            return;

        File[] files = fontDir.listFiles(FONT_FILEFILTER);

        // listFiles returns null when the path is not a directory or cannot be read; the map is
        // then left unchanged.
        if (files == null)
            return;

        for (File file : files)
        {
            String typefaceName = analyzer.getTtfFontName(file.getAbsolutePath());
            if (typefaceName != null)
                fontMap.put(file.getAbsolutePath(), typefaceName);
        }
    }
}
