/*
 * Turns the Project model into FreeMarker data maps and edits the Android manifest. getDataMap
 * flattens a page's nested data map into a root map whose Parent entry holds numbered Params
 * strings and a ChildClassList of inner-class maps built recursively by getChildMap. getParser,
 * getTask, getActivity and getLayout build small flat maps from values passed in, and isList tells
 * whether the data is a single Array entry. addActivity appends an activity element to
 * AndroidManifest.xml, keeping a backup copy to restore on failure.
 */
package com.auto.parser;

import com.auto.data.Project;
import com.common.io.FileCopy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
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

/**
 * 自动生成项目
 */
public class ProjectGenerate
{

	/**
	 * 判断是否为数组
	 * @param data
	 * @return
	 */
	public boolean isList(Project.Data data)
	{
		// True only when the map has exactly one entry and its type is Array; an empty map or any
		// second entry gives false.
		boolean isList = false;
		Set<Map.Entry<Object, String>> set = data.dataMap.entrySet();
		Iterator<Map.Entry<Object, String>> iter = set.iterator();
		if (iter.hasNext()) {

			Map.Entry<Object, String> entry = iter.next();
			String type = entry.getValue();
			if (data.dataMap.size() == 1 && type.equals("Array")) {
				isList = true;
			}
		}
		
		return isList;
	}
	
	/**
	 * 获取数据结构
	 * @param data
	 * @param packageName
	 * @return
	 */
	public Map<String, Object> getDataMap(Project.Data data, String packageName) {

		Map<String, Object> rootMap = new LinkedHashMap<String, Object>();
		Map<String, Object> parentMap = new LinkedHashMap<String, Object>();
		List<Map<String, Object>> childList = new ArrayList<Map<String, Object>>();
		
		rootMap.put("PackageName", packageName);
		// import and isList are stored as the strings "null" and "false" and overwritten below in
		// the Array cases.
		rootMap.put("import", "null");
		rootMap.put("ClassName", data.name);
		rootMap.put("Parent", parentMap);
		rootMap.put("isList", "false");

		Set<Map.Entry<Object, String>> set = data.dataMap.entrySet();
		Iterator<Map.Entry<Object, String>> iter = set.iterator();
		// index counts every entry, so Params numbers follow map order such as Params0, Params1;
		// the lone-array case uses up index 0 without adding a Params entry.
		int index = 0;
		int dataNum = data.dataMap.size();
		while (iter.hasNext()) {

			Map.Entry<Object, String> entry = iter.next();
			Object key = entry.getKey();
			String type = entry.getValue();
			if (type.equals("Array")) {
				// With more than one entry an Array becomes a List field of the root class and its
				// class map is collected into childList.
				if (dataNum > 1) {
					
					rootMap.put("import", "java.util.List;");
					
					@SuppressWarnings("unchecked")
					Map<Object, String> childDataMap = (Map<Object, String>)key;
					Map<String, Object> childMap = this.getChildMap(childDataMap, childList, null);
					// childList receives nested classes first, added inside getChildMap, and this
					// class last; the reverse below puts outer classes first.
					childList.add(childMap);
					String childName = (String)childMap.get("ChildName");
					String childClassName = (String)childMap.get("ChildClassName");
					// An Array with ChildName items and ChildClassName Item at index 2 gives
					// Params2 = "List<Item> items".
					parentMap.put("Params"+ index,"List<" + childClassName + "> " + childName);
					// ChildName is dropped after use while ChildClassName stays in the child map.
					childMap.remove("ChildName");
				} else {
					
					@SuppressWarnings("unchecked")
					Map<Object, String> childDataMap = (Map<Object, String>)key;
					// A lone Array makes the root class itself the element class: its fields are
					// written straight into parentMap, ClassName becomes the child class name and
					// isList becomes "true".
					Map<String, Object> childMap = this.getChildMap(childDataMap, childList, parentMap);
					String childClassName = (String)childMap.get("ChildClassName");
					rootMap.put("ClassName", childClassName);
					rootMap.put("isList", "true");
					// childMap is parentMap itself here, so these removals clear the reserved keys
					// getChildMap put into it.
					childMap.remove("ChildName");
					childMap.remove("ChildClassName");
				}
			} else if (type.equals("Object")){

				@SuppressWarnings("unchecked")
				Map<Object, String> childDataMap = (Map<Object, String>)key;
				Map<String, Object> childMap = this.getChildMap(childDataMap, childList, null);
				childList.add(childMap);
				String childName = (String)childMap.get("ChildName");
				String childClassName = (String)childMap.get("ChildClassName");
				parentMap.put("Params"+ index,childClassName + " " + childName);
				childMap.remove("ChildName");
			} else {
				// A plain entry becomes "type name", so id=String at index 0 gives Params0 =
				// "String id".
				parentMap.put("Params"+ index,type + " " + key);
			}
			
			index++;
		}
		
		// Root entries A (holding B) and C are collected as B, A, C and reversed to C, A, B.
		Collections.reverse(childList);
		parentMap.put("ChildClassList", childList);
		
		return rootMap;
	}
	
