package com.dalterex.app.core.modules.album.model;

/**
 * A file in the phone's album.
 */
public class VBaseFile {
}
