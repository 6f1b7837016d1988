package com.zenriria.ghr.calendar;

/**
 * 日历计算。Activity_04me_calendar_myway只声明了这个类型的字段（sc = null），
 * 月份的计算在它自己的getFirstdatOfMonth / getLastdatOfLastMonth里，这里没有被调用的成员。
 */
public class SpecialCalendar {

}
