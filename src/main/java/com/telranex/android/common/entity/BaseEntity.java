/*
 * Serializable base for entities; in this class the text constructor does nothing with its
 * argument.
 */
package com.telranex.android.common.entity;

import java.io.Serializable;

/**
 * Base of the app's entities that are kept whole (Serializable). One may be made from its text;
 * the subclass keeps what it needs of it.
 */
public class BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public BaseEntity() {
    }

    public BaseEntity(String content) {
    }
}
