/*
 * Edits one page of the global project in a Swing window. The page has a list of typed data fields
 * and the names of its data, parser, task and activity classes, plus a request method, a network
 * framework and an activity template. The no-argument constructor builds the widgets. The
 * two-argument constructor then either loads an existing page from Global.project.pageList or
 * creates an empty one. Each field row lives as a map of widgets in dataList, and the row's index
 * is stored as the action command of its widgets. On confirm, checkData validates, addPage copies
 * the widget values into the page, and saveData puts the page in the project list and writes the
 * project config. After a successful save, or on cancel, the frame is replaced by a new Main
 * window.
 */
package com.auto.ui;

import com.auto.data.Project;
import com.auto.global.Global;
import com.auto.parser.ProjectConfigSave;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * The content pane and the row list use a null layout, so every widget is placed by its setBounds
 * coordinates. Each row is 35 pixels tall, starting at firstY, and is 450 wide to match the list
 * panel.
 */
public class DataFrame extends JFrame {

	private static final long serialVersionUID = 6441607491523130355L;
	
	//数据类型
	public static final String[] types = {"String", "int", "long", "boolean", "float", "double", "Array", "Object"};
	//请求类型
	public static final String[] httpTypes = {"GET", "POST", "DELETE", "PUT"};
	//网络请求框架类型
	public static final String[] httpFrameTypes = {"Volley"};

	//内容布局
	private JPanel contentPane;
	//第一行的Y坐标
	private int firstY = 5;
	//第一个位置的X坐标
	private int firstX = 5;
	//每一项的位置
	private int y;
		
	//添加类型，编辑类型
	public static final int OPT_TYPE_ADD = 0;
	public static final int OPT_TYPE_MODIFY = 1;
	/**
	 * Either OPT_TYPE_ADD or OPT_TYPE_MODIFY; saveData uses it to decide whether the page is
	 * appended to or replaced in the project list. The no-argument constructor leaves it at 0,
	 * which is OPT_TYPE_ADD.
	 */
	private int type;
	
	//页面索引(只有修改时会使用)
	private int pageIndex;
	
	//页面
	private Project.Page page;
	
	//默认颜色
	private Color defaultColor;
	
	//数据列表（每一项为一行控件）
	private List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
	
	//删除事件
	private DelListener delListener = new DelListener();
	//添加子类
	private ChildListener childListener = new ChildListener();
	
	//实体类名
	private JTextField dataNameText;
	//解析类
	private JTextField parserNameText;
	//Task类名
	private JTextField taskNameText;
	//Activity类名
	private JTextField activityNameText;
	
	//请求类型选择框
	private JComboBox<String> reqTypeComboBox;
	
	//网络请求框架类型
	private JComboBox<String> httpFrameComboBox;

	//列表使用滚动条
	private JScrollPane scrollPane;
	//数据项列表
	private JPanel listPanel;

