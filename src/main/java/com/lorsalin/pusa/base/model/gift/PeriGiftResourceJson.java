package com.lorsalin.pusa.base.model.gift;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * Holds the gift list as one JSON array in content.
 */
@Entity
public class PeriGiftResourceJson {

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
