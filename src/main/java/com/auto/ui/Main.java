/*
 * Main window of a template-based code generator. It loads the project configuration into the
 * shared Global.project and shows one row per page. From those rows it opens DataFrame to add or
 * edit a page, deletes a page, or writes Java and layout files from templates. Global.project is
 * the state that every listener reads and changes. The rows in listPanel are built from its
 * pageList in order, and generation relies on row i standing for page i.
 */
package com.auto.ui;

import com.auto.data.ActivityTemplete;
import com.auto.data.Project;
import com.auto.global.Global;
import com.auto.maker.MakerCode;
import com.auto.parser.ActivityParser;
import com.auto.parser.ProjectConfigDelete;
import com.auto.parser.ProjectConfigParser;
import com.auto.parser.ProjectGenerate;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class Main extends JFrame {

	private static final long serialVersionUID = -5053707180512515026L;
	private JPanel contentPane;
	private JTextField packageText;
	private int firstX = 5; // x position of the rows
	private int firstY = 5; // y position of the first row
	private JScrollPane scrollPane;
	private JPanel listPanel;
	private Dimension dimension = new Dimension(0,0); // preferred size of the list panel
	/**
	 * A single listener instance serves every row. Each row's buttons carry their page index as
	 * the action command, and the listener parses it back.
	 */
	private ModifyListener modifyListener = new ModifyListener();
	private DeleteListener deleteListener = new DeleteListener();

	
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					Main frame = new Main();
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the frame.
	 */
	public Main() {
		setTitle("Android\u4ee3\u7801\u81ea\u52a8\u751f\u6210\u5de5\u5177");
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 685, 448);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// Absolute positioning is used throughout: every child gets explicit bounds, so moving or
		// resizing a control means editing its numbers.
		contentPane.setLayout(null);
		
		JLabel lblPackage = new JLabel("\u5e94\u7528\u7a0b\u5e8f\u5305\u540d");
		lblPackage.setBounds(10, 10, 83, 15);
		contentPane.add(lblPackage);
		
		packageText = new JTextField();
		packageText.setBounds(103, 7, 207, 21);
		contentPane.add(packageText);
		packageText.setColumns(10);
		// The field is display-only. The name is set by the constructor or by PackageListener's
		// input dialog.
		packageText.setEditable(false);
		
		JButton addButton = new JButton("\u6dfb\u52a0");
		addButton.setFont(new Font("\u5b8b\u4f53", Font.PLAIN, 12));
		addButton.setBounds(103, 383, 93, 23);
		addButton.setVerticalAlignment(SwingConstants.BOTTOM);
		addButton.addActionListener(new AddListener());
		contentPane.add(addButton);
		
		scrollPane = new JScrollPane();
		scrollPane.setBounds(10, 35, 650, 344);
		contentPane.add(scrollPane);
		
		listPanel = new JPanel();
		dimension.width = 600;
		dimension.height = 0;
		// A null-layout panel has no computed size. The height starts at 0 and addItem grows it by
		// 40 per row, so the scroll pane scrolls once the rows outgrow the viewport.
		listPanel.setPreferredSize(dimension);
		listPanel.setLayout(null);
		scrollPane.setViewportView(listPanel);
		
		JButton genButton = new JButton("\u751f\u6210");
		genButton.setFont(new Font("\u5b8b\u4f53", Font.PLAIN, 12));
		genButton.setVerticalAlignment(SwingConstants.BOTTOM);
		genButton.addActionListener(new GenListener());
		genButton.setBounds(413, 383, 93, 23);
		contentPane.add(genButton);
		
		JButton packageButton = new JButton("\u66f4\u6539");
		packageButton.setFont(new Font("\u5b8b\u4f53", Font.PLAIN, 12));
		packageButton.setBounds(331, 6, 93, 23);
		packageButton.addActionListener(new PackageListener());
		contentPane.add(packageButton);
		
		// read the project configuration and show its pages
		ProjectConfigParser config = new ProjectConfigParser();
		// A null result goes to the else branch, so after this block Global.project is never null.
		Global.project = config.parse("auto/projectConfig.xml");
		
		if(Global.project != null){
			// Rows are built before the package-name check below, so packageText may show an empty
			// or null name until the fallback fills it.
			initPage();
		}else{
			// an unreadable configuration opens with no pages, as a missing one does
			Global.project = new Project();
		}
		// Both null and empty count as missing. A null from parsePackageName shows a message and
		// then ends the JVM with status 0 before the frame is shown.
		if(Global.project.packageName == null || Global.project.packageName.equals("")){
			String packageName = config.parsePackageName();
			if(packageName == null){
				JOptionPane.showMessageDialog(this, "\u5305\u540d\u8bfb\u53d6\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5\u5f53\u524d\u76ee\u5f55\u4e0b\u7684AndroidManifest.xml\u6587\u4ef6");
				System.exit(0);
			}else{
				packageText.setText(packageName);
				Global.project.packageName = packageName;
			}
		}
		
	}
	
	private void initPage(){
		packageText.setText(Global.project.packageName);
		for(int i = 0; i < Global.project.pageList.size(); i++){
			Project.Page page =Global.project.pageList.get(i);
			// Index i becomes both the row's action command and its vertical position, so rows
			// follow pageList order.
			addItem(i, page);
		}
	}
	
	/**
	 * Adds a row for the given page to the list panel.
	 * @param index position of the page in the page list
	 * @param page the page to show
	 */
	private void addItem(int index, Project.Page page){
		MainItemPanel panel = new MainItemPanel(index, page, modifyListener, deleteListener);
		
		// Rows are 35 pixels tall and 40 apart, leaving a 5-pixel gap; for index 2, y = 5 + 2*40 =
		// 85.
		int y = firstY + index * 40;
		panel.setBounds(firstX, y, 635, 35);	
		listPanel.add(panel);
		// The same Dimension object is changed and set again, so the preferred height stays at 40
		// times the number of rows added.
		dimension.height += 40;
		listPanel.setPreferredSize(dimension);
	}
	
	class AddListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Disposing this frame leaves DataFrame as the open window, and Global.project carries
			// the pages between the two.
			DataFrame dataFrame = new DataFrame(DataFrame.OPT_TYPE_ADD, 0);
			dataFrame.setVisible(true);
			dataFrame.setTitle("\u65b0\u5efa");
			Main.this.dispose();
		}
	}
	
	class ModifyListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// The command is the row index set in MainItemPanel, equal to the page's position in
			// pageList.
			int index = Integer.parseInt( e.getActionCommand());
			DataFrame dataFrame = new DataFrame(DataFrame.OPT_TYPE_MODIFY, index);
			dataFrame.setTitle("\u4fee\u6539");
			dataFrame.setVisible(true);	
			Main.this.dispose();
		}
	}

	class DeleteListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			int code = JOptionPane.showConfirmDialog(Main.this, "\u786e\u5b9a\u8981\u5220\u9664\u5417", "\u786e\u8ba4", JOptionPane.YES_NO_OPTION);
			if (code == JOptionPane.YES_OPTION) {
				int index = Integer.parseInt(e.getActionCommand());
				// Removing the page shifts later pages down one place, so the existing rows'
				// indexes no longer match.
				Global.project.pageList.remove(index);
				// rebuild the rows so the remaining ones get their new indexes and positions
				Main.this.listPanel.removeAll();
				// Resetting the height before initPage keeps it at 40 per remaining row instead of
				// adding onto the old total.
				dimension.height = 0;
				initPage();
				// After removeAll, revalidate and repaint make Swing drop the old rows from the
				// screen and lay out the new ones.
				Main.this.listPanel.revalidate();
				Main.this.listPanel.repaint();
				
				// remove the page from the configuration file
				ProjectConfigDelete delete = new ProjectConfigDelete();
				// The same index is applied to the file, so its page order must match pageList.
				delete.deletePage(index, "auto/projectConfig.xml");
			}
		}
	}
	
	class PackageListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			String packageName = JOptionPane.showInputDialog("\u5305\u540d", packageText.getText());
			// showInputDialog returns null on cancel, which leaves the name unchanged; an empty
			// entry is accepted as typed.
			if(packageName != null){
				packageText.setText(packageName);
				Global.project.packageName = packageName;
				System.out.println(packageName);
			}
		}
	}
	
	class GenListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			ProjectGenerate gen = new ProjectGenerate();
			// For package com.demo.app this gives src/com/demo/app/, under which the bean, parser
			// and task folders are made.
			String pathStr = "src/" + Global.project.packageName.replace(".", "/") + "/" ;
			String layoutPathStr = "res/layout/";
			File dataPath = new File(pathStr + "bean");
			File parserPath = new File(pathStr + "parser");
			File taskPath = new File(pathStr + "task");
			File layoutPath = new File(layoutPathStr);
			String isList = "false";
			if(!dataPath.exists()){
				dataPath.mkdirs();
			}
			if(!parserPath.exists()){
				parserPath.mkdirs();
			}
			if(!taskPath.exists()){
				taskPath.mkdirs();
			}
			
			try {
				MakerCode makerCode = new MakerCode();
				// components[i] is taken as the row for page i; initPage adds rows in pageList
				// order and a delete rebuilds them all.
				Component[] components =  listPanel.getComponents();
				for(int i = 0; i < Global.project.pageList.size(); i++){
					Project.Page page =Global.project.pageList.get(i);		
					JPanel panel = (JPanel) components[i];
					// Child indexes 0, 1 and 2 are the data, activity and xml checkboxes, in the
					// order MainItemPanel adds them.
					JCheckBox dataCheckbox = (JCheckBox) panel.getComponent(0);
					JCheckBox activityCheckbox = (JCheckBox) panel.getComponent(1);
					JCheckBox xmlCheckBox = (JCheckBox) panel.getComponent(2);
					// isList is handed to the templates as the text true or false.
					isList = Boolean.toString(gen.isList(page.data));
					if(dataCheckbox.isSelected()){
						// The template directory stays set in makerCode across pages, so each
						// branch sets it before processing.
						makerCode.setDir(new File("templete/"));
						
						// Data
						Map<String, Object> dataMap = gen.getDataMap(page.data, Global.project.packageName);						
						File dataFile = new File(dataPath, page.data.name + ".java");
						makerCode.process(dataMap, "Data.ftl", dataFile);			
						// For Volley, Parser.ftl and Task.ftl are read from the volley folder;
						// otherwise they come from templete/ like Data.ftl.
						if(page.task.httpFrameType.equals("Volley")){
							makerCode.setDir(new File("templete/net/volley/"));
						}
						
						// Parser
						Map<String, Object> parserMap = gen.getParser(page.parser, Global.project.packageName, page.data.name);		
						parserMap.put("isList", isList);
						File parseFile = new File(parserPath, page.parser.name + ".java");
						makerCode.process(parserMap, "Parser.ftl", parseFile);
						
						// Task
						Map<String, Object> taskMap = gen.getTask(page.task, Global.project.packageName, page.parser.name);
						taskMap.put("isList", isList);
						taskMap.put("DataClassName", page.data.name);
						File taskFile = new File(taskPath, page.task.name + ".java");
						makerCode.process(taskMap, "Task.ftl", taskFile);

					}

					// Activity
					ActivityParser parser = new ActivityParser();
					// The descriptor is parsed for every page whatever the checkboxes say; it
					// supplies the activity and layout template file names.
					ActivityTemplete templete = parser.parserActivity("templete/activity/" + page.activity.templete);
					// Every occurrence of Activity is removed before lowercasing, so LoginActivity
					// gives activity_login.
					String layoutName = "activity_" + page.activity.name.replace("Activity", "").toLowerCase();
					if(activityCheckbox.isSelected()){
						File pathFile = null;
						if(page.task.httpFrameType.equals("Volley")){
							pathFile =  new File("templete/activity/volley/");
						}else{
							pathFile =  new File("templete/activity/task/");
						}
						makerCode.setDir(pathFile);
						Map<String, Object> activityMap = gen.getActivity(page.activity, Global.project.packageName,
								page.data.name, page.task.name, layoutName);
						activityMap.put("isList", isList);
						activityMap.put("ReqType", page.task.reqType);
						// The activity source goes straight into the package folder, not into one
						// of its subfolders.
						File activityFile = new File(pathStr, page.activity.name + ".java");
						
						makerCode.process(activityMap, templete.activityTemplete, activityFile);
					}
					
					// Manifest registration happens only in this branch, so an activity generated
					// with xml unchecked is not added.
					if(xmlCheckBox.isSelected()){
						// res/layout is created only when some page asks for its layout.
						if(!layoutPath.exists()){
							layoutPath.mkdirs();
						}
						//Layout
						File pathFile =  new File("templete/activity/");
						makerCode.setDir(pathFile);
						Map<String, Object> layoutMap  = gen.getLayout();
						File layoutFile = new File(layoutPath, layoutName + ".xml");
						makerCode.process(layoutMap, templete.layoutTemplete, layoutFile);
						// register the activity in AndroidManifest.xml
						gen.addActivity(Global.project.packageName, page.activity.name);
					}
				}
				// This is reached only when every page has finished. An exception on any page
				// stops the loop, keeps files already written, and shows the failure dialog
				// instead.
				JOptionPane.showMessageDialog(Main.this, "\u7c7b\u751f\u6210\u5b8c\u6210\uff01", "\u606d\u559c",  JOptionPane.INFORMATION_MESSAGE);	
			} catch (Exception e1) {
				e1.printStackTrace();
				JOptionPane.showMessageDialog(Main.this, "\u7c7b\u751f\u5931\u8d25\uff01", "\u606d\u559c",  JOptionPane.ERROR_MESSAGE);	
			}
		}
	}

}
