/*
 * End-to-end tests of code generation. A page is saved and parsed, then generate renders the bean,
 * parser, task, activity and layout templates through MakerCode into the working directory and
 * registers the activity in the manifest. The outputs are checked by text fragments, the bean by
 * compiling it, and the layout by parsing it as XML. setUp gives each test a fresh directory
 * holding the copied template tree and a manifest with an application element. Other tests cover
 * addActivity's backup and restore of the manifest and ActivityParser's template listing.
 */
package com.auto.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.auto.data.ActivityTemplete;
import com.auto.data.Project;
import com.auto.maker.MakerCode;

import java.io.File;
import java.io.StringReader;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.tools.ToolProvider;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Test;
import org.xml.sax.InputSource;

public class ProjectGenerateTest
{
	/**
	 * Declares the android namespace and an application element; the no-application test shows how
	 * addActivity behaves without the latter.
	 */
	private static final String MANIFEST = "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"com.example.demo\">"
			+ "<application android:label=\"demo\"/></manifest>";
	/**
	 * Output root for package com.example.demo, built the same way generate builds pathStr.
	 */
	private static final String SRC = "src/com/example/demo/";

	@Before
	public void setUp() throws Exception
	{
		Workspace.reset();
		Workspace.copyTemplates();
		Workspace.write("AndroidManifest.xml", MANIFEST);
	}

	/** 按Main.GenListener的步骤生成一个页面（三个选框都选中） */
	private static void generate(Project project, Project.Page page) throws Exception
	{
		ProjectGenerate gen = new ProjectGenerate();
		// For example, com.example.demo becomes src/com/example/demo/.
		String pathStr = "src/" + project.packageName.replace(".", "/") + "/";
		new File(pathStr + "bean").mkdirs();
		new File(pathStr + "parser").mkdirs();
		new File(pathStr + "task").mkdirs();
		new File("res/layout/").mkdirs();
		// Computed once and passed as the string "true" or "false" to the parser, task and
		// activity templates, which then emit either the single-object or the List form.
		String isList = Boolean.toString(gen.isList(page.data));
		MakerCode makerCode = new MakerCode();

		// Each setDir selects the folder that the following process calls load templates from:
		// templete/ for Data.ftl, the volley folder for the parser and task, activity/volley for
		// the activity, and activity/ for the layout.
		makerCode.setDir(new File("templete/"));
		makerCode.process(gen.getDataMap(page.data, project.packageName), "Data.ftl", new File(pathStr + "bean", page.data.name + ".java"));
		makerCode.setDir(new File("templete/net/volley/"));
		Map<String, Object> parserMap = gen.getParser(page.parser, project.packageName, page.data.name);
		parserMap.put("isList", isList);
		makerCode.process(parserMap, "Parser.ftl", new File(pathStr + "parser", page.parser.name + ".java"));
		// Takes the parser class name so the task can call it, for example new
		// UserParser().parse(response) in UserTask.
		Map<String, Object> taskMap = gen.getTask(page.task, project.packageName, page.parser.name);
		taskMap.put("isList", isList);
		taskMap.put("DataClassName", page.data.name);
		makerCode.process(taskMap, "Task.ftl", new File(pathStr + "task", page.task.name + ".java"));

		// The descriptor names both the activity and the layout template files used below.
		ActivityTemplete templete = new ActivityParser().parserActivity("templete/activity/" + page.activity.templete);
		// For example, UserActivity becomes User and then activity_user; replace removes every
		// occurrence of "Activity", not only a suffix.
		String layoutName = "activity_" + page.activity.name.replace("Activity", "").toLowerCase();
		makerCode.setDir(new File("templete/activity/volley/"));
		Map<String, Object> activityMap = gen.getActivity(page.activity, project.packageName, page.data.name, page.task.name, layoutName);
		activityMap.put("isList", isList);
		activityMap.put("ReqType", page.task.reqType);
		makerCode.process(activityMap, templete.activityTemplete, new File(pathStr, page.activity.name + ".java"));
		makerCode.setDir(new File("templete/activity/"));
		makerCode.process(gen.getLayout(), templete.layoutTemplete, new File("res/layout/", layoutName + ".xml"));
		// Runs last, after every file is rendered, adding the activity entry to
		// AndroidManifest.xml.
		gen.addActivity(project.packageName, page.activity.name);
	}

	private static void assertContains(String text, String... parts)
	{
		for (String part : parts)
		{
			assertTrue("missing " + part + " in\n" + text, text.contains(part));
		}
	}

	private static void assertCompiles(String path)
	{
		// Compiles into classes/ under the working directory; null streams mean the compiler uses
		// the standard streams, and 0 means success. The file is compiled alone, so the bean must
		// not depend on other generated classes.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", "classes", path));
	}

