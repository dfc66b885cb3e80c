/*
 * Reads the files under templete/activity/ accepted by a ".xml" suffix filter into
 * ActivityTemplete records. parseConfig lists the files and hands each one to parserActivity,
 * which parses it with DOM and copies the text of six child elements through getNodeValue. A file
 * that fails to open or parse yields a null entry in the returned list rather than stopping the
 * scan.
 */
package com.auto.parser;

import com.auto.data.ActivityTemplete;
import com.common.io.SuffixFileFilter;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ActivityParser
{
	public List<ActivityTemplete> parseConfig()
	{
		List<ActivityTemplete> activityList = new ArrayList<ActivityTemplete>();
		File listFile = new File("templete/activity/");
		File[] files = listFile.listFiles(new SuffixFileFilter(".xml"));
		// listFiles gives null when the directory is absent: the list stays empty.
		if (files == null) {
			return activityList;
		}
		for (int i = 0; i < files.length; i++) {
			activityList.add(parserActivity(files[i]));
		}
		
		return activityList;
	}
	
	/**
	 * Wraps the path in a File and delegates; a relative path resolves against the working
	 * directory.
	 */
	public ActivityTemplete parserActivity(String path)
	{
		File file = new File(path);
		return parserActivity(file);
	}
	
	public ActivityTemplete parserActivity(File file)
	{
		ActivityTemplete templete = new ActivityTemplete();
		templete.fileName = file.getName();
		try (FileInputStream inputStream = new FileInputStream(file))
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// 不解析外部实体
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(inputStream);
			Element rootElement = document.getDocumentElement();
			
			templete.activityTemplete = this.getNodeValue(rootElement, "ActivityTemplete");
			templete.layoutTemplete = this.getNodeValue(rootElement, "LayoutTemplete");
			templete.itemLayout = this.getNodeValue(rootElement, "ItemLayoutTemplete");
			
			templete.showName = this.getNodeValue(rootElement, "ShowName");
			templete.detail = this.getNodeValue(rootElement, "Detail");
			templete.image = this.getNodeValue(rootElement, "Image");
			System.out.println(templete.activityTemplete);
		}catch(Exception e)
		{
			e.printStackTrace();
			templete = null;
		}
		return templete;
	}
	
	private String getNodeValue(Element element, String tagName)
	{
		// getElementsByTagName searches all descendants, so a nested element with the same tag can
		// match; only the first match in document order is used.
		Element tagElement = (Element)element.getElementsByTagName(tagName).item(0);
		if (tagElement == null) {
			return null;
		}
		
		// An empty element such as <Detail/> has no child node and yields null rather than an
		// empty string.
		if (tagElement.getFirstChild() == null) {
			return null;
		}
		
		// Returns the first child node's value only; for a text node that is its text.
		return tagElement.getFirstChild().getNodeValue();
	}
}
