package com.lorsalin.pusa.base.model.user;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * Holds the cached anchor list as one JSON array in content.
 */
@Entity
public class PeriAnchorsJson {

    @Id
    public long id;

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
