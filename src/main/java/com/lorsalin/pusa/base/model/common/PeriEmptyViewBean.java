package com.lorsalin.pusa.base.model.common;

/**
 * The row shown when a list has nothing to show. It carries no data; its class is the MultiType key
 * of the empty-view binder.
 */
public class PeriEmptyViewBean {
}
