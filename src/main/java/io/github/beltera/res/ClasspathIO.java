/*
 * Reads a class-path resource through this class's loader, either as a raw InputStream or as a
 * list of text lines.
 */
package io.github.beltera.res;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class ClasspathIO {
    public static List<String> readLines(String classpathResource) {
        try (InputStream stream = open(classpathResource)) {
            return IOUtils.readLines(stream);
        } catch (IOException e) {
            // An IOException from reading or closing is rethrown unchecked, with the resource name
            // in the message.
            throw new RuntimeException("Failed to read " + classpathResource, e);
        }
    }

    public static InputStream open(String classpathResource) {
        return ClasspathIO.class.getClassLoader().getResourceAsStream(classpathResource);
    }
}