	private static void assertWellFormedXml(String text) throws Exception
	{
		// A malformed document throws, which fails the test.
		DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(text)));
	}

	@Test
	public void generateWritesEveryFileFromTheSavedPage() throws Exception
	{
		// Generation uses the parsed project rather than the built one, so it sees only what the
		// config file keeps.
		new ProjectConfigSave().saveConfig(ProjectConfigTest.project("User"), "auto/", "projectConfig.xml");
		Project project = new ProjectConfigParser().parse("auto/projectConfig.xml");
		generate(project, project.pageList.get(0));

		String bean = Workspace.read(SRC + "bean/User.java");
		assertContains(bean, "package com.example.demo.bean;", "import java.util.List;", "class User",
				"String title;", "Owner owner;", "List<Item> items;",
				"class Owner", "String login;", "class Item", "int id;", "Tag tag;", "class Tag", "String label;");
		assertCompiles(SRC + "bean/User.java");
		assertContains(Workspace.read(SRC + "parser/UserParser.java"), "package com.example.demo.parser;",
				"import com.example.demo.bean.User;", "class UserParser", "public User parse(String response)", "User.class");
		assertContains(Workspace.read(SRC + "task/UserTask.java"), "package com.example.demo.task;", "class UserTask",
				"Request.Method.POST", "new UserParser().parse(response)", "void onSuccess(User result)");
		assertContains(Workspace.read(SRC + "UserActivity.java"), "package com.example.demo;", "class UserActivity extends ActionBarActivity",
				"R.layout.activity_user", "new UserTask(this)", "onSuccess(User result)");
		assertWellFormedXml(Workspace.read("res/layout/activity_user.xml"));
		assertContains(Workspace.read("AndroidManifest.xml"), "<activity", "android:name=\"com.example.demo.UserActivity\"");
	}

	@Test
	public void aPageHoldingOneArrayGeneratesTheListForm() throws Exception
	{
		Project project = new Project();
		project.packageName = "com.example.demo";
		Project.Page page = ProjectConfigTest.page(project, "Items");
		Map<Object, String> item = ProjectConfigTest.child("items", "Items");
		item.put("id", "long");
		// The only entry is an Array whose child class name equals the page name, so isList is
		// true and the list element class is Items itself.
		page.data.dataMap = new LinkedHashMap<Object, String>(Collections.singletonMap(item, "Array"));
		ProjectGenerate gen = new ProjectGenerate();
		assertTrue(gen.isList(page.data));
		assertFalse("an Array beside another field is a field, not a list", gen.isList(ProjectConfigTest.page(project, "User").data));

		generate(project, page);
		String bean = Workspace.read(SRC + "bean/Items.java");
		assertContains(bean, "class Items", "long id;");
		assertCompiles(SRC + "bean/Items.java");
		assertContains(Workspace.read(SRC + "parser/ItemsParser.java"), "public List<Items> parse(String response)");
		assertContains(Workspace.read(SRC + "task/ItemsTask.java"), "void onSuccess(List<Items> result)");
		assertContains(Workspace.read(SRC + "ItemsActivity.java"), "onSuccess(List<Items> result)");
	}

	@Test
	public void addActivityRestoresTheManifestWhenItHasNoApplication() throws Exception
	{
		ProjectGenerate gen = new ProjectGenerate();
		gen.addActivity("com.example.demo", "LoginActivity");
		// The first call copies the untouched manifest to auto/backup before editing it.
		assertEquals(MANIFEST, Workspace.read("auto/backup/AndroidManifest.xml"));
		assertContains(Workspace.read("AndroidManifest.xml"), "<activity", "android:name=\"com.example.demo.LoginActivity\"");

		// Without an application element the edit must throw, and the manifest must be left
		// exactly as it was before the call.
		String noApplication = "<manifest package=\"com.example.demo\"></manifest>";
		Workspace.write("AndroidManifest.xml", noApplication);
		try
		{
			gen.addActivity("com.example.demo", "LoginActivity");
			fail("生成 must report the failed manifest edit");
		}catch(Exception e)
		{
		}
		assertEquals(noApplication, Workspace.read("AndroidManifest.xml"));
	}

	@Test
	public void theTemplateDialogListsTheShippedDescriptor() throws Exception
	{
		// A file that is not a descriptor sits in the folder, and only the one shipped descriptor
		// may be listed.
		Workspace.write("templete/activity/notes.txt", "not a descriptor");
		List<ActivityTemplete> list = new ActivityParser().parseConfig();
		assertEquals(1, list.size());
		ActivityTemplete templete = list.get(0);
		assertEquals("ActionBarActivity.xml", templete.fileName);
		assertEquals("ActionBar样式的基础模板", templete.showName);
		assertTrue(templete.detail.length() > 0);
		// The image and layout are found under templete/activity/ and the activity template under
		// its volley subfolder, matching the folders generate passes to setDir.
		assertTrue(new File("templete/activity/" + templete.image).isFile());
		assertTrue(new File("templete/activity/volley/" + templete.activityTemplete).isFile());
		assertTrue(new File("templete/activity/" + templete.layoutTemplete).isFile());
	}
}
