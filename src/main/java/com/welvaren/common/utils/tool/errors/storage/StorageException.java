package com.welvaren.common.utils.tool.errors.storage;

/**
 * A storage path that cannot be used.
 */
public class StorageException extends Exception {

    public StorageException(String message) {
        super(message);
    }
}