	//列表View的大小
	private Dimension dimension = new Dimension(0, 0);
	/**
	 * Shows page.activity.templeteName; it is refreshed whenever the template dialog closes.
	 */
	private JButton templeteButton;
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// The frame is created and shown on the event dispatch thread, as Swing requires.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					DataFrame frame = new DataFrame();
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
	public DataFrame(int type, int index) {
		// The widgets must exist before resumeData or the template button can be filled in, so the
		// no-argument constructor runs first.
		this();
		this.type = type;
		this.pageIndex = index;
		if(this.type == OPT_TYPE_MODIFY){
			// The page object taken from the list is edited in place later by addPage, so the list
			// entry and this frame share it.
			resumeData(Global.project.pageList.get(index));
			refreshChildState();
		}else{
			// Page and its parts are inner classes of Project, so each is created through the
			// Global.project instance.
			page = Global.project.new Page();
			page.data = Global.project.new Data();
			page.parser = Global.project.new Parser();
			page.task = Global.project.new Task();
			page.activity = Global.project.new Activity();
			page.activity.templete = "ActionBarActivity.xml";
			page.activity.templeteName = "ActionBar样式的基础模板";
			templeteButton.setText(page.activity.templeteName);
		}
	}
	/**
	 * 恢复数据
	 */
	private void resumeData(Project.Page page){
		// Each dataMap key is either the field name, for plain types, or, for Array and Object, a
		// child map whose "ChildName" entry holds the field name; the value is always the type
		// string.
		this.page = page;
		
		dataNameText.setText(page.data.name);
		parserNameText.setText(page.parser.name);
		taskNameText.setText(page.task.name);
		activityNameText.setText(page.activity.name);
		reqTypeComboBox.setSelectedItem(page.task.reqType);
		httpFrameComboBox.setSelectedItem(page.task.httpFrameType);
		templeteButton.setText(page.activity.templeteName);
		
		Iterator<Object> iterator = page.data.dataMap.keySet().iterator();
		// Row i maps to dataMap entry i; this holds only because dataList is empty when a page is
		// loaded, so addItem(i) appends exactly at index i.
		int i = 0;
		while(iterator.hasNext()){
			Object key = iterator.next();
			String type = page.data.dataMap.get(key);
			addItem(i);
			Map<String, Object> map = dataList.get(i);
			JComboBox<String> typeBox = (JComboBox<String>) map.get("JComboBox");
			JTextField nameText = (JTextField) map.get("JTextField");
			// Selecting the type fires TypeItemListener, which shows or hides the child button;
			// the Array/Object branch also makes it visible directly.
			typeBox.setSelectedItem(type);
			if(type.equals("Array") || type.equals("Object")){
				JButton childJButton = (JButton) map.get("ChildJButton");
				childJButton.setVisible(true);
				// The key map itself is stored as the row's ChildData, so the child dialog and
				// addPage reuse the same map object rather than a copy.
				Map<Object, String> childMap = (Map<Object, String>) key;
				String name = childMap.get("ChildName");
				nameText.setText(name);
				map.put("ChildData", key);
			}else{
				nameText.setText(key.toString());
			}
			i++;
		}
	}
	
