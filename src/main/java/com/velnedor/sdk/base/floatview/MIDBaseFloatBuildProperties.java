/*
 * Loads the device's build property file once per instance and answers key lookups with a
 * caller-supplied default.
 */
package com.velnedor.sdk.base.floatview;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The device's build properties, read from /system/build.prop.
 */
public class MIDBaseFloatBuildProperties {
    private final Properties properties = new Properties();

    /**
     * The file is read in the constructor. If it is missing or unreadable, the IOException reaches
     * the caller of newInstance, and no instance exists.
     */
    private MIDBaseFloatBuildProperties() throws IOException {
        InputStream in = new FileInputStream(new File("/system/build.prop"));
        try {
            properties.load(in);
        } finally {
            // The stream is closed even when load throws.
            in.close();
        }
    }

    public static MIDBaseFloatBuildProperties newInstance() throws IOException {
        return new MIDBaseFloatBuildProperties();
    }

    /**
     * Returns defaultValue when the key is absent from the file.
     */
    public String getProperty(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }
}
