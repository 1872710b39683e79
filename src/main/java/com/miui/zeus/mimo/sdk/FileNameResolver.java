/*
 * Maps a source path to a cache file name: the hash of the whole source, followed by a decoded
 * separator and the extension when one of at most four characters is found.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import mimo_1011.strings.codec.StringDecoder;

public class FileNameResolver implements StringConverter {
    private static final int EXTENSION_PADDING = 4;

    // Returns the text after the last dot of the last path segment, if it is short enough.
    private String getExtension(String filename) {
        // 46 and 47 are the char codes of '.' and '/', so a dot that sits inside a directory name
        // is ignored.
        int lastIndexOf = filename.lastIndexOf(46);
        String extension = "";
        // The test lastIndexOf + 6 > length allows at most four characters after the dot. In
        // "a.png" the dot is at 1 and 7 > 5 holds, while in "a.mpeg4" 7 > 7 fails and no extension
        // is kept.
        if (lastIndexOf != -1 && lastIndexOf > filename.lastIndexOf(47) && lastIndexOf + 2 + EXTENSION_PADDING > filename.length()) {
            extension = filename.substring(lastIndexOf + 1, filename.length());
        }
        return extension;
    }

    @Override // com.miui.zeus.mimo.sdk.StringConverter
    public String convert(String source) {
        String extension = getExtension(source);
        // The hash is taken over the full source, extension included.
        source = StringUtils2.hashString(source);
        if (!TextUtils.isEmpty(extension)) {
            return source + StringDecoder.decode(new byte[]{}, "") + extension;
        }
        return source;
    }
}
