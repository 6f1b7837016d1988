/*
 * Plain holder for one home-list row: public fields and no logic.
 */
package com.zenriria.ghr.bean;

/**
 * 首页列表一行的数据：图片地址、名称、时间、地点
 */
public class HomeListviewBean {

	public String HomePageSportImage;
	public String HomePageSportName;
	public String HomePageSportTime;
	public String HomePageSportAddress;
}
