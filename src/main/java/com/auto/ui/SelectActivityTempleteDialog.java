/*
 * Dialog for choosing an activity template. It loads the template list from
 * ActivityParser.parseConfig and shows one entry at a time with its preview image, name and
 * detail. The previous and next buttons step through the list with wrap-around. The
 * Project.Activity passed in is written only on confirm, where it receives the chosen template's
 * file name and display name; cancel leaves it unchanged. Both constructors show an item at once,
 * so the list needs at least one entry.
 */
package com.auto.ui;

import com.auto.data.ActivityTemplete;
import com.auto.data.Project;
import com.auto.parser.ActivityParser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class SelectActivityTempleteDialog extends JDialog {

	private static final long serialVersionUID = 600753206976032647L;
	private final JPanel contentPanel = new JPanel();
	private List<ActivityTemplete> activityList;
	private JLabel imgLabel; // preview image of the template
	private JLabel nameLabel;
	private JTextArea detailText;
	/**
	 * This is the position in activityList of the entry on screen, kept within 0 to size-1 by the
	 * wrap rules in ButtonListener.
	 */
	private int currentIndex;
	private ButtonListener buttonListener = new ButtonListener();
	/**
	 * The caller's object, changed in place on confirm so that the caller's Project holds the
	 * choice.
	 */
	private Project.Activity activity;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		try {
			SelectActivityTempleteDialog dialog = new SelectActivityTempleteDialog(new Project().new Activity());
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
			dialog.setAlwaysOnTop(true);
			dialog.setFont(new Font("\u5b8b\u4f53", Font.PLAIN, 12));
			dialog.setTitle("Activity \u6a21\u677f\u9009\u62e9\u5668");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public SelectActivityTempleteDialog(Project.Activity activity) {
		// this() builds the controls and loads the list first, so activityList is ready for the
		// lookup; the item shown at index 0 is then replaced.
		this();
		this.activity = activity;
		// The lookup matches by showName, the same value that confirm stores in templeteName.
		currentIndex = getItemIndex(activity.templeteName);
		setItem(activityList.get(currentIndex));
	}

	/**
	 * Create the dialog.
	 */
	public SelectActivityTempleteDialog() {
		setBounds(100, 100, 661, 489);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setForeground(Color.BLUE);
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(null);

		JButton lastButton = new JButton("");
		lastButton.setForeground(Color.BLUE);
		// The arrow icons come from the classpath, while setItem loads previews from the working
		// directory.
		lastButton.setIcon(new ImageIcon(SelectActivityTempleteDialog.class
				.getResource("/com/auto/res/img/biz_widget_pre_btn_large.png")));
		lastButton.setBounds(10, 208, 56, 36);
		lastButton.addActionListener(buttonListener);
		lastButton.setActionCommand("last");
		contentPanel.add(lastButton);

		imgLabel = new JLabel("");
		imgLabel.setBackground(SystemColor.control);
		imgLabel.setFont(new Font("\u5b8b\u4f53", Font.PLAIN, 12));
		imgLabel.setBounds(76, 98, 164, 230);
		imgLabel.setHorizontalAlignment(SwingConstants.CENTER);
		contentPanel.add(imgLabel);

		JButton nextButton = new JButton("");
		nextButton.setIcon(new ImageIcon(SelectActivityTempleteDialog.class.getResource("/com/auto/res/img/biz_widget_next_btn_large.png")));
		nextButton.setForeground(Color.BLUE);
		nextButton.setBounds(250, 208, 56, 36);
		nextButton.addActionListener(buttonListener);
		nextButton.setActionCommand("next");
		contentPanel.add(nextButton);

		nameLabel = new JLabel("");
		nameLabel.setBackground(Color.ORANGE);
		nameLabel.setHorizontalAlignment(SwingConstants.CENTER);
		nameLabel.setFont(new Font("\u5b8b\u4f53", Font.PLAIN, 12));
		nameLabel.setBounds(100, 338, 112, 15);
		contentPanel.add(nameLabel);

		detailText = new JTextArea("");
		detailText.setEditable(false);
		detailText.setForeground(Color.BLACK);
		detailText.setBackground(Color.LIGHT_GRAY);
		detailText.setFont(new Font("\u5b8b\u4f53", Font.PLAIN, 12));
		detailText.setBounds(65, 363, 200, 55);
		contentPanel.add(detailText);
		detailText.setLineWrap(true);
		
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);

		JButton okButton = new JButton("\u786e\u8ba4");
		okButton.setFont(new Font("\u5b8b\u4f53", Font.PLAIN, 12));
		okButton.addActionListener(buttonListener);
		okButton.setActionCommand("ok");
		buttonPane.add(okButton);
		getRootPane().setDefaultButton(okButton);

		JButton cancelButton = new JButton("\u53d6\u6d88");
		cancelButton.setFont(new Font("\u5b8b\u4f53", Font.PLAIN, 12));
		cancelButton.addActionListener(buttonListener);
		cancelButton.setActionCommand("cancel");
		buttonPane.add(cancelButton);

		setTitle("Activity \u6a21\u677f\u9009\u62e9\u5668");

		ActivityParser parser = new ActivityParser();
		activityList = parser.parseConfig();
		currentIndex = 0;
		setItem(activityList.get(currentIndex));
	}

	class ButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (e.getActionCommand().equals("last")) {
				// Stepping back from 0 wraps to the last entry: with 4 templates, 0 becomes 3.
				currentIndex--;
				if (currentIndex < 0) {
					currentIndex = activityList.size() - 1;
				}
				setItem(activityList.get(currentIndex));
			} else if (e.getActionCommand().equals("next")) {
				// Stepping past the last entry wraps back to 0.
				currentIndex++;
				if (currentIndex >= activityList.size()) {
					currentIndex = 0;
				}
				setItem(activityList.get(currentIndex));
			} else if (e.getActionCommand().equals("ok")) {
				ActivityTemplete templete = activityList.get(currentIndex);
				// templete holds the file name that Main later appends to templete/activity/;
				// templeteName holds the display name used to reselect this entry when the dialog
				// is reopened.
				activity.templete = templete.fileName;
				activity.templeteName = templete.showName;
				dispose();
			} else if (e.getActionCommand().equals("cancel")) {
				dispose();
			}

		}
	}

	private void setItem(ActivityTemplete templete) {
		// A null or empty image clears the icon, so the previous template's preview does not stay
		// on screen.
		if (templete.image != null && !templete.image.equals("")) {
			// The path is relative to the working directory; for example, image a.png loads
			// templete/activity/a.png.
			imgLabel.setIcon(new ImageIcon("templete/activity/" + templete.image));
		} else {
			imgLabel.setIcon(null);
		}
		nameLabel.setText(templete.showName);
		detailText.setText(templete.detail);
	}

	private int getItemIndex(String templeteName) {
		for (int i = 0; i < activityList.size(); i++) {
			ActivityTemplete templete = activityList.get(i);
			// If no showName matches, including when templeteName is null, the first template is
			// chosen.
			if (templete.showName.equals(templeteName)) {
				return i;
			}
		}
		return 0;
	}
}