	/**
	 * 获取子类class数据结构
	 * @param childDataMap
	 * @param childList
	 * @return
	 */
	public Map<String, Object> getChildMap(Map<Object, String> childDataMap, List<Map<String, Object>> childList, Map<String, Object> parentMap) {
		
		Map<String, Object> dataMap = null;
		// With a parentMap the fields merge into that map; otherwise a fresh map is built for a
		// separate class.
		if (parentMap == null) {
			dataMap = new LinkedHashMap<String, Object>();
		} else {
			dataMap = parentMap;
		}
		
		Set<Map.Entry<Object, String>> set = childDataMap.entrySet();
		Iterator<Map.Entry<Object, String>> iter = set.iterator();
		int index = 0;
		while (iter.hasNext()) {

			Map.Entry<Object, String> entry = iter.next();
			Object key = entry.getKey();
			String type = entry.getValue();
			// Reserved keys copy the list's field and class names; index still advances past them,
			// so when both come first, as parseList stores them, the first field is Params2.
			if (key.equals("ChildName"))
			{
				dataMap.put("ChildName", type);
			} else if (key.equals("ChildClassName"))
			{
				dataMap.put("ChildClassName", type);
			}else if (type.equals("Array")) {
				@SuppressWarnings("unchecked")
				Map<Object, String> nestedDataMap = (Map<Object, String>)key;
				Map<String, Object> childMap = this.getChildMap(nestedDataMap, childList, null);

				String childName = (String)childMap.get("ChildName");
				String childClassName = (String)childMap.get("ChildClassName");
				dataMap.put("Params"+ index, "List<" + childClassName + "> " + childName);
				// The nested class is added after its own recursion, so deeper classes enter
				// childList before this one.
				childList.add(childMap);
				// childList holds this same map object, so removing ChildName after the add still
				// affects the collected entry.
				childMap.remove("ChildName");
			} else if (type.equals("Object")){

				@SuppressWarnings("unchecked")
				Map<Object, String> nestedDataMap = (Map<Object, String>)key;
				Map<String, Object> childMap = this.getChildMap(nestedDataMap, childList, null);
				String childName = (String)childMap.get("ChildName");
				String childClassName = (String)childMap.get("ChildClassName");
				dataMap.put("Params"+ index,childClassName + " " + childName);
				childList.add(childMap);
				childMap.remove("ChildName");
			} else {
				dataMap.put("Params"+ index,type + " " + key);
			}
			index++;
		}

		if (parentMap == null) {
			// ClassEnd is set only on separate class maps, not when fields merge into the root's
			// Parent map.
			dataMap.put("ClassEnd", "}");
		}
		
		return dataMap;
	}

	
	/**
	 * 获取Parser
	 * @param parser
	 * @param packageName
	 * @param dataClassName
	 * @return
	 */
	public Map<String, Object> getParser(Project.Parser parser, String packageName, String dataClassName) {

		Map<String, Object> rootMap = new LinkedHashMap<String, Object>();
		rootMap.put("PackageName",packageName);
		rootMap.put("ClassName",parser.name);
		rootMap.put("DataClassName",dataClassName);

		return rootMap;
	}
	
