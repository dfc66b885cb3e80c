/*
 * Edits one level of a nested data definition in a Swing dialog. Each row holds a type, a name
 * and, for Array or Object types, a nested level that is edited by opening another instance of
 * this dialog. Row widgets live in per-row maps in childDataList, keyed by "JPanel", "JComboBox",
 * "JTextField", "JButton", "ChildJButton" and, once a nested level exists, "ChildData". On OK,
 * saveData writes the level into a LinkedHashMap that starts with "ChildName" and "ChildClassName"
 * and then maps each field name, or nested map, to its type; resume reads that same shape back. A
 * nested dialog gets the parent's row map as its parentData, so an add-mode save attaches the new
 * level to that row.
 */
package com.auto.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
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
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Handles the ADD, OK and Cancel buttons itself; row buttons and combo boxes use the inner
 * listener classes.
 */
public class ChildData extends JDialog implements ActionListener{
	private final JPanel contentPanel = new JPanel();
	private JPanel listPanel;
	private JScrollPane scrollPane;
	/**
	 * Shared preferred size of listPanel: the width stays 494 and the height grows by 35 for each
	 * added row, so the scroll pane can scroll over all rows.
	 */
	private Dimension dimension = new Dimension(0,0);
	    
	 private Color defaultColor;
	 /**
	  * One map per visible row, in display order; every listener finds its row by comparing the
	  * event source with the widgets stored here.
	  */
	 private List<Map<String,Object>> childDataList;
	 /**
	  * The map that receives "ChildData" when an add-mode save succeeds: the caller's map, or a
	  * row map of the parent dialog.
	  */
	 private Map<String,Object> parentData;
	 /**
	  * The saved level being edited; null in add mode until saveData creates it.
	  */
	 private Map<Object,String> childData;
	
	 private DelListener delListener = new DelListener();
	 private ChildListener childListener = new ChildListener();
	
	 private int firstY = 5;
	 private int firstX = 5;
	 /**
	  * Top of the next row to be added; starts at firstY and advances by 35.
	  */
	 private int y;
	 /**
	  * Either DataFrame.OPT_TYPE_ADD or OPT_TYPE_MODIFY; decides whether saveData hands childData
	  * over to parentData.
	  */
	 private int type;
	 private String listName;
	 
