/*
 * Writes a Project back to XML in the layout ProjectConfigParser reads. saveConfig builds a DOM
 * with a Project root and a PackageName element, savePage appends one Page per list entry with
 * Data, Parser, Task and Activity children, and saveData walks each data map recursively. The
 * document is serialized by a default Transformer into the target file, and any exception turns
 * into a false return.
 */
package com.auto.parser;

import com.auto.data.Project;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ProjectConfigSave
{
	/**
	 * 保存配置文件
	 * @param project
	 * @param path
	 * @return
	 */
	public boolean saveConfig(Project project, String path, String fileName)
	{
		boolean flag = true;
		File projectPath = new File(path);
		// If the directory cannot be made, createNewFile below throws and the method returns
		// false.
		if (!projectPath.exists())
		{
			projectPath.mkdirs();
		}
		
		try
		{
			//创建一个DocumentBuilderFactory对象  
	        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();  
	        //创建一个DocumentBuilder对象  
	        DocumentBuilder builder = factory.newDocumentBuilder();  
	        //创建一个Document对象  
	        Document document = builder.newDocument();  
	        //设置版本号  
	        document.setXmlVersion("1.0");  
	        
	        //generate root element
	        Element root = document.createElement("Project");
	        document.appendChild(root);
	        
	        Element packageElement = document.createElement("PackageName");
	        packageElement.setTextContent(project.packageName);
	        root.appendChild(packageElement);
	        
	        //generate page config
	        for (int i = 0; i < project.pageList.size(); i++) {
	        	Project.Page page = project.pageList.get(i);
	        	Element pageElement = document.createElement("Page");
		        this.savePage(document, pageElement, page);
		        root.appendChild(pageElement);
	        }
	      
	        //get xmlfile path
	        File file = new File(projectPath, fileName);
	        if (file.exists()) {
	        	file.delete();
	        }
	        file.createNewFile();
	        
	        //generate xml file  
	        TransformerFactory transFactory = TransformerFactory.newInstance();  
	        // newTransformer() with no stylesheet is an identity copy, so the DOM is written as
	        // built, without indentation.
	        Transformer transformer = transFactory.newTransformer();  
	        DOMSource domSource = new DOMSource(document);
	        try (FileOutputStream out = new FileOutputStream(file))
	        {
	        	StreamResult xmlResult = new StreamResult(out);  
	        	transformer.transform(domSource, xmlResult);
	        }
	        System.out.println(file.getAbsolutePath());
			
		}catch(Exception e)
		{
			// The exception is dropped without logging, so callers only see false.
			flag = false;
		}
		
		return flag;
	}
	
	/**
	 * 保存一个页面
	 * @param document
	 * @param pageElement
	 * @param page
	 * @throws Exception
	 */
	private void savePage(Document document, Element pageElement, Project.Page page) throws Exception {
		
		//generate data
		Element dataElement = document.createElement("Data");
		// Every section of the page must be non-null; a null data, parser, task or activity throws
		// here or below and saveConfig returns false.
		dataElement.setAttribute("name", page.data.name);
		
		// Level 0 writes top-level entries as item elements; nested maps are written one level
		// deeper.
		this.saveData(document, dataElement, page.data.dataMap, 0);
		
		pageElement.appendChild(dataElement);
		
		//generate parser
		Element parserElement = document.createElement("Parser");
		parserElement.setAttribute("name", page.parser.name);
		pageElement.appendChild(parserElement);
		
		//generate task
		Element taskElement = document.createElement("Task");
		taskElement.setAttribute("name", page.task.name);
		
		Element reqTypeElement = document.createElement("reqType");
		reqTypeElement.setTextContent(page.task.reqType);
		taskElement.appendChild(reqTypeElement);
		Element httpFrameElement = document.createElement("httpFrameType");
		httpFrameElement.setTextContent(page.task.httpFrameType);
		taskElement.appendChild(httpFrameElement);
		
		pageElement.appendChild(taskElement);
		
		//generate activity
		Element activityElement = document.createElement("Activity");
		activityElement.setAttribute("name", page.activity.name);
		
		Element templeteElement = document.createElement("templete");
		// The template name goes in an attribute and the template text as element content,
		// matching parseActivity in ProjectConfigParser.
		templeteElement.setAttribute("name", page.activity.templeteName);
		templeteElement.setTextContent(page.activity.templete);
		activityElement.appendChild(templeteElement);
		
		pageElement.appendChild(activityElement);
	
		
	}
	
	/**
	 * 保存一个数据类
	 * @param document
	 * @param parentElement
	 * @param dataMap
	 * @throws Exception
	 */
	private void saveData(Document document, Element parentElement, Map<Object, String> dataMap, int level) throws Exception {
			
		Set<Map.Entry<Object, String>> set = dataMap.entrySet();
		Iterator<Map.Entry<Object, String>> iter = set.iterator();
	
		while (iter.hasNext()) {

			Map.Entry<Object, String> entry = iter.next();
			Object key = entry.getKey();
			String type = entry.getValue();
			
			// Tag choice mirrors parseList: the reserved keys become name and className, other
			// entries become item at level 0 and itemN at level N, so a level-1 entry id=String
			// becomes <item1 type="String">id</item1>.
			Element itemElement = null;
			if (key.equals("ChildName"))
			{
				itemElement = document.createElement("name");
			} else if (key.equals("ChildClassName"))
			{
				itemElement = document.createElement("className");
			}else if (level > 0)
			{
				itemElement = document.createElement("item" + level);
			}else
			{
				itemElement = document.createElement("item");
			}
			// A composite entry's key is the nested map itself, so it recurses with level+1; an
			// Array entry at level 0 yields <item type="Array"> holding name, className and item1
			// children.
			if (type.equals("Array") || type.equals("Object")) {
				itemElement.setAttribute("type", type);
				@SuppressWarnings("unchecked")
				Map<Object, String> childMap = (Map<Object, String>)key;
				this.saveData(document, itemElement, childMap, level+1);
			} else {
				// Reserved entries store their value as text with no type attribute;
				// ChildName=user writes <name>user</name>.
				if (key.equals("ChildName") || key.equals("ChildClassName"))
				{
					itemElement.setTextContent(type);
				}else
				{
					itemElement.setAttribute("type", type);
					// key.toString() gives the field name, since plain entries use String keys.
					itemElement.setTextContent(key.toString());
				}
				
			}
			
			parentElement.appendChild(itemElement);
		}
		
	
	}
	
}
