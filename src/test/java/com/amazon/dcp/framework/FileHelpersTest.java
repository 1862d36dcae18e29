/*
 * Checks that FileHelpers.readAll returns a file's full text when multi-byte UTF-8 characters make
 * the file's byte length larger than its character count.
 */
package com.amazon.dcp.framework;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileHelpersTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void readAllReturnsTheTextOfAFileWithMultiByteCharacters() throws Exception {
        File file = folder.newFile("text.txt");
        Files.write(file.toPath(), "héllo €".getBytes(StandardCharsets.UTF_8));

        try (FileReader reader = new FileReader(file, StandardCharsets.UTF_8)) {
            // The file holds 7 characters but 10 bytes (é takes two and € three in UTF-8), so
            // file.length() passes a byte count larger than the number of characters readAll will
            // get.
            assertEquals("héllo €", FileHelpers.readAll(reader, file.length()));
        }
    }
}
