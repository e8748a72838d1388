/*
 * Loads a whole file into memory in one call, either as bytes or decoded as UTF-8 text; read
 * errors surface as IOException.
 */
package de.obvitix.mobile.base.utils.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileReader {

    public static byte[] getBytesFromFile(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }

    /**
     * The whole file as UTF-8 text.
     */
    public static String getTextFromFile(File file) throws IOException {
        return new String(getBytesFromFile(file), StandardCharsets.UTF_8);
    }
}
