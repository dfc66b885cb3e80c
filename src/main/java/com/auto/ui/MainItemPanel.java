/*
 * One row of the main window's page list, with three checkboxes that choose what to generate for a
 * page and two buttons for edit and delete. The page index travels as an action command string,
 * which Main's listeners parse back with Integer.parseInt.
 */
package com.auto.ui;

import com.auto.data.Project;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class MainItemPanel extends JPanel {

	
	private static final long serialVersionUID = -5712386394263652384L;

	/**
	 * Create the panel.
	 */
	public MainItemPanel(final int index, Project.Page page, 
			ActionListener modifyListener, ActionListener deleteListener) {
		setBackground(new Color(255, 228, 181));
		setForeground(new Color(135, 206, 250));
		setLayout(null);
		
		// The checkboxes must stay the first three children, in this order, because Main's
		// GenListener reads them by child index 0, 1 and 2.
		final JCheckBox dataCheckBox = new JCheckBox("User, UserParser, UserTask");
		// The label joins the data, parser and task names with commas and no spaces, for example
		// User,UserParser,UserTask.
		dataCheckBox.setText(page.data.name + "," +  page.parser.name + "," + page.task.name);
		dataCheckBox.setFont(new Font("\u5b8b\u4f53", Font.PLAIN, 12));
		dataCheckBox.setBackground(new Color(255, 250, 250));
		dataCheckBox.setBounds(6, 6, 255, 23);
		dataCheckBox.setActionCommand("" + index);
		add(dataCheckBox);
		
		final JCheckBox activityCheckBox = new JCheckBox("LoginActivitysssss");
		activityCheckBox.setText(page.activity.name);
		activityCheckBox.setFont(new Font("\u5b8b\u4f53", Font.PLAIN, 12));
		activityCheckBox.setBackground(new Color(255, 250, 250));
		activityCheckBox.setBounds(263, 6, 161, 23);
		activityCheckBox.setActionCommand("" + index);
		add(activityCheckBox);

		final JCheckBox xmlCheckBox = new JCheckBox("xml");
		xmlCheckBox.setText("xml");
		xmlCheckBox.setBounds(430, 6, 50, 23);
		xmlCheckBox.setFont(new Font("\u5b8b\u4f53", Font.PLAIN, 12));
		xmlCheckBox.setActionCommand("" + index);
		xmlCheckBox.setBackground(new Color(255, 250, 250));
		add(xmlCheckBox);
		
		JButton modifyButton = new JButton("\u4fee\u6539");
		modifyButton.setFont(new Font("\u5b8b\u4f53", Font.PLAIN, 12));
		modifyButton.setBounds(490, 6, 64, 23);
		
		// The index is fixed when the row is built; after a delete, Main rebuilds every row so
		// these strings match the new positions.
		modifyButton.setActionCommand("" + index);
		modifyButton.addActionListener(modifyListener);
		add(modifyButton);
		
		JButton deleteButton = new JButton("\u5220\u9664");
		deleteButton.setFont(new Font("\u5b8b\u4f53", Font.PLAIN, 12));
		deleteButton.setBounds(564, 6, 64, 23);
		deleteButton.setActionCommand("" + index);
		deleteButton.addActionListener(deleteListener);
		add(deleteButton);
		
	}
}