	/**
	 * 获取Task
	 * @param task
	 * @param packageName
	 * @param parserName
	 * @return
	 */
	public Map<String, Object> getTask(Project.Task task, String packageName, String parserName) {

		Map<String, Object> rootMap = new LinkedHashMap<String, Object>();
		rootMap.put("PackageName",packageName);
		rootMap.put("ClassName",task.name);
		rootMap.put("ReqType",task.reqType);
		rootMap.put("ParserName", parserName);

		return rootMap;
	}
	
	/**
	 * 获取Activity
	 * @param activity
	 * @param packageName
	 * @param dataName
	 * @param taskName
	 * @param layoutName
	 * @return
	 */
	public Map<String, Object> getActivity(Project.Activity activity, String packageName, String dataName, String taskName, String layoutName) {

		Map<String, Object> rootMap = new LinkedHashMap<String, Object>();
		rootMap.put("PackageName",packageName);
		rootMap.put("ClassName",activity.name);
		rootMap.put("DataName",dataName);
		rootMap.put("TaskName",taskName);
		rootMap.put("LayoutName",layoutName);

		return rootMap;
	}
	
	/**
	 * 获取Layout
	 * @return
	 */
	public Map<String, Object> getLayout() {

		Map<String, Object> rootMap = new LinkedHashMap<String, Object>();
		// title is the string "null", the only key the layout map carries.
		rootMap.put("title","null");

		return rootMap;
	}
	
	/**
	 * Copies AndroidManifest.xml to auto/backup, appends an activity, and copies the backup back
	 * on any failure, then throws the failure on to the caller.
	 */
	public void addActivity(String packageName, String activityName) throws Exception
	{
		File file = null;
		File backFile = null;
		File backPath = new File("auto/backup");
		if (!backPath.exists()) {
			backPath.mkdirs();
		}
		try
		{
			file = new File("AndroidManifest.xml");	
			backFile = new File(backPath, "AndroidManifest.xml");
			// The backup is taken before any edit, so a failure at any later step can copy the
			// original back.
			FileCopy.forTransfer(file, backFile);
			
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
			
			
			Element activityElement = document.createElement("activity");
			// setAttribute is not namespace-aware, so android:name is stored as a literal
			// attribute name.
			activityElement.setAttribute("android:name", packageName + "." + activityName);
			activityElement.setAttribute("android:configChanges", "keyboardHidden|orientation");
			activityElement.setAttribute("android:screenOrientation", "portrait");
			activityElement.setAttribute("android:label", "@string/app_name");
			
			// The first application element anywhere in the manifest receives the activity;
			// without one, appendChild on null throws and the backup is copied back.
			Element applicationElement = (Element)rootElement.getElementsByTagName("application").item(0);
			applicationElement.appendChild(activityElement);
			
		    TransformerFactory transFactory = TransformerFactory.newInstance();  
		    Transformer transformer = transFactory.newTransformer();  
		    DOMSource domSource = new DOMSource(document);
		    // Opening this stream truncates the manifest, so a transform failure leaves it partial
		    // until the backup is copied over it.
		    try (FileOutputStream out = new FileOutputStream(file))
		    {
		    	StreamResult xmlResult = new StreamResult(out);  
		    	transformer.transform(domSource, xmlResult);
		    }
			
		}catch(Exception e)
		{
			e.printStackTrace();
			if (file != null && backFile != null)
			{
				try
				{
					// Restore errors are printed but do not replace the original exception
					// rethrown below.
					FileCopy.forTransfer(backFile, file);
				}catch(Exception e1)
				{	
					e1.printStackTrace();
				}
				
			}
			throw e;
		}
	}

}
