package com.lorsalin.pusa.base.model.common;

/**
 * Data of GET /pusa/peri/question-answer/load. Nothing in the app calls that endpoint or reads a
 * member, so the class holds no field.
 */
public class PeriQuestionAnswerVo {
}
