/*
 * Loads project settings from XML with DOM. parsePackageName reads the package attribute of
 * AndroidManifest.xml, and parse rebuilds a Project from a config file in the layout
 * ProjectConfigSave writes, walking each Page element and filling its Data, Parser, Task and
 * Activity through the private helpers. Data items of type Array or Object nest recursively and
 * are stored as maps used as keys of the parent map. Failures are printed and reported as a null
 * result instead of thrown.
 */
package com.auto.parser;

import com.auto.data.Project;

import java.io.File;
import java.io.FileInputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ProjectConfigParser
{
	/**
	 * 从AndroidManifest.xml获取包名
	 * @return
	 */
	public String parsePackageName()
	{
		// Stays null if the manifest is missing or malformed; a root without a package attribute
		// gives an empty string instead, since that is what getAttribute returns.
		String packageName = null;
		File file = new File("AndroidManifest.xml");
		try (FileInputStream inputStream = new FileInputStream(file))
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// 不解析外部实体
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(inputStream);
			Element rootElement = document.getDocumentElement();
			
			packageName = rootElement.getAttribute("package");
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return packageName;
	}
	
	/**
	 * 分析配置文件
	 * @param path
	 * @return
	 */
	public Project parse(String path)
	{
		Project project = new Project();
		File file = new File(path);
		try
		{
			// A missing file is not an error: parse then returns an empty Project with no pages,
			// while any exception returns null.
			if (file.exists())
			{
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// 不解析外部实体
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document document;
				try (FileInputStream inputStream = new FileInputStream(file))
				{
					document = builder.parse(inputStream);
				}
				Element rootElement = document.getDocumentElement();
				
				// Throws, and so makes parse return null, when PackageName is absent or empty,
				// because item(0) or getFirstChild then returns null.
				project.packageName = rootElement.getElementsByTagName("PackageName").item(0).getFirstChild().getNodeValue();
	
				NodeList nodeList = rootElement.getElementsByTagName("Page");
				for (int i = 0; i < nodeList.getLength(); i++) {
					Project.Page page = project.new Page();
					Element pageElement = (Element)nodeList.item(i);
					
					// Each section lookup searches all descendants of the page; a missing section
					// gives null, the helper's first call on it throws, and the whole parse fails.
					Element dataElement = (Element)pageElement.getElementsByTagName("Data").item(0);
					page.data = this.parseData(project, dataElement);
					
					Element parserElement = (Element)pageElement.getElementsByTagName("Parser").item(0);
					page.parser = this.parseParser(project, parserElement);
					
					Element taskElement = (Element)pageElement.getElementsByTagName("Task").item(0);
					page.task = this.parseTask(project, taskElement);
					
					Element activityElement = (Element)pageElement.getElementsByTagName("Activity").item(0);
					page.activity = this.parseActivity(project, activityElement);
					
					project.pageList.add(page);
				}
				
				return project;
			}
		}catch(Exception e)
		{
			project = null;
			e.printStackTrace();
		}
		
		
		return project;
	}
	
	/**
	 * 分析数据结构
	 * @param dataElement
	 * @return
	 * @throws Exception
	 */
	private Project.Data parseData(Project project, Element dataElement) throws Exception
	{	
		Project.Data data = project.new Data();
		data.name = dataElement.getAttribute("name");
		data.dataMap = new LinkedHashMap<Object, String>();
		
		NodeList itemList = dataElement.getElementsByTagName("item");
		for (int i = 0; i < itemList.getLength(); i++) {
			Element itemElement = (Element)itemList.item(i);
			String type = itemElement.getAttribute("type");
			// Composite items become a nested map used as the key, with the type as value; for
			// example <item type="Object"><name>user</name><className>User</className><item1
			// type="String">id</item1></item> becomes key {ChildName=user, ChildClassName=User,
			// id=String} mapped to Object.
			if (type.equals("Array") || type.equals("Object")) {
				data.dataMap.put(this.parseList(itemElement, 1), type);
			} else {
				// A plain item's text is the field name and its type attribute the field type; an
				// item with no text throws.
				String name = itemElement.getFirstChild().getNodeValue();
				data.dataMap.put(name, type);
			}

		}
		
		return data;
	}
	
	/**
	 * 分析递归的list
	 * @param listElement
	 * @return
	 * @throws Exception
	 */
	private Map<Object, String> parseList(Element listElement, int level) throws Exception
	{
		Map<Object, String> map = new LinkedHashMap<Object, String>();
		// The first name and className in document order are taken, so each list's own tags must
		// come before its nested items.
		String listName = listElement.getElementsByTagName("name").item(0).getFirstChild().getNodeValue();
		String childClassName = listElement.getElementsByTagName("className").item(0).getFirstChild().getNodeValue();
		// These two reserved keys carry the list's field and class names; a plain field literally
		// named ChildName or ChildClassName would overwrite them.
		map.put("ChildName", listName);
		map.put("ChildClassName", childClassName);
		
		// The level suffix separates this list's items from deeper ones: level 1 reads item1, its
		// composite children read item2, and so on.
		NodeList itemList = listElement.getElementsByTagName("item" + level);
		for (int i = 0; i < itemList.getLength(); i++) {
			Element itemElement = (Element)itemList.item(i);
			String type = itemElement.getAttribute("type");
			if (type.equals("Array") || type.equals("Object")) {
				map.put(this.parseList(itemElement, level + 1), type);
			} else {
				String name = itemElement.getFirstChild().getNodeValue();
				map.put(name, type);
			}
		}
		
		return map;
	}
	
	/**
	 * 分析数据解析
	 * @param parserElement
	 * @return
	 * @throws Exception
	 */
	private Project.Parser parseParser(Project project, Element parserElement) throws Exception
	{	
		Project.Parser parser = project.new Parser();
		parser.name = parserElement.getAttribute("name");
		
		return parser;
	}
	
	/**
	 * 分析网络任务
	 * @param taskElement
	 * @return
	 * @throws Exception
	 */
	private Project.Task parseTask(Project project, Element taskElement) throws Exception
	{	
		Project.Task task = project.new Task();
		task.name = taskElement.getAttribute("name");
		// reqType and httpFrameType must both be present with text, or the whole parse returns
		// null.
		task.reqType = taskElement.getElementsByTagName("reqType").item(0).getFirstChild().getNodeValue();
		task.httpFrameType = taskElement.getElementsByTagName("httpFrameType").item(0).getFirstChild().getNodeValue();
		
		return task;
	}
	
	/**
	 * 分析Activity
	 * @param activityElement
	 * @return
	 * @throws Exception
	 */
	private Project.Activity parseActivity(Project project, Element activityElement) throws Exception
	{	
		Project.Activity activity = project.new Activity();
		activity.name = activityElement.getAttribute("name");
		Element templeteElement = (Element)activityElement.getElementsByTagName("templete").item(0);
		// The first templete child supplies both the template name attribute and the template
		// text.
		activity.templeteName = templeteElement.getAttribute("name");
		activity.templete = templeteElement.getFirstChild().getNodeValue();

		return activity;
	}
	
}
