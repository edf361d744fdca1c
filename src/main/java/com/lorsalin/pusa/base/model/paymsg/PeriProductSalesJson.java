package com.lorsalin.pusa.base.model.paymsg;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * Holds the product info as one JSON object in content.
 */
@Entity
public class PeriProductSalesJson {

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
