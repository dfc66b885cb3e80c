/*
 * Holds one activity template description read from an XML file.
 */
package com.auto.data;

public class ActivityTemplete
{
	public String fileName;
	public String activityTemplete;
	public String layoutTemplete;
	public String itemLayout;
	public String showName;
	public String detail;
	public String image;
}
