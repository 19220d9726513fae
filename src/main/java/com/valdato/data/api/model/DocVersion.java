package com.valdato.data.api.model;

/**
 * DocVersion
 * <p>
 * A model class for keeping track of document versions
 * between Android clients and the core API servers.
 *
 */
public final class DocVersion {
    /**
     * This holds only the version number, with no document key.
     */
    public int  version;
}