	/**
	 * Create the frame.
	 */
	public DataFrame() {
		// Closing this window from its title bar ends the whole application, unlike the cancel
		// button, which returns to Main.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 700, 444);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		
		JButton addButton = new JButton("添加");
		addButton.setFont(new Font("宋体", Font.PLAIN, 12));
		addButton.setBounds(131, 373, 94, 23);
		addButton.setVerticalAlignment(SwingConstants.BOTTOM);
		addButton.addActionListener(new AddListener());
		
		JLabel lblType = new JLabel("\u6570\u636E\u7C7B\u578B");
		lblType.setBounds(35, 14, 56, 16);
		lblType.setFont(new Font("宋体", Font.PLAIN, 12));
		
		JLabel lblName = new JLabel("\u540D\u79F0");
		lblName.setBounds(200, 14, 28, 16);
		lblName.setFont(new Font("宋体", Font.PLAIN, 12));
		contentPane.setLayout(null);
		contentPane.add(addButton);
		contentPane.add(lblType);
		contentPane.add(lblName);
		
		JButton sureButton = new JButton("\u786E\u5B9A");
		sureButton.setFont(new Font("宋体", Font.PLAIN, 12));
		sureButton.setVerticalAlignment(SwingConstants.BOTTOM);
		sureButton.setBounds(308, 373, 94, 23);
		sureButton.addActionListener(new SureListener());
		contentPane.add(sureButton);
		
		JButton cancelButton = new JButton("\u53D6\u6D88");
		cancelButton.setFont(new Font("宋体", Font.PLAIN, 12));
		cancelButton.setVerticalAlignment(SwingConstants.BOTTOM);
		cancelButton.setBounds(475, 373, 94, 23);
		cancelButton.addActionListener(new CancelListener());
		contentPane.add(cancelButton);
		
		JLabel lblData = new JLabel("\u5B9E\u4F53\u7C7B\u540D");
		lblData.setFont(new Font("宋体", Font.PLAIN, 12));
		lblData.setHorizontalAlignment(SwingConstants.RIGHT);
		lblData.setBounds(452, 15, 85, 15);
		contentPane.add(lblData);
		
		dataNameText = new JTextField();
		dataNameText.setBounds(547, 12, 109, 21);
		contentPane.add(dataNameText);
		dataNameText.setColumns(10);
		
		JLabel lblParser = new JLabel("\u89E3\u6790\u7c7b\u540D");
		lblParser.setFont(new Font("宋体", Font.PLAIN, 12));
		lblParser.setHorizontalAlignment(SwingConstants.RIGHT);
		lblParser.setBounds(452, 43, 85, 15);
		contentPane.add(lblParser);
		
		parserNameText = new JTextField();
		parserNameText.setColumns(10);
		parserNameText.setBounds(547, 40, 109, 21);
		contentPane.add(parserNameText);
		
		JLabel lblTask = new JLabel("\u8BF7\u6C42\u7C7B\u540D");
		lblTask.setFont(new Font("宋体", Font.PLAIN, 12));
		lblTask.setHorizontalAlignment(SwingConstants.RIGHT);
		lblTask.setBounds(452, 74, 85, 15);
		contentPane.add(lblTask);
		
		taskNameText = new JTextField();
		taskNameText.setColumns(10);
		taskNameText.setBounds(547, 68, 109, 21);
		contentPane.add(taskNameText);
		
		JLabel lblActivity = new JLabel("Activity\u7C7B\u540D");
		lblActivity.setFont(new Font("宋体", Font.PLAIN, 12));
		lblActivity.setHorizontalAlignment(SwingConstants.RIGHT);
		lblActivity.setBounds(452, 104, 85, 15);
		contentPane.add(lblActivity);
		
		activityNameText = new JTextField();
		activityNameText.setColumns(10);
		activityNameText.setBounds(547, 98, 109, 21);
		contentPane.add(activityNameText);
		
		JLabel lblReqType = new JLabel("\u8BF7\u6C42\u65B9\u5F0F");
		lblReqType.setFont(new Font("宋体", Font.PLAIN, 12));
		lblReqType.setHorizontalAlignment(SwingConstants.RIGHT);
		lblReqType.setBounds(452, 159, 85, 15);
		contentPane.add(lblReqType);
		
		reqTypeComboBox = new JComboBox<String>(httpTypes);
		reqTypeComboBox.setBounds(547, 156, 109, 21);
		reqTypeComboBox.setFont(new Font("宋体", Font.PLAIN, 12));
		contentPane.add(reqTypeComboBox);
		
		JLabel lblTemplete = new JLabel("Activity\u6A21\u677F");
		lblTemplete.setHorizontalAlignment(SwingConstants.RIGHT);
		lblTemplete.setFont(new Font("宋体", Font.PLAIN, 12));
		lblTemplete.setBounds(452, 129, 85, 15);
		contentPane.add(lblTemplete);
		
		scrollPane = new JScrollPane();
		scrollPane.setBounds(10, 40, 450, 322);
		contentPane.add(scrollPane);
		
		// The list panel's preferred height starts at 0 and grows by 35 per row, so that the
		// scroll pane's range follows the number of rows.
		listPanel = new JPanel();
		dimension.width = 450;
		dimension.height = 0;
		listPanel.setPreferredSize(dimension);
		listPanel.setLayout(null);
		
		scrollPane.setViewportView(listPanel);
		
		JLabel lblOperation = new JLabel("操作");
		lblOperation.setFont(new Font("宋体", Font.PLAIN, 12));
		lblOperation.setBounds(329, 15, 28, 16);
		contentPane.add(lblOperation);
		
		templeteButton = new JButton("\u57FA\u7840\u6A21\u677F");
		templeteButton.setFont(new Font("宋体", Font.PLAIN, 12));
		templeteButton.setBounds(547, 126, 109, 23);
		templeteButton.addActionListener(new TempleteListener());
		contentPane.add(templeteButton);
		
		JLabel lblHttpFrame = new JLabel("网络框架");
		lblHttpFrame.setHorizontalAlignment(SwingConstants.RIGHT);
		lblHttpFrame.setFont(new Font("宋体", Font.PLAIN, 12));
		lblHttpFrame.setBounds(452, 190, 85, 15);
		contentPane.add(lblHttpFrame);
		
		httpFrameComboBox = new JComboBox<String>(httpFrameTypes);
		httpFrameComboBox.setFont(new Font("宋体", Font.PLAIN, 12));
		httpFrameComboBox.setBounds(547, 187, 109, 21);
		contentPane.add(httpFrameComboBox);
		// y is the top of the next row to be added; it starts at firstY, which is 5.
		y = firstY;
	}
	
