/*
 * Round-trip tests for the project config: pages built in memory are saved with ProjectConfigSave,
 * read back with ProjectConfigParser and compared field by field, and ProjectConfigDelete is
 * checked to drop one page by index. Each test starts from an emptied working directory via
 * Workspace.reset, so config and manifest files exist only when a test writes them. The static
 * builders page, child and project are also used by ProjectGenerateTest.
 */
package com.auto.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.auto.data.Project;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class ProjectConfigTest
{
	/**
	 * Relative to the working directory that Workspace empties before each test.
	 */
	private static final String CONFIG = "auto/projectConfig.xml";

	@Before
	public void setUp() throws Exception
	{
		Workspace.reset();
	}

	/** 按DataFrame和ChildData的方式建一个页面：String字段、Object和含有Object的Array */
	static Project.Page page(Project project, String name)
	{
		// A nested child class is a map whose ChildName and ChildClassName entries name the field
		// and its class, followed by its own fields. It is used as a key in its parent map with
		// the value "Object" or "Array", so items is a list of Item, each holding an int id and a
		// Tag object.
		Map<Object, String> tag = child("tag", "Tag");
		tag.put("label", "String");
		Map<Object, String> items = child("items", "Item");
		items.put("id", "int");
		items.put(tag, "Object");
		Map<Object, String> owner = child("owner", "Owner");
		owner.put("login", "String");

		// Page parts are inner classes of Project, so each is created through the project
		// instance.
		Project.Page page = project.new Page();
		page.data = project.new Data();
		page.data.name = name;
		page.data.dataMap = new LinkedHashMap<Object, String>();
		page.data.dataMap.put("title", "String");
		page.data.dataMap.put(owner, "Object");
		page.data.dataMap.put(items, "Array");
		page.parser = project.new Parser();
		page.parser.name = name + "Parser";
		page.task = project.new Task();
		page.task.name = name + "Task";
		page.task.reqType = "POST";
		page.task.httpFrameType = "Volley";
		page.activity = project.new Activity();
		page.activity.name = name + "Activity";
		page.activity.templete = "ActionBarActivity.xml";
		// Same text the template test expects as the shipped descriptor's showName.
		page.activity.templeteName = "ActionBar样式的基础模板";
		return page;
	}

	static Map<Object, String> child(String name, String className)
	{
		// Insertion order keeps ChildName and ChildClassName ahead of the fields the caller adds.
		Map<Object, String> map = new LinkedHashMap<Object, String>();
		map.put("ChildName", name);
		map.put("ChildClassName", className);
		return map;
	}

	static Project project(String... pageNames)
	{
		Project project = new Project();
		project.packageName = "com.example.demo";
		for (String name : pageNames)
		{
			// Pages keep argument order, which is the order the parser returns them and the order
			// deletePage indexes.
			project.pageList.add(page(project, name));
		}
		return project;
	}

	private static void assertSamePage(Project.Page expected, Project.Page actual)
	{
		assertEquals(expected.data.name, actual.data.name);
		// toString walks the nested maps in order, so it compares order and nesting at once
		assertEquals(expected.data.dataMap.toString(), actual.data.dataMap.toString());
		assertEquals(expected.parser.name, actual.parser.name);
		assertEquals(expected.task.name, actual.task.name);
		assertEquals(expected.task.reqType, actual.task.reqType);
		assertEquals(expected.task.httpFrameType, actual.task.httpFrameType);
		assertEquals(expected.activity.name, actual.activity.name);
		assertEquals(expected.activity.templete, actual.activity.templete);
		assertEquals(expected.activity.templeteName, actual.activity.templeteName);
	}

	@Test
	public void startReadsThePackageFromTheManifestWhenThereIsNoConfig() throws Exception
	{
		// With no config file the parser returns an empty project instead of failing, and
		// parsePackageName gives null until a manifest exists.
		ProjectConfigParser parser = new ProjectConfigParser();
		Project project = parser.parse(CONFIG);
		assertTrue(project.pageList.isEmpty());
		assertNull(project.packageName);
		assertNull("no manifest: Main shows its error and exits", parser.parsePackageName());

		Workspace.write("AndroidManifest.xml", "<manifest package=\"com.example.demo\"><application/></manifest>");
		assertEquals("com.example.demo", parser.parsePackageName());
	}

	@Test
	public void savedPagesParseBackWithTheirNestedChildClasses() throws Exception
	{
		Project project = project("User", "Order");
		// Changed after the pages are built, so the parsed value can only come from what was
		// saved.
		project.packageName = "com.example.renamed";
		// Directory and file name are passed separately; together they make CONFIG.
		assertTrue(new ProjectConfigSave().saveConfig(project, "auto/", "projectConfig.xml"));

		Project parsed = new ProjectConfigParser().parse(CONFIG);
		assertEquals("com.example.renamed", parsed.packageName);
		assertEquals(2, parsed.pageList.size());
		assertSamePage(project.pageList.get(0), parsed.pageList.get(0));
		assertSamePage(project.pageList.get(1), parsed.pageList.get(1));
	}

	@Test
	public void deleteRemovesOnlyThePageAtTheIndex() throws Exception
	{
		Project project = project("First", "Middle", "Last");
		new ProjectConfigSave().saveConfig(project, "auto/", "projectConfig.xml");

		// Deleting index 1 of First, Middle, Last must leave First and Last, in that order, at
		// indexes 0 and 1.
		assertTrue(new ProjectConfigDelete().deletePage(1, CONFIG));
		Project parsed = new ProjectConfigParser().parse(CONFIG);
		assertEquals(2, parsed.pageList.size());
		assertSamePage(project.pageList.get(0), parsed.pageList.get(0));
		assertSamePage(project.pageList.get(2), parsed.pageList.get(1));

		// With two pages left, index 2 is out of range: the call must return false and leave the
		// file byte for byte unchanged.
		String before = Workspace.read(CONFIG);
		assertFalse(new ProjectConfigDelete().deletePage(2, CONFIG));
		assertEquals(before, Workspace.read(CONFIG));
	}
}
