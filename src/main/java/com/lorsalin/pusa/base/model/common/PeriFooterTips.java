package com.lorsalin.pusa.base.model.common;

/**
 * The end-of-list footer row. It carries no data; its class is the MultiType key of the footer
 * binder.
 */
public class PeriFooterTips {
}
