package com.lorsalin.pusa.base.model.common;

/**
 * The add-picture cell at the end of the photo grid of the publish screen. It carries no data; its
 * class is the MultiType key of the cell's binder.
 */
public class PeriAddPictureBean {
}