	 /**
	  * Opens an empty add-mode dialog with a throwaway parent map, so the dialog can be run on its
	  * own.
	  */
	 public static void main(String[] args) {
	  try {
	   ChildData dialog = new ChildData(DataFrame.OPT_TYPE_ADD,new HashMap<String,Object>(),null);
	   dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	   dialog.setVisible(true);
	  } catch (Exception e) {
	   e.printStackTrace();
	  }
	 }
	 /**
	  * Create the dialog.
	  */
	 public ChildData(int type,Map<String,Object> parentData,String listName) {
	  // Builds all the widgets first; childDataList is created only after this call, so rows can
	  // be added only once it returns.
	  this();
	  this.type = type;
	  this.parentData = parentData;
	  // parentData must not be null. Its "ChildData" entry may be null in add mode.
	  this.childData = (Map<Object, String>) parentData.get("ChildData");
	  this.listName = listName;
	  this.childDataList = new ArrayList<Map<String,Object>>();
	  // In modify mode the rows are rebuilt from the stored map. The colours are refreshed afterwards
	  // because resume() puts "ChildData" into a row only after setSelectedItem has already fired
	  // TypeItemListener.
	  if (type == DataFrame.OPT_TYPE_MODIFY) {
	   resume();
	   refreshChildState();
	  }
	 }
	 /**
	  * Rebuilds rows in childData's iteration order; i counts only real rows, so the two header
	  * entries don't shift positions. Example: ChildName, ChildClassName, "id" mapped to a plain
	  * type, then a nested map mapped to Array gives rows 0 and 1, with row 1 named from the
	  * nested map's own "ChildName".
	  */
	 private void resume() {
	  int i = 0;
	  Set<Map.Entry<Object, String>> keys = childData.entrySet();
	  Iterator<Map.Entry<Object, String>> it = keys.iterator();
	  while (it.hasNext()) {
	   Map.Entry<Object, String> entry = it.next();
	   Object key = entry.getKey();// 名称
	   String value = entry.getValue();// 类型
	   if (key.equals("ChildName")) {
	    this.listName = value;
	    continue;
	   }
	   if (key.equals("ChildClassName")) {
	    childClassNameText.setText(value);
	    continue;
	   }
	   // addItem appends to childDataList, so the new row is always at position i.
	   addItem(i);
	   Map<String, Object> map = childDataList.get(i);
	   JComboBox<String> typeBox = (JComboBox<String>) map.get("JComboBox");
	   JTextField nameText = (JTextField) map.get("JTextField");
	   // Fires TypeItemListener, which already shows the child button for Array or Object.
	   typeBox.setSelectedItem(value);
	   if(value.equals("Array")||value.equals("Object"))
	   {
	    JButton childJButton = (JButton) map.get("ChildJButton");
	    childJButton.setVisible(true);
	    // For nested levels the key is the nested map itself, and its "ChildName" entry holds the
	    // name shown in the row.
	    Map<Object,String> childMap = (Map<Object, String>) key;
	    String name = childMap.get("ChildName");
	    nameText.setText(name);
	    // Keeping the same map object lets a nested dialog edit it in place.
	    map.put("ChildData", key);
	   }else{
	    nameText.setText(key.toString());
	   }
	   i ++;
	   }
	 }
	 /**
	  * Lays out the fixed widgets with absolute bounds; rows go into listPanel, which also uses a
	  * null layout.
	  */
	 public ChildData() {
	  setBounds(100, 100, 533, 412);
	  getContentPane().setLayout(new BorderLayout());
	  contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
	  getContentPane().add(contentPanel, BorderLayout.CENTER);
	  contentPanel.setLayout(null);
	  {
	   JLabel lblType = new JLabel("数据类型");
	   lblType.setFont(new Font("宋体", Font.PLAIN, 12));
	   lblType.setBounds(10, 10, 56, 16);
	   contentPanel.add(lblType);
	  }
	  {
	   JLabel lblName = new JLabel("名称");
	   lblName.setFont(new Font("宋体", Font.PLAIN, 12));
	   lblName.setBounds(175, 10, 28, 16);
	   contentPanel.add(lblName);
	  }
	  {
	   JLabel lblOperation = new JLabel("操作");
	   lblOperation.setFont(new Font("宋体", Font.PLAIN, 12));
	   lblOperation.setBounds(304, 11, 28, 16);
	   contentPanel.add(lblOperation);
	  }

	  scrollPane = new JScrollPane();
	  scrollPane.setBounds(10, 30, 494, 262);
	  contentPanel.add(scrollPane);

	  listPanel = new JPanel();
	  dimension.width = 494;
	  dimension.height = 0;
	  listPanel.setPreferredSize(dimension);
	  listPanel.setLayout(null);
	  scrollPane.setViewportView(listPanel);
	  
	  JLabel lblChildClassName = new JLabel("子类类名");
	  lblChildClassName.setBounds(10, 302, 54, 15);
	  contentPanel.add(lblChildClassName);
	  
	  childClassNameText = new JTextField();
	  childClassNameText.setFont(new Font("宋体", Font.PLAIN, 12));
	  childClassNameText.setBounds(74, 299, 129, 21);
	  contentPanel.add(childClassNameText);
	  childClassNameText.setColumns(10);
	  
	  {
	   JPanel buttonPane = new JPanel();
	   buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
	   getContentPane().add(buttonPane, BorderLayout.SOUTH);
	   {
	    JButton addButton = new JButton("添加");
	    addButton.setFont(new Font("宋体", Font.PLAIN, 12));
	    addButton.setActionCommand("ADD");
	    addButton.addActionListener(this);
	    buttonPane.add(addButton);
	   }
	   {
	    JButton okButton = new JButton("确定");
	    okButton.setFont(new Font("宋体", Font.PLAIN, 12));
	    okButton.setActionCommand("OK");
	    okButton.addActionListener(this);
	    buttonPane.add(okButton);
	    getRootPane().setDefaultButton(okButton);
	   }
	   {
	    JButton cancelButton = new JButton("取消");
	    cancelButton.setFont(new Font("宋体", Font.PLAIN, 12));
	    cancelButton.setActionCommand("Cancel");
	    cancelButton.addActionListener(this);
	    buttonPane.add(cancelButton);
	   }
	  }
	  y = firstY;
	 }

