/*
 * Holds the in-memory project model: a package name plus an ordered list of pages, each grouping a
 * data class, parser, task and activity description. The inner classes are non-static, so their
 * instances must be created through an enclosing Project.
 */
package com.auto.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 整个项目的数据结构
 */
public class Project
{

	public String packageName;
	public List<Page> pageList;
	
	public Project()
	{
		this.pageList = new ArrayList<Page>();
	}
	public class Page
	{
		public Data data;
		public Parser parser;
		public Task task;
		public Activity activity;
	}

	// 数据结构
	public class Data
	{
		public String name;
		public Map<Object, String> dataMap;
	}

	// 数据解析
	public class Parser
	{
		public String name;
	}

	// 请求任务
	public class Task
	{
		public String name;
		public String reqType;
		public String httpFrameType;
	}

	public class Activity
	{
		public String name;
		public String templete;
		public String templeteName;
		
	}
}
