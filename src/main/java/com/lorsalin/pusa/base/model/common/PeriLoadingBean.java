package com.lorsalin.pusa.base.model.common;

/**
 * The loading-more footer row. It carries no data; its class is the MultiType key of the loading
 * binder.
 */
public class PeriLoadingBean {
}