	 /**
	  * Creates one row panel at height y and records its widgets in a new map. Rows are 30 pixels
	  * high on a 35-pixel pitch: with two rows already present, the third sits at y = 5 + 70 = 75
	  * and listPanel grows to 105 pixels.
	  */
	 private void addItem(int index) {
	  Map<String, Object> map = new HashMap<String, Object>();
	  JPanel panel = new JPanel();
	  panel.setBounds(firstX, y, 450, 30);
	  panel.setLayout(null);
	  map.put("JPanel", panel);
	  // 数据类型
	  JComboBox<String> typeComboBox = new JComboBox<String>(DataFrame.types);
	  typeComboBox.setBounds(0, 0, 114, 30);
	  typeComboBox.setFont(new Font("宋体", Font.PLAIN, 12));
	  typeComboBox.addItemListener(new TypeItemListener());
	  // The index is stored but not used for lookup; the listeners match on the event source,
	  // which stays correct after deletions.
	  typeComboBox.setActionCommand(String.valueOf(index));
	  panel.add(typeComboBox);
	  map.put("JComboBox", typeComboBox);
	  // 名称
	  JTextField nameText = new JTextField();
	  nameText.setBounds(130, 0, 129, 26);
	  nameText.setColumns(10);
	  nameText.setFont(new Font("宋体", Font.PLAIN, 12));
	  panel.add(nameText);
	  map.put("JTextField", nameText);
	  // 删除按钮
	  JButton delButton = new JButton("删除");
	  delButton.setBounds(280, 0, 67, 23);
	  delButton.addActionListener(delListener);
	  delButton.setActionCommand(String.valueOf(index));
	  delButton.setFont(new Font("宋体", Font.PLAIN, 12));
	  panel.add(delButton);
	  map.put("JButton", delButton);

	  // 编辑子类按钮
	  JButton childButton = new JButton("子类");
	  childButton.setBounds(355, 0, 67, 23);
	  childButton.addActionListener(childListener);
	  childButton.setActionCommand(String.valueOf(index));
	  childButton.setFont(new Font("宋体", Font.PLAIN, 12));
	  // Hidden until the row's type is Array or Object.
	  childButton.setVisible(false);
	  panel.add(childButton);
	  map.put("ChildJButton", childButton);
	  // Read before any red is applied, so refreshChildState can restore the default background.
	  defaultColor = childButton.getBackground();
	  childDataList.add(map);

	  listPanel.add(panel);
	  // 重设窗口高度
	  dimension.height += 35;
	  listPanel.setPreferredSize(dimension);
	  // Setting the viewport view again makes the scroll pane pick up the new preferred height.
	  scrollPane.remove(listPanel);
	  scrollPane.setViewportView(listPanel);
	  scrollPane.invalidate();
	  scrollPane.updateUI();
	  y += 35;
	 }

