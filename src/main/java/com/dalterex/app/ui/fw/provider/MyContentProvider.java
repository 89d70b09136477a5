/*
 * Declares a FileProvider subclass that publishes its provider authority as a public constant.
 */
package com.dalterex.app.ui.fw.provider;

import androidx.core.content.FileProvider;

public class MyContentProvider extends FileProvider {
    public static final String CONTENT_AUTHORITY = "com.dalterex.peztio.provider";
}