	/**
	 * 在列表末尾添加一行数据项
	 * @param index 该行在列表中的索引
	 */
	private void addItem(int index){
		// The map keys "JPanel", "JComboBox", "JTextField", "JButton" (delete) and "ChildJButton"
		// are what every listener and addPage look up; "ChildData" is added only once a row has
		// child data.
		Map<String, Object> map = new HashMap<String, Object>();
		JPanel panel = new JPanel();
		panel.setBounds(firstX, y, 450, 30);
		panel.setLayout(null);
		map.put("JPanel", panel);
		
		JComboBox<String> typeComboBox = new JComboBox<String>(types);
		typeComboBox.setBounds(0, 0, 114, 30);
		typeComboBox.setFont(new Font("宋体", Font.PLAIN, 12));
		typeComboBox.addItemListener(new TypeItemListener());
		// The row index is stored as text in each widget's action command, and the listeners parse
		// it back; resetListView rewrites it after a deletion.
		typeComboBox.setActionCommand(index + "");
		panel.add(typeComboBox);
		map.put("JComboBox", typeComboBox);
		
		JTextField nameText = new JTextField();
		nameText.setBounds(130, 0, 129, 26);
		nameText.setColumns(10);
		nameText.setFont(new Font("宋体", Font.PLAIN, 12));
		panel.add(nameText);
		map.put("JTextField", nameText);
		
		JButton delButton = new JButton("删除");
		delButton.setBounds(280, 0, 67, 23);
		delButton.addActionListener(delListener);
		delButton.setFont(new Font("宋体", Font.PLAIN, 12));
		delButton.setActionCommand(index + "");
		panel.add(delButton);
		map.put("JButton", delButton);
		
		JButton childButton = new JButton("子类");
		childButton.setBounds(355, 0, 67, 23);
		childButton.addActionListener(childListener);
		childButton.setFont(new Font("宋体", Font.PLAIN, 12));
		childButton.setVisible(false);
		childButton.setActionCommand(index + "");
		// The default background is sampled from a fresh button, so refreshChildState can restore
		// it after marking a button red.
		this.defaultColor = childButton.getBackground();
		panel.add(childButton);
		map.put("ChildJButton", childButton);
		
		dataList.add(map);
		listPanel.add(panel);
				
		// Re-attaching the panel as the viewport view and invalidating the containers makes the
		// scroll pane pick up the taller preferred size; for example, three rows give a height of
		// 105.
		dimension.height += 35;
		listPanel.setPreferredSize(dimension);
		scrollPane.remove(listPanel);
		scrollPane.setViewportView(listPanel);
		
		scrollPane.invalidate();
		contentPane.invalidate();
		contentPane.updateUI();
		scrollPane.updateUI();
		
		// After three rows y is 5 + 3*35 = 110, the top of a fourth row.
		y += 35;
	}
	
	/**
	 * 添加点击后调用的事件接口
	 */
	class AddListener implements ActionListener{

		@Override
		public void actionPerformed(ActionEvent e) {
			// Passing the current size as the index makes the new row's action commands match its
			// position in dataList.
			addItem(dataList.size());
		}
		
	}
	
	/**
	 * 删除按钮单击事件
	 */
	class DelListener implements ActionListener{

		@Override
		public void actionPerformed(ActionEvent e) {
			// The row is found by comparing the event source with each row's delete button, so a
			// stale action command cannot pick the wrong row.
			for(int i = 0; i < dataList.size(); i++){
				Map<String, Object> item = dataList.get(i);
				JButton delButton = (JButton) item.get("JButton");
				if(e.getSource().equals(delButton)){
					JPanel panel = (JPanel) item.get("JPanel");
					listPanel.remove(panel);
					dataList.remove(i);
					// Removing from dataList shifts the later rows down by one, so their positions
					// and action commands must be renumbered.
					resetListView();
					listPanel.updateUI();
					break;
				}
			}
		}
		
	}
	
