package com.lorsalin.pusa.base.model.home;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * Holds the home banners as one JSON array in content. It is also the item type of the banner row
 * on the home grid.
 */
@Entity
public class PeriBannersJson {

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