	 class DelListener implements ActionListener {
	  @Override
	  public void actionPerformed(ActionEvent e) {
	   // Finds the row whose delete button fired, removes its panel and map, then moves the
	   // remaining rows up so no gap is left.
	   for (int i = 0; i < childDataList.size(); i++) {
	    Map<String, Object> item = childDataList.get(i);
	    JButton delButton = (JButton) item.get("JButton");
	    if (e.getSource().equals(delButton)) {
	     JPanel panel = (JPanel) item.get("JPanel");
	     listPanel.remove(panel);
	     childDataList.remove(i);
	     resetListView();
	     listPanel.updateUI();
	     break;
	    }
	   }
	  }
	 }
	 class ChildListener implements ActionListener {
	  @Override
	  public void actionPerformed(ActionEvent e) {
	   // rows can be deleted, so look the row up by its button rather than by the action command index
	   Map<String, Object> item = null;
	   for (Map<String, Object> candidate : childDataList) {
	    if (e.getSource().equals(candidate.get("ChildJButton"))) {
	     item = candidate;
	     break;
	    }
	   }
	   if (item == null) {
	    return;
	   }
	   String name = ((JTextField) item.get("JTextField")).getText();
	   if(name == null||name.equals(""))
	   {
	    JOptionPane.showMessageDialog(ChildData.this, "请输入List的名称！","注意",
	      JOptionPane.ERROR_MESSAGE);
	    return;
	   }
	   Object object = item.get("ChildData");
	   if (object != null) {
	    // In modify mode the child edits the existing nested map in place. In add mode it stores a
	    // new map under this row's "ChildData" when saved.
	    ChildData data = new ChildData(DataFrame.OPT_TYPE_MODIFY,item,name);
	    data.show(true);
	    data.addWindowListener(new ChildDialogListener());
	   } else {
	    ChildData data = new ChildData(DataFrame.OPT_TYPE_ADD,item,name);
	    data.show(true);
	    data.addWindowListener(new ChildDialogListener());
	   }
	  }
	 }
	 /**
	  * Fires for both the deselected and the selected item of one change; each pass reads the
	  * current selection, so both give the same result.
	  */
	 class TypeItemListener implements ItemListener {
	  @Override
	  public void itemStateChanged(ItemEvent e) {
	   for (int i = 0; i < childDataList.size(); i++) {
	    Map<String, Object> item = childDataList.get(i);
	    JComboBox typeComboBox = (JComboBox) item.get("JComboBox");
	    if (e.getSource().equals(typeComboBox)) {
	     JButton childButton = (JButton) item.get("ChildJButton");
	     if (typeComboBox.getSelectedItem().toString().equals("Array")
	       ||typeComboBox.getSelectedItem().toString().equals("Object")) {
	      childButton.setVisible(true);
	     } else {
	      childButton.setVisible(false);
	     }
	     break;
	    }
	   }
	   // Recolours every row, so a child button that has just been shown turns red if its row has
	   // no nested level yet.
	   refreshChildState();
	  }
	 }
	 /**
	  * Marks rows without a "ChildData" entry in red; the colour can only be seen on rows whose
	  * child button is visible.
	  */
	 private void refreshChildState() {
	  for (int i = 0; i < childDataList.size(); i++) {
	   Map<String, Object> item = childDataList.get(i);
	   JButton childButton = (JButton) item.get("ChildJButton");
	   if (!item.containsKey("ChildData")) {
	    childButton.setBackground(Color.red);
	   } else {
	    childButton.setBackground(defaultColor);
	   }
	  }
	 }
	 /**
	  * Moves the remaining panels into consecutive 35-pixel slots from firstY and leaves y just
	  * below the last one, where the next addItem places its row.
	  */
	 private void resetListView() {
	  y = firstY;
	  for (int i = 0; i < childDataList.size(); i++) {
	   Map<String, Object> item = childDataList.get(i);
	   JPanel panel = (JPanel) item.get("JPanel");
	   panel.setLocation(firstX, y);
	   y += 35;
	  }
	 }
	 @Override
	 public void actionPerformed(ActionEvent e) {
	  if (e.getActionCommand().equals("ADD")) {
	   // Passing the current size makes the new row's index equal to its position.
	   addItem(childDataList.size());
	  } else if (e.getActionCommand().equals("OK")) {
	   // The dialog stays open when validation fails, so the user's input is kept.
	   if (saveData())
	    dispose();
	  } else if (e.getActionCommand().equals("Cancel")) {
	   // Cancel writes nothing, so childData and parentData keep their previous contents.
	   dispose();
	  }
	 }
	 private JTextField childClassNameText;
	 /**
	  * Validates and collects into a separate map first, so any failed check returns false with
	  * childData unchanged.
	  */
	 private boolean saveData() {
	  String className = childClassNameText.getText();
	  if(childDataList.size() <= 0)
	  {
	   JOptionPane.showMessageDialog(ChildData.this, "数据列表不能为空","注意",
	     JOptionPane.ERROR_MESSAGE);
	   return false;
	  }
	  if(className.equals(""))
	  {
	   JOptionPane.showMessageDialog(ChildData.this, "子类名不能为空","注意",
	     JOptionPane.ERROR_MESSAGE);
	   return false;
	  }
	  // In modify mode this is the same map the parent row holds, so it is cleared and refilled in
	  // place once every row has passed. In add mode a new map is created and handed to parentData
	  // at the end.
	  if (childData == null)
	   childData = new LinkedHashMap<Object, String>();
	  // Header entries come first and LinkedHashMap keeps insertion order, which is the order
	  // resume reads. A repeated plain name keeps its first position but takes the later type.
	  Map<Object, String> rows = new LinkedHashMap<Object, String>();
	  rows.put("ChildName", listName);
	  rows.put("ChildClassName", className);
	  for (int i = 0; i < childDataList.size(); i++) {
	   Map<String, Object> map = childDataList.get(i);
	   JComboBox typeBox = (JComboBox) map.get("JComboBox");
	   String type = typeBox.getSelectedItem().toString();// 参数类型
	   JTextField typeNameText = (JTextField) map.get("JTextField");
	   String name = typeNameText.getText();// 参数名称
	   if (name == null || name.equals("")) {
	    JOptionPane.showMessageDialog(ChildData.this, "参数名称不能为空","注意",
	      JOptionPane.ERROR_MESSAGE);
	    return false;
	   }
	   if (type.equals("Array") || type.equals("Object")) {
	    if (map.containsKey("ChildData")) {
	     Map<Object, String> child = (Map<Object, String>) map
	       .get("ChildData");
	     rows.put(child, type);
	     // Writes the row's current name into the nested map, where resume reads it back as the
	     // display name.
	     child.put("ChildName", name);
	    } else {
	     JOptionPane
	       .showMessageDialog(ChildData.this, name+"包含的子类不能为空","注意",
	         JOptionPane.ERROR_MESSAGE);
	     return false;
	    }
	   } else {
	    rows.put(name, type);
	   }
	  }
	  childData.clear();
	  childData.putAll(rows);
	  // In modify mode, childData is already the parent's map, so nothing needs storing.
	  if(this.type == DataFrame.OPT_TYPE_ADD)
	  {
	   // From now on the parent row has "ChildData", so its child button loses the red mark when
	   // this dialog closes, and the next click opens it in modify mode.
	   parentData.put("ChildData", childData);
	  }
	  return true;
	 }
	 /**
	  * The dialog is not made modal, so show returns while the nested dialog is still open; this
	  * listener then runs when OK or Cancel disposes it.
	  */
	 class ChildDialogListener extends WindowAdapter{
	  public void windowClosed( WindowEvent e ){
	   refreshChildState();
	  }
	 }
	
	}