	class ChildListener implements ActionListener{
		@Override
		public void actionPerformed(ActionEvent e) {
			// The index is parsed from the action command and is correct only because
			// resetListView renumbers rows after each deletion.
			int index = Integer.parseInt(e.getActionCommand());
			Map<String, Object> item = dataList.get(index);
			JTextField textField = (JTextField) item.get("JTextField");
			String listName = textField.getText();
			
			Object object = item.get("ChildData");
			
			// The row's name is required first because it is passed to the child dialog as the
			// list name.
			if(listName == null || listName.equals("")){
				JOptionPane.showMessageDialog(DataFrame.this, "请输入List的名称！", "注意", JOptionPane.ERROR_MESSAGE);
			}else{
				ChildData data = null;
				if(object != null){
					// Modify is used when the row already holds child data, add when it has
					// none yet.
					data = new ChildData(OPT_TYPE_MODIFY, item, listName);
				}else{
					data = new ChildData(OPT_TYPE_ADD, item, listName);
				}
				data.show(true);
				data.addWindowListener(new ChildDialogListener());
			}
		}
	}
	
	/**
	 * When a child dialog closes, the red or default colouring is recomputed, because the row may
	 * now hold ChildData.
	 */
	class ChildDialogListener extends WindowAdapter{

		@Override
		public void windowClosed(WindowEvent e) {
			refreshChildState();
		}
		
	}
	
	/**
	 * 删除了数据项之后
	 * 重新排列各行、更新行索引并重新设置View的高度
	 */
	private void resetListView(){
		// Deleting the middle one of three rows relays the remaining two at y = 5 and 40, leaving
		// y at 75.
		y = firstY;
		for(int i = 0; i < dataList.size(); i++){
			Map<String, Object> item = dataList.get(i);
			JPanel panel = (JPanel) item.get("JPanel");
			panel.setLocation(firstX, y);
			((JComboBox) item.get("JComboBox")).setActionCommand(i + "");
			((JButton) item.get("JButton")).setActionCommand(i + "");
			((JButton) item.get("ChildJButton")).setActionCommand(i + "");
			y += 35;
		}
		// The height becomes y, including the 5-pixel top offset, so in the example above it is
		// 75.
		dimension.height = y;
	}
	
	/**
	 * Every row without ChildData gets a red child button, and every row with it gets the default
	 * colour; plain-type rows are coloured too, but their button is hidden.
	 */
	private void refreshChildState(){
		//刷新所有子类状态
		for(int i = 0; i < dataList.size(); i++){
			Map<String, Object> item = dataList.get(i);
			JButton childButton = (JButton) item.get("ChildJButton");
			if(!item.containsKey("ChildData")){
				childButton.setBackground(Color.red);
			}else{
				childButton.setBackground(this.defaultColor);
			}
		}
	}
	/**
	 * 数据类型选择处理
	 */
	class TypeItemListener implements ItemListener{
		@Override
		public void itemStateChanged(ItemEvent e) {
			JComboBox box = (JComboBox)e.getSource();
			// The combo box's action command carries its row index, set by addItem or
			// resetListView.
			int index = Integer.parseInt(box.getActionCommand());
			Map<String, Object> item = dataList.get(index);
			JButton childButton = (JButton) item.get("ChildJButton");
			JComboBox<String> typeComboBox = (JComboBox)item.get("JComboBox");
			// itemStateChanged fires for both the deselected and the selected item, and both
			// events read the current selection, so the result is the same.
			if(typeComboBox.getSelectedItem().toString().equals("Array") 
					|| typeComboBox.getSelectedItem().toString().equals("Object")){
				childButton.setVisible(true);
			}else{
				childButton.setVisible(false);
			}
			refreshChildState();
		}
		
	}
	
	/**
	 * 确定事件处理
	 */
	class SureListener implements ActionListener{

		@Override
		public void actionPerformed(ActionEvent e) {
			// Validation runs before anything is written, so a rejected form leaves both the page
			// and the project list untouched.
			if(checkData()){
				// on a failed save the editor stays open with its values, so it can be confirmed again
				if(!saveData(type)){
					JOptionPane.showMessageDialog(DataFrame.this, "配置文件保存失败", "注意", JOptionPane.ERROR_MESSAGE);
					return;
				}
				// The editor is closed and a new Main window is opened only after the config was
				// saved.
				DataFrame.this.dispose();
				Main main = new Main();
				main.setVisible(true);
			}
		}
		
	}
	
	/**
	 * 取消事件处理
	 */
	class CancelListener implements ActionListener{

		@Override
		public void actionPerformed(ActionEvent e) {
			// Cancel never calls addPage, so the text fields and rows are not copied into the
			// page.
			DataFrame.this.dispose();
			Main main = new Main();
			main.setVisible(true);
		}
		
	}
	
	class TempleteListener implements ActionListener{

		@Override
		public void actionPerformed(ActionEvent e) {
			// The dialog receives page.activity, and the button text is re-read from it once the
			// dialog closes.
			SelectActivityTempleteDialog dialog = new SelectActivityTempleteDialog(page.activity);
			dialog.show();
			dialog.setAlwaysOnTop(true);
			dialog.addWindowListener(new WindowAdapter(){
				@Override
				public void windowClosed(WindowEvent e) {
					templeteButton.setText(page.activity.templeteName);
				}
			});
		}
		
	}
	
	/**
	 * 执行操作
	 */
	private boolean saveData(int type){
		// The page is written into the global list first, and then the whole project is saved; the
		// method returns saveConfig's result.
		switch (type) {
		case OPT_TYPE_ADD:
			// the page is already listed when an earlier save of it failed
			Global.project.pageList.remove(page);
			Global.project.pageList.add(addPage());
			break;
		case OPT_TYPE_MODIFY:
			// Removing and re-inserting at pageIndex keeps the page in the same position in the
			// list.
			Global.project.pageList.remove(pageIndex);
			Global.project.pageList.add(pageIndex, addPage());
			break;
		}
		
		ProjectConfigSave projectSave = new ProjectConfigSave();
		return projectSave.saveConfig(Global.project, "auto/", "projectConfig.xml");
	}
	
	/**
	 * 添加一页页面
	 */
	private Project.Page addPage(){
		// The page's existing data, parser, task and activity objects are overwritten in place,
		// and the same page object is returned.
		Project.Data data = page.data;
		data.name = dataNameText.getText();
		// A fresh LinkedHashMap keeps the entries in row order; two plain rows with the same name
		// produce one entry, kept at the first row's position with the later row's type.
		data.dataMap = new LinkedHashMap<Object, String>();
		for(int i = 0; i < dataList.size(); i++){
			Map<String, Object> itemMap = dataList.get(i);
			JComboBox<String> typeBox = (JComboBox)itemMap.get("JComboBox");
			String dataType = typeBox.getSelectedItem().toString();
			JTextField nameText = (JTextField)itemMap.get("JTextField");
			String dataName = nameText.getText();
			if(dataType.equals("Array") || dataType.equals("Object")){
				Map<Object, String> childData = (Map<Object, String>)itemMap.get("ChildData");
				// The current row name is written into the child map, and that map itself becomes
				// the key, which matches the layout resumeData reads back.
				childData.put("ChildName", dataName);
				data.dataMap.put(childData, dataType);
			}else{
				data.dataMap.put(dataName, dataType);
			}
		}
		Project.Parser parser = page.parser;
		parser.name = parserNameText.getText();
		
		Project.Task task = page.task;
		task.name = taskNameText.getText();
		task.reqType = reqTypeComboBox.getSelectedItem().toString();
		task.httpFrameType = httpFrameComboBox.getSelectedItem().toString();
		
		Project.Activity activity = page.activity;
		activity.name = activityNameText.getText();
		return page;
	}
	
	/**
	 * 检查数据
	 */
	private boolean checkData(){
		// The form is rejected when there are no rows, when any name is empty, or when any Array
		// or Object row has no ChildData; the first failure shows a message and stops the check.
		if(dataList.size() <= 0){
			JOptionPane.showMessageDialog(DataFrame.this, "数据列表不能为空", "注意", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		for(Map<String, Object> map : dataList){
			JComboBox typeBox = (JComboBox) map.get("JComboBox");
			String type = typeBox.getSelectedItem().toString();
			JTextField typeNameText = (JTextField) map.get("JTextField");
			String name = typeNameText.getText();
			if(name == null || name.equals("")){
				JOptionPane.showMessageDialog(DataFrame.this, "参数名称不能为空", "注意", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			if(type.equals("Array") || type.equals("Object"))
			{
				if(!map.containsKey("ChildData")){
					JOptionPane.showMessageDialog(DataFrame.this, name + "包含的子类不能为空", "注意", JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
		}
		return true;
	}
}
